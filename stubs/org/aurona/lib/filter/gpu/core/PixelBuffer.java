// Stand-in for the off-screen EGL pixel buffer (no GL under the host): a frame is the renderer's source image scaled to the buffer's size.
package org.aurona.lib.filter.gpu.core;

import android.graphics.Bitmap;

public class PixelBuffer {
    private final int mWidth;
    private final int mHeight;
    private final int[] mPixels;
    private GPUImageRenderer mRenderer;

    public PixelBuffer(int width, int height) {
        mWidth = width;
        mHeight = height;
        mPixels = new int[width * height];
    }

    public void setRenderer(GPUImageRenderer renderer) {
        mRenderer = renderer;
    }

    public void drawFrame() {
        Bitmap image = mRenderer.getImage();
        if (image == null || image.isRecycled()) {
            return;
        }
        Bitmap frame = image;
        if (image.getWidth() != mWidth || image.getHeight() != mHeight) {
            frame = Bitmap.createScaledBitmap(image, mWidth, mHeight, true);
        }
        frame.getPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight);
        if (frame != image) {
            frame.recycle();
        }
    }

    /** Copies the last frame into dst, a mutable bitmap of the buffer's size. */
    public void convertToBitmap(Bitmap dst) {
        dst.setPixels(mPixels, 0, mWidth, 0, 0, mWidth, mHeight);
    }

    /** Releases the buffer. The stand-in holds no EGL surface or context, so it only drops the renderer. */
    public void destroy() {
        mRenderer = null;
    }
}
