package com.miribex.PhotoFeeling.resource.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.miribex.PhotoFeeling.resource.res.GradientRes;

import org.aurona.instafilter.res.InstaFilterRes;
import org.aurona.lib.filter.gpu.GPUFilterType;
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

    private static void assertLoads(InstaFilterRes res) {
        Bitmap icon = res.getIconBitmap();
        Bitmap layer = res.getLocalImageBitmap();
        assertNotNull(res.getName(), icon);
        assertNotNull(res.getName(), layer);
        assertTrue(icon.getWidth() > 0 && layer.getWidth() > 0);
    }

    @Test
    public void overlayCategoriesListBlendLayersWithIcons() {
        OverlayManager noise = new OverlayManager(context, OverlayManager.TYPE_NOISE);
        noise.initResource();
        OverlayManager texture = new OverlayManager(context, OverlayManager.TYPE_TEXTURE);
        texture.initResource();
        // The noise names end in blur_1..blur_15, which OverlayActivity gives preset strengths.
        assertEquals(15, noise.getCount());
        assertTrue(noise.getRes(14).getName().endsWith("blur_15"));
        assertEquals(6, texture.getCount());
        for (OverlayManager manager : new OverlayManager[]{noise, texture}) {
            for (int i = 0; i < manager.getCount(); i++) {
                InstaFilterRes res = (InstaFilterRes) manager.getRes(i);
                assertEquals(GPUFilterType.BLEND_SOFT_LIGHT, res.getFilterType());
                assertLoads(res);
            }
        }
    }

    @Test
    public void lightLeaksListLayersWithIcons() {
        LightLeakManager manager = new LightLeakManager(context);
        manager.initResource();
        assertEquals(4, manager.getCount());
        for (int i = 0; i < manager.getCount(); i++) {
            assertLoads((InstaFilterRes) manager.getRes(i));
        }
    }

    @Test
    public void gradientIconsAreMadeFromTheThumbnailAndFreedOnDispose() throws InterruptedException {
        GradientManager manager = new GradientManager(context);
        Bitmap thumb = Bitmap.createBitmap(22, 27, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(Color.rgb(128, 128, 128));
        final Bitmap[] icons = new Bitmap[manager.getCount()];
        for (int i = 0; i < manager.getCount(); i++) {
            final int index = i;
            GradientRes res = (GradientRes) manager.getRes(i);
            res.setSRC(thumb);
            res.getAsyncIconBitmap(new AsyncIconListener() {
                @Override
                public void postIcon(Bitmap icon) {
                    icons[index] = icon;
                }
            });
        }
        for (int tries = 0; tries < 100 && icons[icons.length - 1] == null; tries++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Each icon is a new bitmap of the thumbnail's size (the GL stand-in blends nothing).
        for (Bitmap icon : icons) {
            assertNotNull(icon);
            assertTrue(icon != thumb);
            assertEquals(22, icon.getWidth());
        }
        manager.dispose();
        assertTrue(icons[0].isRecycled());
    }
}
