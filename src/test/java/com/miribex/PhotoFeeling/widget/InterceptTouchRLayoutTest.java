/*
 * Checks that InterceptTouchRLayout passes every touch it receives to its TouchEventCallback, with
 * coordinates equal to the layout's screen origin plus the offset into it, while its children
 * still get their clicks. The layout sits at margins 50, 80 inside a FrameLayout, with a 100x100
 * child in its top-left corner. Events are injected at the decor view so they take the normal
 * dispatch path, which is why each point is converted from screen to decor coordinates first.
 */
package com.miribex.PhotoFeeling.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class InterceptTouchRLayoutTest {

    @Test
    public void dragReachesTheCallbackInScreenCoordinatesAndChildrenStillGetTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        InterceptTouchRLayout layout = new InterceptTouchRLayout(activity, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300, 300);
        // The margins move the layout away from the window origin, so screen and local coordinates
        // differ and the check on the coordinate space means something.
        params.leftMargin = 50;
        params.topMargin = 80;
        root.addView(layout, params);
        View child = new View(activity);
        final boolean[] clicked = new boolean[1];
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked[0] = true;
            }
        });
        layout.addView(child, new RelativeLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        // Idling runs layout before getLocationOnScreen is read.
        ShadowLooper.idleMainLooper();

        final List<float[]> seen = new ArrayList<float[]>();
        layout.setTouchEventCall(new InterceptTouchRLayout.TouchEventCallback() {
            @Override
            public void onTouchEvent(MotionEvent e) {
                // Copies the action and coordinates at call time instead of keeping the event
                // object, which dispatch may reuse.
                seen.add(new float[]{e.getAction(), e.getX(), e.getY()});
            }
        });
        int[] origin = new int[2];
        layout.getLocationOnScreen(origin);
        View decor = activity.getWindow().getDecorView();
        int[] decorOrigin = new int[2];
        decor.getLocationOnScreen(decorOrigin);

        // A drag on the layout's empty part, where no child takes the touch.
        float x = origin[0] + 200 - decorOrigin[0];
        float y = origin[1] + 150 - decorOrigin[1];
        long t = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 20, y + 30, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + 20, y + 30, 0));

        assertEquals(3, seen.size());
        assertEquals(MotionEvent.ACTION_MOVE, (int) seen.get(1)[0]);
        // 200 + 20 and 150 + 30 give the offset into the layout, so the callback reports
        // screen-based values rather than local ones.
        assertEquals(origin[0] + 220, seen.get(1)[1], 0.5f);
        assertEquals(origin[1] + 180, seen.get(1)[2], 0.5f);
        assertEquals(MotionEvent.ACTION_UP, (int) seen.get(2)[0]);

        // A tap on the child still clicks it, and the callback sees it too.
        float cx = origin[0] + 20 - decorOrigin[0];
        float cy = origin[1] + 20 - decorOrigin[1];
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_DOWN, cx, cy, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, cx, cy, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(clicked[0]);
        // The tap adds its DOWN and UP to the three drag events, making five, so the layout sees
        // touches even when a child consumes them.
        assertEquals(5, seen.size());
    }
}
