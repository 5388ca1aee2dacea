/*
 * Passes group 4 to FilterManager and overrides initResList with nothing, so the superclass
 * supplies the entries.
 */
package com.miribex.PhotoFeeling.resource.manager.filtermanager;

import android.content.Context;

import com.miribex.PhotoFeeling.resource.manager.FilterManager;

/** The lomo filters: FilterManager's group 4. */
public class LomoFilterManager extends FilterManager {

    public LomoFilterManager(Context context) {
        super(context, 4);
    }

    @Override
    protected void initResList() {
    }
}
