/*
 * An abstract base view that keeps its size as floats and as a rectangle, and hands all drawing to
 * drawContent.
 */
package org.aurona.lib.view.redraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

// a view that draws its content through drawContent over its whole bounds
public abstract class ReDrawView extends View {

    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * SRC_IN keeps the source only where the destination already has pixels, for subclasses that
     * draw with paint.
     */
    protected Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    protected RectF viewRect = new RectF();
    /**
     * Zero until the first layout; onSizeChanged keeps these and viewRect in step.
     */
    protected float viewWidth;
    protected float viewHeight;

    public ReDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        viewRect.set(0, 0, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
    }

    public abstract void drawContent(Canvas canvas);
}
