/*
 * Passes group 2 to FilterManager and leaves initResList empty, so any entries come from the
 * superclass.
 */
package com.miribex.PhotoFeeling.resource.manager.filtermanager;

import android.content.Context;

import com.miribex.PhotoFeeling.resource.manager.FilterManager;

/** The vintage filters: FilterManager's group 2. */
public class VintageFilterManager extends FilterManager {

    public VintageFilterManager(Context context) {
        super(context, 2);
    }

    @Override
    protected void initResList() {
    }
}
