/*
 * Keeps the selected StickerItem for StickerRenderer and draws its frame and handle. onTouchEvent
 * is a small state machine. A down picks DRAG or HANDLE from where the finger lands, a second
 * finger switches to ZOOM, moves change the item's matrices, and any finger lifting returns to
 * NONE. Between moves it keeps the last finger position, or the last distance and angle between
 * two points, so each move applies only the change since the previous event. The handle's bounds
 * are recomputed from the item's corners whenever the handle is drawn or hit-tested.
 */
package org.aurona.lib.sticker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import org.aurona.lib.sticker.core.StickerItem;

/**
 * Holds the selected sticker, draws its frame and corner handle, and moves, scales and rotates it:
 * one finger on the sticker moves it, one finger on the handle or two fingers scale and rotate it.
 */
public class ImageTransformPanel {

    /**
     * Gesture modes: NONE ignores moves, DRAG translates, HANDLE scales and turns around the
     * sticker's centre, and ZOOM scales and turns by two fingers.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int HANDLE = 2;
    private static final int ZOOM = 3;

    private Context context;
    private StickerItem selectedItem;
    private Paint framePaint;
    private BitmapDrawable handle;
    private int handleSize;

    private int mode = NONE;
    /**
     * Previous finger position, used by DRAG.
     */
    private float lastX, lastY;
    /**
     * Previous distance and angle, in degrees, between the two points of HANDLE or ZOOM.
     */
    private float lastDistance, lastAngle;

    public ImageTransformPanel(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        framePaint = new Paint();
        framePaint.setAntiAlias(true);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);

        // With density 3 the handle is 72 px wide, and its bounds reach 36 px on each side of the
        // corner.
        handleSize = (int) (24 * density);
        Bitmap bmp = Bitmap.createBitmap(handleSize, handleSize, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(0, 150, 255));
        // A filled circle that fills the whole bitmap.
        new Canvas(bmp).drawCircle(handleSize / 2.0f, handleSize / 2.0f, handleSize / 2.0f, paint);
        handle = new BitmapDrawable(context.getResources(), bmp);
    }

    public Context getContext() {
        return context;
    }

    public StickerItem getSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(StickerItem item) {
        selectedItem = item;
        // Resetting the mode means a new selection is never moved by a gesture begun on the old
        // one.
        mode = NONE;
    }

    /**
     * The handle at the selected sticker's bottom-right corner, or null when nothing is selected.
     */
    public BitmapDrawable getHandleDrawable() {
        if (selectedItem == null) {
            return null;
        }
        float[] corners = selectedItem.getCorners();
        // Centred on the third corner, the one the frame path reaches after two edges; coordinates
        // are truncated to whole pixels.
        int x = (int) corners[4];
        int y = (int) corners[5];
        // One drawable is shared, so each call moves the same bounds.
        handle.setBounds(x - handleSize / 2, y - handleSize / 2, x + handleSize / 2, y + handleSize / 2);
        return handle;
    }

    public boolean isOnHandle(float x, float y) {
        BitmapDrawable drawable = getHandleDrawable();
        return drawable != null && drawable.getBounds().contains((int) x, (int) y);
    }

    /**
     * Draws the frame around the selected sticker.
     */
    public void draw(Canvas canvas) {
        if (selectedItem == null) {
            return;
        }
        float[] c = selectedItem.getCorners();
        Path path = new Path();
        path.moveTo(c[0], c[1]);
        path.lineTo(c[2], c[3]);
        path.lineTo(c[4], c[5]);
        path.lineTo(c[6], c[7]);
        path.close();
        canvas.drawPath(path, framePaint);
    }

    /**
     * Transforms the selected sticker. Returns true when it moved.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (selectedItem == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // When called from StickerRenderer, the selection is already updated for this
                // down, so the handle test uses the new item.
                mode = isOnHandle(event.getX(), event.getY()) ? HANDLE : DRAG;
                lastX = event.getX();
                lastY = event.getY();
                // Records the distance and angle from the sticker's centre to the finger, so the
                // first move measures against them.
                if (mode == HANDLE) {
                    float[] center = selectedItem.getCenter();
                    lastDistance = distance(center[0], center[1], lastX, lastY);
                    lastAngle = angle(center[0], center[1], lastX, lastY);
                }
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts ZOOM; a third one leaves it working on pointers 0
                // and 1.
                if (event.getPointerCount() == 2) {
                    mode = ZOOM;
                    lastDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    lastAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Moves by the change since the last event; for example, going from (100,100)
                    // to (110,95) translates by (10,-5).
                    selectedItem.getTranslateMatrix().postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                }
                if (mode == HANDLE || mode == ZOOM) {
                    float x0, y0, x1, y1;
                    if (mode == HANDLE) {
                        float[] center = selectedItem.getCenter();
                        x0 = center[0];
                        y0 = center[1];
                        x1 = event.getX();
                        y1 = event.getY();
                    } else {
                        x0 = event.getX(0);
                        y0 = event.getY(0);
                        x1 = event.getX(1);
                        y1 = event.getY(1);
                    }
                    float dist = distance(x0, y0, x1, y1);
                    float ang = angle(x0, y0, x1, y1);
                    // For example, lastDistance 100, dist 120, lastAngle 30 and ang 45 scale the
                    // item by 1.2 and turn it by 15 degrees. A zero distance, when the two points
                    // meet, would divide by zero or give a zero scale, so that step is skipped but
                    // still recorded.
                    if (lastDistance > 0 && dist > 0) {
                        selectedItem.scaleAndRotate(dist / lastDistance, ang - lastAngle);
                    }
                    lastDistance = dist;
                    lastAngle = ang;
                    return true;
                }
                return false;
            // Lifting any finger ends the gesture; the remaining finger moves nothing until a new
            // down.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                return false;
        }
        return false;
    }

    private static float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }

    /**
     * Screen y grows downward, so a growing angle turns clockwise on screen; atan2 keeps the
     * result within -180 to 180.
     */
    private static float angle(float x0, float y0, float x1, float y1) {
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }
}
