/*
 * Checks that confirming in PreviewActivity draws a watermark into the cached photo and starts
 * MainActivity with the same BitmapIoCache key. A 400x400 white bitmap is saved under "preview"
 * and the key is passed as the "bitmapio" extra. After the click, the test polls until the editor
 * is started, then reads the bitmap back from the cache and samples pixels on either side of the
 * watermark's expected left edge.
 */
package com.miribex.PhotoFeeling.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.main.MainActivity;

import org.aurona.lib.io.BitmapIoCache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {

    @Test
    public void confirmDrawsTheWatermarkBottomRightAndHandsTheCacheKeyToTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        BitmapIoCache.saveBitmap("preview", photo);
        Intent intent = new Intent(app, PreviewActivity.class).putExtra("bitmapio", "preview");
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();

        activity.findViewById(R.id.img_confirm).performClick();
        Intent next = null;
        // The watermark is drawn off the main thread. The loop waits up to 200 rounds of a 10 ms
        // sleep plus a main-looper idle, about 2 s. If nothing starts, next stays null and the
        // following line throws.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("preview", next.getStringExtra("bitmapio"));
        assertTrue(activity.isFinishing());
        // The same key now holds the marked picture, so the editor reads the watermarked bitmap.
        Bitmap marked = BitmapIoCache.getBitmap("preview");
        // A pixel at (10, 10), far from the mark, stays white.
        assertEquals(Color.WHITE, marked.getPixel(10, 10));
        // the watermark is scaled to a quarter of the side and sits in the corner: its left edge at x 100
        assertNotEquals(Color.WHITE, marked.getPixel(110, 350));
        // A pixel at x 90, just left of the edge at 100, must stay white.
        assertEquals(Color.WHITE, marked.getPixel(90, 350));
    }
}
