/*
 * RelativeLayout that, once a callback is set, sends a copy of each touch event in screen
 * coordinates to that callback and then dispatches the original to its children as usual. Without
 * a callback it behaves like a plain RelativeLayout.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * RelativeLayout that hands every touch, in screen coordinates, to its callback before its
 * children get it.
 */
public class InterceptTouchRLayout extends RelativeLayout {

    public interface TouchEventCallback {
        void onTouchEvent(MotionEvent e);
    }

    private TouchEventCallback touchEventCall;

    public InterceptTouchRLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchEventCall(TouchEventCallback callback) {
        touchEventCall = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEventCall == null) {
            return super.dispatchTouchEvent(ev);
        }
        // The shift is made on a copy so the children still get the original in local coordinates.
        MotionEvent screenEvent = MotionEvent.obtain(ev);
        // Adding raw minus local moves the point into screen coordinates; for example, local x 10
        // with raw x 310 becomes 310.
        screenEvent.offsetLocation(ev.getRawX() - ev.getX(), ev.getRawY() - ev.getY());
        touchEventCall.onTouchEvent(screenEvent);
        // The copy is recycled right after the callback returns, so the callback must not keep it.
        screenEvent.recycle();
        super.dispatchTouchEvent(ev);
        // Taking the gesture keeps the following moves coming here even when no child wants it.
        return true;
    }
}
