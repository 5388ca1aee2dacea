/*
 * Checks that SnapView hosts a DragSnapView whose snap keeps the place it is dragged to, and that
 * the result bitmap draws it there at the source image's resolution. A 150x150 white image is
 * shown in a 300x300 view, so the result maps screen positions at half scale. The main looper has
 * to be idled after setImage and after addSnap so that the posted layout passes run before any
 * position is read.
 */
package com.miribex.PhotoFeeling.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.miribex.PhotoFeeling.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SnapViewTest {

    /**
     * Sends a single-pointer event through dispatchTouchEvent so the view's normal touch handling
     * gets it, then recycles it because obtain takes events from a shared pool.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void snapIsDrawnWhereItWasDragged() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        SnapView snapView = new SnapView(activity, null);
        root.addView(snapView, new FrameLayout.LayoutParams(300, 300));
        activity.setContentView(root);
        Bitmap src = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.WHITE);
        snapView.setImage(src);
        // Idling for 200 ms lets the work posted by setImage finish; the height check on the next
        // view depends on it.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);

        DragSnapView drag = (DragSnapView) snapView.findViewById(R.id.drag_snap_view);
        assertEquals(300, drag.getHeight());
        drag.addSnap("Hello");
        ShadowLooper.idleMainLooper();
        View snap = drag.getChildAt(0);
        // A new snap starts with its top at 75 px in the 300 px tall view.
        assertEquals(75, snap.getTop());

        // drag the snap down by 100 px
        touch(snap, MotionEvent.ACTION_DOWN, 10, 10);
        // The finger goes from y 10 to 110 in two moves, a total of 100 px, so the top is expected
        // to go from 75 to 175.
        touch(snap, MotionEvent.ACTION_MOVE, 10, 60);
        touch(snap, MotionEvent.ACTION_MOVE, 10, 110);
        touch(snap, MotionEvent.ACTION_UP, 10, 110);
        ShadowLooper.idleMainLooper();
        assertEquals(175, snap.getTop());

        Bitmap result = snapView.getResultBitmap();
        assertEquals(150, result.getWidth());
        // Screen y halves in the 150 px result, so the snap's vertical middle at 175 + h/2 screen
        // px falls at (175 + h/2) / 2 image px.
        int y = (175 + snap.getHeight() / 2) / 2;
        // A red channel below 160 means something darker than the white background was drawn at
        // the left edge on that row.
        assertTrue(Color.red(result.getPixel(2, y)) < 160);
        // Image y 40 is screen y 80, just inside where the snap sat before the drag, so white
        // there shows it is not drawn at its old place.
        assertEquals(Color.WHITE, result.getPixel(2, 40));
    }
}
