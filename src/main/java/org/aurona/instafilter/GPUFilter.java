/*
 * Builds GPU filters by type and renders a bitmap through one on a worker thread. The rendered
 * bitmap goes back through a main-thread handler. createFilterForType gives a filter, filterBitmap
 * draws it into an offscreen buffer, and filterBitmapAsync runs that and posts the result. On any
 * failure the listener gets the source bitmap itself, which callers can detect by identity.
 */
package org.aurona.instafilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.filter.gpu.blend.GPUImageSoftLightBlendFilter;
import org.aurona.lib.filter.gpu.core.GPUImageRenderer;
import org.aurona.lib.filter.gpu.core.PixelBuffer;
import org.aurona.lib.filter.gpu.father.GPUImageFilter;
import org.aurona.lib.filter.gpu.father.GPUImageTwoInputFilter;
import org.aurona.lib.filter.listener.OnPostFilteredListener;

/**
 * Makes the filter of a filter type and renders bitmaps through filters off the main thread.
 */
public class GPUFilter {

    /**
     * BLEND_SOFT_LIGHT is the soft-light blend; the named looks have no definition here and are
     * drawn by the plain filter.
     */
    public static GPUImageFilter createFilterForType(Context context, GPUFilterType type) {
        // Soft light is the only type with its own filter here.
        if (type == GPUFilterType.BLEND_SOFT_LIGHT) {
            return new GPUImageSoftLightBlendFilter();
        }
        return new GPUImageFilter();
    }

    /** A blend filter gets the bitmap as its second image. */
    public static GPUImageFilter createFilterForType(Context context, GPUFilterType type, Bitmap blend) {
        GPUImageFilter filter = createFilterForType(context, type);
        // Filters of other types ignore the blend bitmap.
        if (filter instanceof GPUImageTwoInputFilter) {
            ((GPUImageTwoInputFilter) filter).setBitmap(blend);
        }
        return filter;
    }

    /** Renders src through the filter into a new bitmap of the same size. */
    private static Bitmap filterBitmap(Bitmap src, GPUImageFilter filter) {
        GPUImageRenderer renderer = new GPUImageRenderer(filter);
        renderer.setImageBitmap(src, false);
        // The offscreen buffer has the source size, so the output matches it pixel for pixel.
        PixelBuffer buffer = new PixelBuffer(src.getWidth(), src.getHeight());
        try {
            buffer.setRenderer(renderer);
            buffer.drawFrame();
            Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            buffer.convertToBitmap(result);
            return result;
        } finally {
            // Released even when drawing or conversion throws; the exception still reaches the
            // caller.
            buffer.destroy();
        }
    }

    /**
     * Filters on a worker thread; the listener gets the new bitmap on the main thread, or src
     * itself when src is missing or the render fails.
     */
    public static void filterBitmapAsync(final Bitmap src, final GPUImageFilter filter, final OnPostFilteredListener listener) {
        // Bound to the main looper, so this method may be called from any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap result = src;
                try {
                    if (src != null && !src.isRecycled()) {
                        result = filterBitmap(src, filter);
                    }
                } catch (Throwable t) {
                    result = src;
                }
                final Bitmap filtered = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener must be non-null; it always runs on the main thread.
                        listener.postFiltered(filtered);
                    }
                });
            }
        }).start();
    }

    public static void asyncFilterForType(Context context, Bitmap src, GPUFilterType type, OnPostFilteredListener listener) {
        filterBitmapAsync(src, createFilterForType(context, type), listener);
    }
}
