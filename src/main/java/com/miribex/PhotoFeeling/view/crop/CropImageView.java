/*
 * Fits a drawable into the view, keeping its aspect, and lays a crop frame over it that starts as
 * large as the image allows. The frame is free or locked to a width/height ratio. resetFrame
 * recomputes the fitted image rectangle and the frame whenever the drawable, the ratio or the view
 * size changes. Touches either drag a corner against the fixed opposite corner or move the whole
 * frame, and the frame is always kept inside the image rectangle. getCropImage maps the frame from
 * view pixels back to the bitmap's pixels.
 */
package com.miribex.PhotoFeeling.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image fitted in the view with a crop frame over it. The frame is free or keeps a
 * width/height ratio; its corners resize it and dragging inside moves it. getCropImage cuts the
 * framed part out of the full-size bitmap.
 */
public class CropImageView extends View {
    private Drawable drawable;
    private float ratio = 0;
    /**
     * The drawable's fitted area in view pixels, which is also the limit for every frame change.
     */
    private RectF imageRect = new RectF();
    private RectF frame = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Half the side of each corner's touch square, 24 dp, and also the length of the drawn corner
     * marks; minSize is twice it.
     */
    private float touchRange;
    private float minSize;
    /**
     * The corner being dragged, from 0 to 3 as in findCorner, or -1 when none is.
     */
    private int corner = -1;
    private boolean moving = false;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchRange = 24 * getResources().getDisplayMetrics().density;
        minSize = touchRange * 2;
    }

    /**
     * A width and height above 0 fix the frame to their ratio; 0, 0 leaves it free.
     */
    public void setDrawable(Drawable drawable, int width, int height) {
        this.drawable = drawable;
        // The ratio is only written when both sizes are positive, so otherwise the ratio set
        // earlier stays in force.
        if (width > 0 && height > 0) {
            ratio = (float) width / height;
        }
        resetFrame();
    }

    /**
     * Sets the frame's width/height ratio; 0 makes it free.
     */
    public void setFloatRationWH(float ratio) {
        this.ratio = ratio;
        resetFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetFrame();
    }

    private void resetFrame() {
        if (drawable == null || getWidth() <= 0 || getHeight() <= 0) {
            invalidate();
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // For example, a 2000x1000 drawable in a 1000x800 view gives scale = min(0.5, 0.8) = 0.5,
        // an image rectangle of 1000x500, and a top of (800 - 500) / 2 = 150.
        float scale = Math.min(getWidth() / dw, getHeight() / dh);
        float left = (getWidth() - dw * scale) / 2;
        float top = (getHeight() - dh * scale) / 2;
        imageRect.set(left, top, left + dw * scale, top + dh * scale);
        drawable.setBounds(Math.round(imageRect.left), Math.round(imageRect.top), Math.round(imageRect.right), Math.round(imageRect.bottom));
        frame.set(imageRect);
        // Continuing the example with ratio 1, fw = 1000 gives fh = 1000, which is taller than
        // 500, so the frame becomes 500x500, centred at x 250 to 750 and y 150 to 650.
        if (ratio > 0) {
            float fw = imageRect.width();
            float fh = fw / ratio;
            if (fh > imageRect.height()) {
                fh = imageRect.height();
                fw = fh * ratio;
            }
            frame.set(imageRect.centerX() - fw / 2, imageRect.centerY() - fh / 2,
                    imageRect.centerX() + fw / 2, imageRect.centerY() + fh / 2);
        }
        invalidate();
    }

    /**
     * The framed part of the drawable's bitmap at its own resolution; the bitmap itself when the
     * frame covers all of it, null without a bitmap.
     */
    public Bitmap getCropImage() {
        if (!(drawable instanceof BitmapDrawable) || imageRect.width() <= 0) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // One scale serves both axes because the fit kept the aspect. A 2000-pixel-wide bitmap
        // shown 1000 wide gives a scale of 2, so a frame left edge 250 pixels into the image
        // becomes crop left 500.
        float scale = bitmap.getWidth() / imageRect.width();
        Rect crop = new Rect(Math.round((frame.left - imageRect.left) * scale), Math.round((frame.top - imageRect.top) * scale),
                Math.round((frame.right - imageRect.left) * scale), Math.round((frame.bottom - imageRect.top) * scale));
        // Rounding can push the rectangle a pixel past the bitmap, so it is clipped to the bitmap,
        // and null is returned if nothing is left.
        if (!crop.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        }
        if (crop.width() == bitmap.getWidth() && crop.height() == bitmap.getHeight()) {
            // A full cover returns the drawable's own bitmap, not a copy.
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) {
            return;
        }
        drawable.draw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(128, 0, 0, 0));
        // The four dimming bands cover the image above, below, left and right of the frame,
        // leaving the frame clear.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, frame.top, paint);
        canvas.drawRect(imageRect.left, frame.bottom, imageRect.right, imageRect.bottom, paint);
        canvas.drawRect(imageRect.left, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, imageRect.right, frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        canvas.drawRect(frame, paint);
        paint.setStrokeWidth(6);
        float len = touchRange;
        float[] xs = {frame.left, frame.right, frame.left, frame.right};
        float[] ys = {frame.top, frame.top, frame.bottom, frame.bottom};
        for (int i = 0; i < 4; i++) {
            // Left corners (even i) draw toward +x and top corners (i < 2) toward +y, so each mark
            // runs inward along the frame's edges.
            float sx = i % 2 == 0 ? len : -len;
            float sy = i < 2 ? len : -len;
            canvas.drawLine(xs[i], ys[i], xs[i] + sx, ys[i], paint);
            canvas.drawLine(xs[i], ys[i], xs[i], ys[i] + sy, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawable == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A corner hit takes priority over moving, and moving starts only inside the
                // frame.
                corner = findCorner(x, y);
                moving = corner < 0 && frame.contains(x, y);
                lastX = x;
                lastY = y;
                // A press elsewhere returns false, so later events of that gesture go elsewhere.
                return corner >= 0 || moving;
            case MotionEvent.ACTION_MOVE:
                if (corner >= 0) {
                    dragCorner(x, y);
                } else if (moving) {
                    // The step is clamped between the gap to the image's left edge (zero or less)
                    // and the gap to its right edge (zero or more), so the frame stops at the
                    // image border.
                    float dx = Math.max(imageRect.left - frame.left, Math.min(x - lastX, imageRect.right - frame.right));
                    float dy = Math.max(imageRect.top - frame.top, Math.min(y - lastY, imageRect.bottom - frame.bottom));
                    frame.offset(dx, dy);
                }
                // The last position is updated even when nothing moved, so the next step is
                // measured from here.
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                corner = -1;
                moving = false;
                return true;
        }
        return false;
    }

    // Corners: 0 top left, 1 top right, 2 bottom left, 3 bottom right.
    private int findCorner(float x, float y) {
        // The corners are tested in order, so where touch squares overlap the lower-numbered
        // corner wins.
        float[] xs = {frame.left, frame.right, frame.left, frame.right};
        float[] ys = {frame.top, frame.top, frame.bottom, frame.bottom};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - xs[i]) <= touchRange && Math.abs(y - ys[i]) <= touchRange) {
                return i;
            }
        }
        return -1;
    }

    private void dragCorner(float x, float y) {
        // The corner opposite the one being dragged is the anchor and stays fixed, and limitX and
        // limitY are the room from the anchor to the image edges on the dragged side.
        boolean left = corner % 2 == 0;
        boolean top = corner < 2;
        float anchorX = left ? frame.right : frame.left;
        float anchorY = top ? frame.bottom : frame.top;
        float limitX = left ? anchorX - imageRect.left : imageRect.right - anchorX;
        float limitY = top ? anchorY - imageRect.top : imageRect.bottom - anchorY;
        // The finger's distance from the anchor is capped at the room available, then raised to at
        // least minSize.
        float w = Math.max(minSize, Math.min(Math.abs(x - anchorX), limitX));
        float h = Math.max(minSize, Math.min(Math.abs(y - anchorY), limitY));
        // With a ratio, height follows width. For example, ratio 2 and w 400 give h 200, but if
        // limitY is 150 then h becomes 150 and w becomes 300.
        if (ratio > 0) {
            h = w / ratio;
            if (h > limitY) {
                h = limitY;
                w = h * ratio;
            }
        }
        frame.left = left ? anchorX - w : anchorX;
        frame.right = left ? anchorX : anchorX + w;
        frame.top = top ? anchorY - h : anchorY;
        frame.bottom = top ? anchorY : anchorY + h;
    }
}
