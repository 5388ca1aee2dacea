/*
 * FrameLayout whose children are caption bars. Each bar's touch listener feeds the shared
 * GestureDetector and moves the bar by changing its top margin. touchedSnap records the bar under
 * the current gesture, so the long-press callback knows which one to remove. lastY carries the
 * previous raw pointer Y from one event to the next. drawSnaps renders the children at their
 * current positions into another canvas.
 */
package com.miribex.PhotoFeeling.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds up to three snaps: full-width caption bars the user drags up and down and removes with a
 * long press. drawSnaps paints them onto a canvas of any size.
 */
public class DragSnapView extends FrameLayout {

    private static final int MAX_SNAPS = 3;

    private RemoveSnapListener removeSnapListener;
    private GestureDetector gestureDetector;
    private View touchedSnap;
    private float lastY;

    public DragSnapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (touchedSnap != null) {
                    removeView(touchedSnap);
                    touchedSnap = null;
                    if (removeSnapListener != null) {
                        removeSnapListener.removeSnap();
                    }
                }
            }
        });
    }

    /**
     * Adds a snap a quarter, a half or three quarters down the view; a fourth one is ignored.
     */
    public void addSnap(CharSequence text) {
        // Counts the current children, so after a long-press removal a new snap can be added
        // again.
        if (getChildCount() >= MAX_SNAPS) {
            return;
        }
        TextView snap = new TextView(getContext());
        snap.setText(text);
        snap.setTextColor(Color.WHITE);
        snap.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        snap.setGravity(Gravity.CENTER);
        snap.setBackgroundColor(Color.argb(150, 0, 0, 0));
        // 6 dp converted to pixels, for example 18 px at density 3.
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        snap.setPadding(pad, pad, pad, pad);
        snap.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return dragSnap(v, event);
            }
        });
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        // The position depends on the current child count and height. In a 1200 px view the first
        // snap goes to 300, the second to 600 and the third to 900. Before layout getHeight is 0,
        // so every snap starts at the top.
        lp.topMargin = getHeight() * (getChildCount() + 1) / 4;
        addView(snap, lp);
    }

    private boolean dragSnap(View snap, MotionEvent event) {
        // Set before the detector sees the event, so that a long press removes this bar.
        touchedSnap = snap;
        gestureDetector.onTouchEvent(event);
        // The parent check skips moves that arrive after a long press has already removed the bar.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && snap.getParent() == this) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) snap.getLayoutParams();
            // Raw screen Y keeps the delta independent of the bar moving under the finger. A
            // topMargin of 300 and a 40 px drag give 340, clamped to the range 0 to the view
            // height minus the bar height.
            int top = lp.topMargin + (int) (event.getRawY() - lastY);
            lp.topMargin = Math.max(0, Math.min(top, getHeight() - snap.getHeight()));
            snap.setLayoutParams(lp);
        }
        // Updated on every event, ACTION_DOWN included, so the first move measures its delta from
        // the touch point.
        lastY = event.getRawY();
        // Returning true keeps this bar receiving the rest of the gesture.
        return true;
    }

    /**
     * Draws the snaps scaled from this view's size to the canvas size.
     */
    public void drawSnaps(Canvas canvas) {
        canvas.save();
        // The factors map view pixels onto the canvas: a 540 px wide view drawn into a 1080 px
        // canvas is doubled. The view must be laid out first, because a zero width or height gives
        // an infinite factor.
        canvas.scale((float) canvas.getWidth() / getWidth(), (float) canvas.getHeight() / getHeight());
        for (int i = 0; i < getChildCount(); i++) {
            View snap = getChildAt(i);
            canvas.save();
            // Children draw from their own origin, so each one is first shifted to its laid-out
            // position.
            canvas.translate(snap.getLeft(), snap.getTop());
            snap.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }

    public void setRemoveSnapListener(RemoveSnapListener listener) {
        removeSnapListener = listener;
    }

    public interface RemoveSnapListener {
        void removeSnap();
    }
}
