/*
 * Keeps decoded thumbnails in one static LruCache sized to an eighth of the heap and decodes with
 * AsyncBitmapCropper on a miss. Between release and the next init the cache is null, so loading
 * still works but nothing is cached.
 */
package org.aurona.lib.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.aurona.lib.bitmap.AsyncBitmapCropper;
import org.aurona.lib.bitmap.OnBitmapCropListener;

/**
 * The thumbnail cache of the photo pickers, keyed by size and image path; it lives between init and release.
 */
public class MediaCacheManager {
    private static LruCache<String, Bitmap> cache;

    public static void init() {
        if (cache == null) {
            // sizeOf counts bytes, so the budget is maxMemory / 8 in bytes.
            cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
    }

    public static void release() {
        if (cache != null) {
            cache.evictAll();
            cache = null;
        }
    }

    public static void clear() {
        if (cache != null) {
            cache.evictAll();
        }
    }

    /**
     * Shows the item's thumbnail (longer side at most size) in view: at once when cached, else once
     * decoded, in the view of parent that then carries the item's path as its tag (views are reused).
     */
    public static void loadThumbnail(Context context, final ImageMediaItem item, int size, ImageView view,
                                     final ViewGroup parent) {
        // The size is part of the key, so one image at 100 and at 200 px is cached as "100:path"
        // and "200:path".
        final String key = size + ":" + item.getPath();
        Bitmap cached = cache == null ? null : cache.get(key);
        // The tag is set before the early return, so a reused view always names the last item
        // asked of it.
        view.setTag(item.getPath());
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageDrawable(null);
        AsyncBitmapCropper.crop(context, item.getUri(), size, new OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                if (cache != null) {
                    cache.put(key, bitmap);
                }
                // If the view has been reused for another path, no view matches, and the bitmap is
                // only cached.
                ImageView shown = (ImageView) parent.findViewWithTag(item.getPath());
                if (shown != null) {
                    shown.setImageBitmap(bitmap);
                }
            }
        });
    }
}
