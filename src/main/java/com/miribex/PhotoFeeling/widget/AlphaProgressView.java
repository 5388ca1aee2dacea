/*
 * Draws a round progress indicator: a translucent grey disc, a faint white half-ring on the left
 * side, a solid white arc over that half-ring sized by the progress value, and the value as
 * centred text. setProgress stores the number and invalidates the view. onDraw then works out all
 * geometry again from the view's current size, so the view scales with any layout.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import org.aurona.lib.screen.ScreenUtil;

public class AlphaProgressView extends View {
    private Paint backgroundPaint;
    private Paint borderPaint;
    private Paint progressPaint;
    private Paint textPaint;
    private int progress;
    private RectF outerRect;
    private RectF arcRect;
    private Rect textBounds;
  private int strokeWidth = 7;
    public AlphaProgressView(Context context) {
        super(context);
        // The 7 starts as dp and is converted to pixels here once; from then on the field holds
        // pixels for every stroke and inset.
        strokeWidth =  ScreenUtil.dip2px(getContext(),strokeWidth);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.rgb(55, 55, 55));
        backgroundPaint.setAlpha(122);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAlpha(130);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setAntiAlias(true);
        progressPaint = new Paint();
        progressPaint.setColor(Color.WHITE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);


        outerRect = new RectF();
        arcRect = new RectF();
        textBounds = new Rect();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The disc is inset by a full stroke so it sits inside the ring. The arc rect is inset by
        // half a stroke because a stroke is centred on its path, which keeps the ring's outer edge
        // on the view bounds; for a 100 px view with a 14 px stroke, the arc runs from 7 to 93.
        outerRect.set(0 + strokeWidth, 0 + strokeWidth, getWidth() -strokeWidth, getHeight() - strokeWidth);

        arcRect.set(0 + strokeWidth / 2, 0 + strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2);

        canvas.drawArc(outerRect, 0, 360, true, backgroundPaint);

        // Android angles run clockwise from three o'clock, so starting at 90 and sweeping 180
        // draws the left half, from the bottom up to the top.
        canvas.drawArc(arcRect, 90, 180, false, borderPaint);
        // This is integer arithmetic: 50 gives 50*180/100 = 90 degrees, which is half of the
        // half-ring, and 33 gives 5940/100 = 59.
        float sweepAngle = progress *180/100;
        canvas.drawArc(arcRect, 90, sweepAngle, false, progressPaint);

        textPaint.setTextSize(getWidth() /3);
        String text = ""+progress;
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // Subtracting bounds.left and bounds.top corrects for the glyph's offset from the drawing
        // origin (top is negative above the baseline), so the visible ink, not the baseline, is
        // centred.
        canvas.drawText(text,  (getWidth() - textBounds.width()) / 2 - textBounds.left,
                (getHeight() - textBounds.height()) / 2 - textBounds.top, textPaint);
    }
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
