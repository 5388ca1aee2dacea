/*
 * Draws an ImageView's image, optionally clipped to a rounded rectangle, and optionally a border
 * on top. When fillet is on, onDraw clips around super.onDraw and then restores, so the border is
 * drawn unclipped with the same radius. The setters do not invalidate, so a change shows on the
 * next redraw.
 */
package org.aurona.lib.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that can round its corners (fillet) and draw a coloured border, e.g. around the
 * selected item of a list. imageBitmap is the bitmap last set.
 */
public class BorderImageView extends ImageView {
    public Bitmap imageBitmap;

    private boolean showBorder = false;
    private boolean fillet = false;
    private int borderColor = 0xFFFF365C;
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path clipPath = new Path();
    private RectF rect = new RectF();

    public BorderImageView(Context context) {
        super(context);
    }

    public BorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        imageBitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setFilletState(boolean fillet) {
        this.fillet = fillet;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = 3 * getResources().getDisplayMetrics().density;
        // The radius is an eighth of the shorter side, so 200 x 160 gives 20; without fillet the
        // border has square corners.
        float radius = fillet ? Math.min(getWidth(), getHeight()) / 8f : 0;
        rect.set(0, 0, getWidth(), getHeight());
        if (fillet) {
            // Saving and restoring confines the clip to the image.
            canvas.save();
            clipPath.reset();
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
        if (showBorder) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(stroke);
            borderPaint.setColor(borderColor);
            // Insetting by half the stroke keeps the whole line inside the view; with density 2
            // the stroke is 6 px and the inset 3. rect is set again at the start of each draw.
            rect.inset(stroke / 2, stroke / 2);
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }
    }
}
