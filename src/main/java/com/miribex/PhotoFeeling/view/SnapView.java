/*
 * Frame layout inflated from view_snap that shows the photo in a TagImageView under a DragSnapView
 * of draggable snaps, and flattens both into one bitmap on request. setImage supplies the photo
 * and addSnap adds titled snaps. After each size change, a delayed pass sizes the snap layer to
 * the rectangle where the photo is drawn. getResultBitmap recycles the held photo and clears it
 * from the image view, so another result needs a new setImage first.
 */
package com.miribex.PhotoFeeling.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.miribex.PhotoFeeling.R;

public class SnapView extends FrameLayout {

    private TagImageView imageView;
    private DragSnapView dragSnapView;

    /**
     * The displayed photo; getResultBitmap recycles it, so it must not be shared with code that
     * still draws it.
     */
    private Bitmap image;

    public SnapView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_snap, this, true);

        imageView = (TagImageView) findViewById(R.id.snap_show_img);
        dragSnapView = (DragSnapView) findViewById(R.id.drag_snap_view);

    }

    public void addSnap(CharSequence title) {
        dragSnapView.addSnap(title);
    }

    /**
     * Returns null when there are no snaps or no live photo. Otherwise it copies the photo into a
     * mutable bitmap, frees the original and draws the snaps onto the copy with anti-aliasing and
     * bitmap filtering.
     */
    public Bitmap getResultBitmap() {
        Bitmap resultBitmap = null;
        if (dragSnapView.getChildCount() > 0) {
            if (image != null && !image.isRecycled()) {
                resultBitmap = image.copy(Bitmap.Config.ARGB_8888, true);
                // Detaches the bitmap before recycling so the image view never draws a recycled
                // bitmap.
                imageView.setImageBitmap(null);
                image.recycle();
                image = null;
                Canvas canvas = new Canvas(resultBitmap);
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                dragSnapView.drawSnaps(canvas);
            }
        }
        return resultBitmap;
    }

    public int getSnapCount() {
        return dragSnapView.getChildCount();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The 100 ms delay lets the image view lay out before its drawn rectangle is read. Calling
        // invalidate on TagImageView recomputes that rectangle. The cast requires the snap layer's
        // parent to be a RelativeLayout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (dragSnapView == null || imageView == null) {
                    return;
                }
                imageView.invalidate();
                android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) dragSnapView.getLayoutParams();
                if (lp != null) {
                    RectF imageRect = imageView.getDrawImageRect();
                    // Adding 0.5 before truncating rounds to the nearest pixel, so 299.6 becomes
                    // 300.
                    lp.height = (int) (imageRect.height() + 0.5F);
                    lp.width = (int) (imageRect.width() + 0.5F);
                    dragSnapView.setLayoutParams(lp);
                }
            }
        }, 100);

    }

    public void setImage(Bitmap img) {
        // The same bitmap, null or a recycled bitmap is ignored and the current photo is kept.
        if (image == img || img == null || img.isRecycled()) {
            return;
        }

        image = img;

        imageView.setImageBitmap(image);
    }

    public void setRemoveSnapListener(DragSnapView.RemoveSnapListener listener) {
        dragSnapView.setRemoveSnapListener(listener);
    }
}
