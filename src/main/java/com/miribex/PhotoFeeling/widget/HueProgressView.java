/*
 * Progress view that paints a full-size disc in the hue for the current progress and then lets
 * AlphaProgressView draw over it.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * AlphaProgressView over a disc in the hue the progress stands for (0..100 = 0..360 degrees).
 */
public class HueProgressView extends AlphaProgressView {
    private Paint huePaint;
    private float[] hsv = new float[]{0, 1, 1};

    public HueProgressView(Context context) {
        super(context);
        huePaint = new Paint();
        huePaint.setStyle(Paint.Style.FILL);
        huePaint.setAntiAlias(true);
    }

    @Override
    public void setProgress(int progress) {
        // 0..100 maps linearly to 0..360 degrees; for example, 25 gives hue 90, with saturation
        // and value fixed at 1.
        hsv[0] = progress * 360f / 100f;
        huePaint.setColor(Color.HSVToColor(hsv));
        // The paint colour is updated before the superclass handles the progress.
        super.setProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The disc is drawn first so the superclass's drawing sits on top; its radius is half the
        // shorter side.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, huePaint);
        super.onDraw(canvas);
    }
}
