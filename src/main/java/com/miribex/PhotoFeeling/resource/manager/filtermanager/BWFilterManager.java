/*
 * Passes group 3 to FilterManager and adds nothing in initResList, so any entries come from the
 * superclass.
 */
package com.miribex.PhotoFeeling.resource.manager.filtermanager;

import android.content.Context;

import com.miribex.PhotoFeeling.resource.manager.FilterManager;

/** The black-and-white filters: FilterManager's group 3. */
public class BWFilterManager extends FilterManager {

    public BWFilterManager(Context context) {
        super(context, 3);
    }

    @Override
    protected void initResList() {
    }
}
