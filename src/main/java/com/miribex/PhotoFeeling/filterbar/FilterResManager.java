/*
 * Builds the filter list through FilterArtManager, then passes each comma-separated liked name to
 * addLikeWhichFilter.
 */
package com.miribex.PhotoFeeling.filterbar;

import android.content.Context;

import com.miribex.PhotoFeeling.activity.camera.camerafilterbar.FilterArtManager;

/**
 * The collage's filter list: the filter strip's filters, with the liked ones (comma-separated
 * names) in front in the order the strip shows them.
 */
public class FilterResManager extends FilterArtManager {

    public FilterResManager(Context context) {
        super(context);
    }

    /**
     * mode is the number of liked filters that lead the list.
     */
    public FilterResManager(Context context, int mode, String likeFilters) {
        super(context);
        // Here mode is used only in the check mode > 0. Each name from the split is passed on in
        // order, so "a,b" adds a and then b.
        if (mode > 0 && likeFilters != null) {
            for (String name : likeFilters.split(",")) {
                addLikeWhichFilter(name);
            }
        }
    }
}
