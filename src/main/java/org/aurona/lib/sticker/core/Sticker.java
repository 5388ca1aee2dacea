/*
 * Holds a bitmap and draws it through matrix with the stored alpha, antialiased and filtered;
 * width and height read 0 without a bitmap.
 */
package org.aurona.lib.sticker.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * An image that can be placed on a StickerCanvasView. The owning StickerItem sets matrix before
 * each draw.
 */
public class Sticker {

    protected int screenWidth;
    protected Bitmap bitmap;
    protected Matrix matrix = new Matrix();
    /**
     * Runs from 0 to 255 and starts fully opaque.
     */
    protected int alpha = 255;

    public Sticker(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getWidth() {
        return bitmap != null ? bitmap.getWidth() : 0;
    }

    public int getHeight() {
        return bitmap != null ? bitmap.getHeight() : 0;
    }

    public void draw(Canvas canvas) {
        // A missing or recycled bitmap draws nothing, so draw after release does nothing.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setAlpha(alpha);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public void release() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // Clearing the field makes getWidth and getHeight report 0 from now on.
        bitmap = null;
    }
}
