package org.aurona.lib.service;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The thumbnail cache of the photo pickers, keyed by image path; it lives between init and release.
 */
public class MediaCacheManager {
    private static LruCache<String, Bitmap> cache;

    public static void init() {
        if (cache == null) {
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
}
