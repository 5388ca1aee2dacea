/*
 * Keeps the last pointer position and the last two-finger distance and angle between calls, so
 * read must see every event of a gesture in order. Each move step is measured from the previous
 * event, so a caller follows the gesture by summing dx and dy, multiplying the scales and adding
 * the degrees. Only the first two pointers count.
 */
package org.aurona.lib.view.superimage;

import android.view.MotionEvent;

/**
 * Turns touch events into steps: one finger moves by (dx, dy); two fingers zoom by scale and turn
 * by degrees about their midpoint. A step that does not move, zoom or turn leaves 0, 1 and 0.
 */
public class TouchSteps {
    public float dx;
    public float dy;
    public float scale = 1;
    public float degrees;
    public float midX;
    public float midY;
    private float lastX;
    private float lastY;
    private float lastDistance;
    private float lastAngle;

    /**
     * Reads the event; true when it is a move, with the step in the fields.
     */
    public boolean read(MotionEvent event) {
        dx = 0;
        dy = 0;
        scale = 1;
        degrees = 0;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(event);
                lastAngle = angle(event);
                return false;
            case MotionEvent.ACTION_POINTER_UP:
                // The anchor moves to whichever of the first two pointers stays down, so the next
                // one-finger move does not jump; e.g. lifting pointer 0 makes pointer 1 the
                // anchor.
                int rest = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(rest);
                lastY = event.getY(rest);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float d = distance(event);
                    float a = angle(event);
                    // The ratio to the previous distance, e.g. 100 px to 150 px gives 1.5; fingers
                    // that coincided at the last event (distance 0) give 1 instead of a division
                    // by zero.
                    scale = lastDistance > 0 ? d / lastDistance : 1;
                    degrees = a - lastAngle;
                    // midX and midY change only on two-finger moves and otherwise keep their last
                    // values.
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    lastDistance = d;
                    lastAngle = a;
                } else {
                    // getX without an index reads pointer 0.
                    dx = event.getX() - lastX;
                    dy = event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return true;
        }
        return false;
    }

    private static float distance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(0) - event.getY(1), event.getX(0) - event.getX(1)));
    }
}
