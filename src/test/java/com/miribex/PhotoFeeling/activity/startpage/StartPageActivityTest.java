/*
 * Checks the start page: after setup its back and logo images show fixed colours at their centre
 * and the title has a drawable, the launch count in SettingsStore goes up, and after 1500 ms of
 * looper time HomeActivity starts and the page finishes. launch builds and sets up a fresh
 * activity each time, and pixel reads an image view's centre pixel.
 */
package com.miribex.PhotoFeeling.activity.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.HomeActivity;

import java.time.Duration;

import org.aurona.lib.util.SettingsStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartPageActivityTest {

    private ActivityController<StartPageActivity> launch() {
        return Robolectric.buildActivity(StartPageActivity.class).setup();
    }

    /**
     * Centre pixel of the bitmap behind the image view, compared to exact ARGB values; throws if
     * the drawable is not a BitmapDrawable.
     */
    private static int pixel(StartPageActivity activity, int id) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void splashShowsItsImagesCountsTheLaunchAndOpensHomeAfter1500ms() {
        StartPageActivity activity = launch().get();
        assertEquals(0xFF37474F, pixel(activity, R.id.imgBack));
        assertEquals(0xFFFFB300, pixel(activity, R.id.imageLogo));
        assertTrue(((ImageView) activity.findViewById(R.id.imgTitle)).getDrawable() != null);
        // The count is stored as a string; "1" after one launch shows it starts at zero in each
        // test.
        assertEquals("1", SettingsStore.getString(activity, "start_times", "start_times"));

        // The main looper is paused, so nothing runs until idleFor moves its clock: at 1400 ms
        // nothing has started, and at 1500 ms HomeActivity is started and the page is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void launchCountStopsAtFive() {
        for (int i = 0; i < 7; i++) {
            // Seven full launches, each destroyed, leave 5: the count stops there instead of
            // reaching 7.
            launch().pause().stop().destroy();
        }
        assertEquals("5", SettingsStore.getString(RuntimeEnvironment.getApplication(), "start_times", "start_times"));
    }
}
