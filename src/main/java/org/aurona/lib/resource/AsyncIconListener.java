/*
 * The callback that WBRes.getAsyncIconBitmap calls, possibly with null.
 */
package org.aurona.lib.resource;

import android.graphics.Bitmap;

/** Receives an icon that a resource made asynchronously. */
public interface AsyncIconListener {
    void postIcon(Bitmap icon);
}
