/*
 * Checks, with native graphics so pixels are really drawn, that a FlareView laid out at 200x100
 * places the "flare/f1" group where a single move event lands and returns it as a bitmap the size
 * of the view. The view is measured and laid out before the group is set and the touch is sent.
 * Pixels are then read from getResultBitmap, and finally setGroupAlpha is checked to change the
 * alpha of the group that is already placed.
 */
package com.miribex.PhotoFeeling.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FlareViewTest {

    @Test
    public void flareGroupFollowsTheDragIntoTheLayer() {
        FlareView flareView = new FlareView(RuntimeEnvironment.getApplication(), null);
        flareView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        flareView.layout(0, 0, 200, 100);
        flareView.setFlareGroup("flare/f1");
        long now = SystemClock.uptimeMillis();
        // A lone ACTION_MOVE with no preceding DOWN is enough here to put the light source at (40,
        // 30), and the test expects onTouchEvent to consume it.
        MotionEvent drag = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 40, 30, 0);
        assertTrue(flareView.onTouchEvent(drag));

        Bitmap layer = flareView.getResultBitmap();
        assertEquals(200, layer.getWidth());
        assertEquals(100, layer.getHeight());
        // First piece on the light source, last one mirrored through the centre, nothing elsewhere.
        assertEquals(Color.rgb(0xFF, 0xF2, 0xB0), layer.getPixel(40, 30));
        // (160, 70) is (40, 30) reflected through the view's centre (100, 50): 200 − 40 = 160 and
        // 100 − 30 = 70.
        assertEquals(0xFF, Color.alpha(layer.getPixel(160, 70)));
        // A corner pixel far from both pieces stays fully transparent, so the layer holds only the
        // flare.
        assertEquals(0, Color.alpha(layer.getPixel(195, 5)));

        flareView.setGroupAlpha(100);
        // A tolerance of 1 allows for rounding when the group alpha of 100 scales the piece's
        // colour.
        assertEquals(100, Color.alpha(flareView.getResultBitmap().getPixel(40, 30)), 1);
    }
}
