/*
 * Single-method contract for any object that produces a Bitmap when asked.
 */
package com.miribex.lib.face.core;

import android.graphics.Bitmap;

public interface BitmapGenerator {
    Bitmap generateBitmap();
}
