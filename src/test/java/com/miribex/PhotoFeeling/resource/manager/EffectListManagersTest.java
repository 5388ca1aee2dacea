/*
 * Checks how the gradient list loads its icons. Each entry gets a small source bitmap and is asked
 * for its icon through a callback. An icon counts only if the callback arrives on the main looper.
 * The first entry is then asked again and must return the same bitmap, and disposing of the
 * manager must recycle it.
 */
package com.miribex.PhotoFeeling.resource.manager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.miribex.PhotoFeeling.resource.res.GradientRes;

import org.aurona.lib.resource.AsyncIconListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectListManagersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void gradientIconsArePostedOnTheMainThreadKeptAndFreedOnDispose() throws InterruptedException {
        GradientManager manager = new GradientManager(context);
        // One 22 by 27 thumbnail serves as every entry's source.
        Bitmap thumb = Bitmap.createBitmap(22, 27, Bitmap.Config.ARGB_8888);
        final Bitmap[] icons = new Bitmap[manager.getCount()];
        for (int i = 0; i < manager.getCount(); i++) {
            final int index = i;
            GradientRes res = (GradientRes) manager.getRes(i);
            res.setSRC(thumb);
            res.getAsyncIconBitmap(new AsyncIconListener() {
                @Override
                public void postIcon(Bitmap icon) {
                    // Stores null when called off the main thread, so the not-null checks below
                    // fail unless each icon was posted to the main looper.
                    icons[index] = Looper.myLooper() == Looper.getMainLooper() ? icon : null;
                }
            });
        }
        // Polls up to 100 times, 20 ms apart (about two seconds), letting the background work run
        // and then draining the main looper. It stops once the last slot is filled, and the loop
        // below then checks every slot.
        for (int tries = 0; tries < 100 && icons[icons.length - 1] == null; tries++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        for (Bitmap icon : icons) {
            assertNotNull(icon);
        }
        // A second ask gets the kept icon at once.
        final Bitmap[] again = new Bitmap[1];
        // No looper idle runs between this call and the assert, so the kept icon must be delivered
        // synchronously and be the same object as before.
        manager.getRes(0).getAsyncIconBitmap(new AsyncIconListener() {
            @Override
            public void postIcon(Bitmap icon) {
                again[0] = icon;
            }
        });
        assertSame(icons[0], again[0]);
        manager.dispose();
        assertTrue(icons[0].isRecycled());
    }
}
