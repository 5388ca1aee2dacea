/*
 * Builds a 200 by 300 screen with a red view filling it, a 50 px anchor view starting 200 px down
 * and a BackgroundBlurLayout on top. It then runs the layout's attach, dark colour, reset, anchor
 * and show calls in that order and checks two things: the finish listener fires, and the drawn
 * result is opaque and reddish above the anchor but fully transparent below it.
 */
package com.miribex.lib.blurbglayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundBlurLayoutTest {

    @Test
    public void blursTheContentDownToTheAnchorThenReports() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        View photo = new View(activity);
        photo.setBackgroundColor(Color.RED);
        content.addView(photo, new FrameLayout.LayoutParams(200, 300));
        View anchor = new View(activity);
        FrameLayout.LayoutParams anchorParams = new FrameLayout.LayoutParams(200, 50);
        anchorParams.topMargin = 200;
        content.addView(anchor, anchorParams);
        BackgroundBlurLayout blurLayout = new BackgroundBlurLayout(activity, null);
        content.addView(blurLayout, new FrameLayout.LayoutParams(200, 300));
        activity.setContentView(content, new FrameLayout.LayoutParams(200, 300));
        // Lets the pending layout pass run, so the views have their sizes and positions before
        // attach and setBottomAnchor use them.
        ShadowLooper.idleMainLooper();

        blurLayout.attach(activity, content, true);
        // Half-alpha black; if laid over pure red it brings red to about 128, inside the 100 to
        // 200 range checked below.
        blurLayout.setDarkColor(0x80000000);
        blurLayout.reset();
        blurLayout.setBottomAnchor(anchor);
        blurLayout.show();
        // As the sticker pager does, the listener comes after show().
        final boolean[] finished = new boolean[1];
        blurLayout.setOnBlurFinishListener(new BlurFinishListener() {
            @Override
            public void onBlurFinished() {
                finished[0] = true;
            }
        });
        // The listener was added after show, so this passes only if the finish is reported later
        // through the main looper, not synchronously inside show.
        ShadowLooper.idleMainLooper();
        assertTrue(finished[0]);

        Bitmap shown = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        blurLayout.draw(new Canvas(shown));
        // y 100 is above the anchor's top at 200, inside the blurred area.
        int above = shown.getPixel(100, 100);
        assertEquals(0xFF, Color.alpha(above));
        assertTrue(Color.red(above) > 100 && Color.red(above) < 200);
        // y 250 is the first row past the anchor's 200 to 250 span, below where the blur stops.
        assertEquals(0, Color.alpha(shown.getPixel(100, 250)));
    }
}
