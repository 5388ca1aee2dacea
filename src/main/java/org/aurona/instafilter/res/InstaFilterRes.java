/*
 * A filter entry that, for FILTERED icons, builds its icon by running its own filter over the
 * thumbnail given to setSRC. Other icon types use the base class.
 */
package org.aurona.instafilter.res;

import android.graphics.Bitmap;

import org.aurona.instafilter.GPUFilter;
import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.AsyncIconListener;
import org.aurona.lib.resource.WBImageRes;

/**
 * A filter entry: its filter type, and for a FILTERED icon the thumbnail (setSRC) that the filter
 * is drawn on.
 */
public class InstaFilterRes extends WBImageRes {
    /**
     * The default gives the plain filter.
     */
    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    private Bitmap src;

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    public void setSRC(Bitmap src) {
        this.src = src;
    }

    /**
     * A FILTERED icon is a new bitmap: the thumbnail through this entry's filter. Without one the
     * listener gets null, never the shared thumbnail, which its receiver would recycle.
     */
    @Override
    public void getAsyncIconBitmap(final AsyncIconListener listener) {
        if (getIconType() != LocationType.FILTERED) {
            super.getAsyncIconBitmap(listener);
            return;
        }
        GPUFilter.asyncFilterForType(context, src, filterType, new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap bitmap) {
                // GPUFilter hands back src itself when src is missing or recycled, or the render
                // failed, so an identity check detects those cases.
                listener.postIcon(bitmap == src ? null : bitmap);
            }
        });
    }
}
