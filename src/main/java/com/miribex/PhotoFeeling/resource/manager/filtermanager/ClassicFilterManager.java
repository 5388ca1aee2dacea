/*
 * Passes group 1 to FilterManager and leaves initResList empty, so any entries come from the
 * superclass.
 */
package com.miribex.PhotoFeeling.resource.manager.filtermanager;

import android.content.Context;

import com.miribex.PhotoFeeling.resource.manager.FilterManager;

/** The classic filters: FilterManager's group 1. */
public class ClassicFilterManager extends FilterManager {

    public ClassicFilterManager(Context context) {
        super(context, 1);
    }

    @Override
    protected void initResList() {
    }
}
