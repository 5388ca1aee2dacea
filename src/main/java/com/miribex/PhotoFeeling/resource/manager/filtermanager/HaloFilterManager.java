/*
 * Passes group 6 to FilterManager and overrides initResList with nothing, so the superclass
 * supplies the entries.
 */
package com.miribex.PhotoFeeling.resource.manager.filtermanager;

import android.content.Context;

import com.miribex.PhotoFeeling.resource.manager.FilterManager;

/** The halo filters: FilterManager's group 6. */
public class HaloFilterManager extends FilterManager {

    public HaloFilterManager(Context context) {
        super(context, 6);
    }

    @Override
    protected void initResList() {
    }
}
