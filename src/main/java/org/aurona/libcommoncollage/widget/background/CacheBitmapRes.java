/*
 * Overrides the local bitmap lookup to read from BitmapIoCache by cacheKey, so the key must be set
 * before the picture is requested.
 */
package org.aurona.libcommoncollage.widget.background;

import android.graphics.Bitmap;

import org.aurona.lib.io.BitmapIoCache;
import org.aurona.lib.resource.WBImageRes;

/**
 * An image resource whose picture is kept in the bitmap cache under a key.
 */
public class CacheBitmapRes extends WBImageRes {
    private String cacheKey;

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public Bitmap getLocalImageBitmap() {
        return BitmapIoCache.getBitmap(cacheKey);
    }
}
