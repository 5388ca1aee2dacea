// Stand-in for the OpenGL preview view (no GL under the host): it shows the source bitmap unfiltered and keeps the filter it is given.
package org.aurona.lib.filter.gpu;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.aurona.lib.filter.gpu.father.GPUImageFilter;

public class GPUImageView extends ImageView {
    private GPUImageFilter mFilter;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /** May be called off the main thread. */
    public void setFilter(GPUImageFilter filter) {
        mFilter = filter;
        postInvalidate();
    }

    public GPUImageFilter getFilter() {
        return mFilter;
    }

    public void requestRender() {
        postInvalidate();
    }

    public void onPause() {
    }
}
