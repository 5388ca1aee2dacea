/*
 * Sticker that draws a bitmap snapshot of an arbitrary View rather than drawing the view itself.
 * updateSnapshot renders the view into a new bitmap, draw paints that bitmap through the inherited
 * matrix and alpha, and getWidth/getHeight report the snapshot size. Until updateSnapshot runs, or
 * after recycleSnapshot, draw paints nothing and both sizes are 0. Orientation and text are only
 * stored and returned here.
 */
package com.miribex.PhotoFeeling.tagcore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;

import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.sticker.core.Sticker;

public class TagSticker extends Sticker {

    /**
     * Defaults to Right; only read back through getOrientation.
     */
    private TagTextDrawer.TagOrientation orientation = TagTextDrawer.TagOrientation.Right;



    private CharSequence text;

    private Bitmap snapshot;

    private View view;

    public TagSticker(Context context, View v) {
        super(ScreenUtil.getScreenWidth(context));
        this.view = v;

    }

    /**
     * A zero width or height is replaced by 100 pixels, because a bitmap needs positive sizes; a
     * view not yet laid out (0x0) therefore yields a blank 100x100 bitmap. The draw filter turns
     * on anti-aliasing and bitmap filtering for the view's drawing.
     */
    private Bitmap captureView(View view, int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w == 0 ? 100 : w, h == 0 ? 100 : h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        view.draw(c);
        return bmp;
    }

    /**
     * The snapshot is a fixed copy, so it must be taken after the view is laid out and taken again
     * whenever the view changes.
     */
    public void updateSnapshot() {
        snapshot = captureView(view, view.getWidth(), view.getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        if (snapshot == null) {
            return;
        }

        // This aliases the inherited matrix, so postScale below changes it in place.
        Matrix matrix = this.matrix;

        if (null != snapshot) {
            float fsx = snapshot.getWidth() / snapshot.getWidth();
            float fsy = snapshot.getHeight() / snapshot
                    .getHeight();
            float fs = 1f;
            if (fsx < fsy) {
                fs = fsx;
            } else {
                fs = fsy;
            }
            matrix.postScale(fs, fs);
        }

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        Paint paint = new Paint();
        paint.setAlpha(alpha);
        paint.setAntiAlias(true);
        if (null != snapshot) {
            canvas.drawBitmap(snapshot, matrix, paint);
        }
    }


    public void setView(View view) {
        this.view = view;
    }

    public void setOrientation(TagTextDrawer.TagOrientation orientation) {
        this.orientation = orientation;
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    @Override
    public int getWidth() {
        return snapshot != null ? snapshot.getWidth() : 0;
    }

    @Override
    public int getHeight() {
        return snapshot != null ? snapshot.getHeight() : 0;
    }

    /**
     * Clearing the field after recycling makes draw return early and both sizes report 0 until the
     * next updateSnapshot.
     */
    public void recycleSnapshot() {
        if (null != snapshot && !snapshot.isRecycled()) {
            snapshot.recycle();
        }
        snapshot = null;
    }

    public TagTextDrawer.TagOrientation getOrientation() {
        return orientation;
    }

    public CharSequence getText() {
        return text;
    }
}
