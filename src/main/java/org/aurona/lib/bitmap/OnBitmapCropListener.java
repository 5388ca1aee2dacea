/*
 * Receives AsyncBitmapCropper's result on the main thread, null when decoding failed.
 */
package org.aurona.lib.bitmap;

import android.graphics.Bitmap;

public interface OnBitmapCropListener {
    void onBitmapCropFinish(Bitmap bitmap);
}
