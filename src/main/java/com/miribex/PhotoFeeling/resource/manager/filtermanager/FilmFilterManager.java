/*
 * Built through FilterManager's constructor that takes no group number. initResList adds one
 * NOFILTER entry whose icon file is shared with the other such managers.
 */
package com.miribex.PhotoFeeling.resource.manager.filtermanager;

import android.content.Context;

import com.miribex.PhotoFeeling.resource.manager.FilterManager;

import org.aurona.lib.filter.gpu.GPUFilterType;

/** No Film looks are defined here, so the list holds the unfiltered original only. */
public class FilmFilterManager extends FilterManager {

    public FilmFilterManager(Context context) {
        super(context);
    }

    @Override
    protected void initResList() {
        resList.add(initAssetItem("Original", "filter/icon/Original.png", GPUFilterType.NOFILTER));
    }
}
