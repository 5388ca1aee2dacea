// Stand-in for the OpenGL renderer (no GL under the host): it keeps the filter and the source image; PixelBuffer hands the source back unchanged.
package org.aurona.lib.filter.gpu.core;

import android.graphics.Bitmap;

import org.aurona.lib.filter.gpu.father.GPUImageFilter;
import org.aurona.lib.filter.gpu.util.Rotation;

public class GPUImageRenderer {
    private GPUImageFilter mFilter;
    private Bitmap mImage;

    public GPUImageRenderer(GPUImageFilter filter) {
        mFilter = filter;
    }

    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
    }

    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, false);
    }

    /** With recycle the caller's bitmap is freed, so a copy is kept. */
    public void setImageBitmap(Bitmap bitmap, boolean recycle) {
        if (bitmap != null && recycle) {
            mImage = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            bitmap.recycle();
        } else {
            mImage = bitmap;
        }
    }

    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
    }

    Bitmap getImage() {
        return mImage;
    }
}
