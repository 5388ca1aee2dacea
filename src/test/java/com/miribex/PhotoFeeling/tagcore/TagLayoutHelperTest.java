/*
 * Renders one text tag from start to finish. TagLayoutHelper builds a left tag inside a cache
 * layout and returns it through a callback. TagSticker snapshots that view, and
 * TagStickerCanvasView draws it into a 300-wide layer. The test then samples pixels around the
 * placed sticker to check that the dot sits at its left, the label reaches its right end, and
 * nothing is drawn outside it.
 */
package com.miribex.PhotoFeeling.tagcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagLayoutHelperTest {

    private View tagView;

    @Test
    public void tagIsDrawnWhereItWasPlaced() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        LinearLayout cache = new LinearLayout(activity);
        // The cache layout is attached at 300 by 100 so the tag view built inside it has a sized
        // parent.
        root.addView(cache, new FrameLayout.LayoutParams(300, 100));
        TagStickerCanvasView canvas = new TagStickerCanvasView(activity, null);
        root.addView(canvas, new FrameLayout.LayoutParams(300, 300));
        activity.setContentView(root);
        // The canvas renders before any sticker is added, so getResultBitmap has a layer to
        // return.
        canvas.initRender();
        canvas.startRender();

        new TagLayoutHelper(cache).showLeftTag("Tag", new TagLayoutHelper.ResultCallback() {
            @Override
            public void resultView(View view) {
                tagView = view;
            }
        });
        // Runs the main looper for 300 ms so the helper's result callback fills tagView.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertNotNull(tagView);

        TagSticker sticker = new TagSticker(activity, tagView);
        // updateSnapshot captures the tag view, after which the sticker reports the width and
        // height used below.
        sticker.updateSnapshot();
        int w = sticker.getWidth();
        int h = sticker.getHeight();
        // left edge at x 100, centred on y 150, as TagView places a tag at a touch
        Matrix m2 = new Matrix();
        // Moving up by half the height puts the tag's vertical middle on y 150; for example, a
        // height of 40 puts its top at y 130.
        m2.postTranslate(100, 150 - h / 2);
        // Only the second matrix moves the sticker; the other two are identity.
        canvas.addSticker(sticker, new Matrix(), m2, new Matrix());
        assertEquals(1, canvas.getStickersCount());

        Bitmap layer = canvas.getResultBitmap();
        assertEquals(300, layer.getWidth());
        // the dot comes first, the label to its right; nothing outside the tag
        int dot = layer.getPixel(104, 150);
        assertTrue(Color.red(dot) > 200 && Color.green(dot) < 100);
        assertTrue(Color.alpha(layer.getPixel(100 + w - 2, 150)) > 0);
        assertEquals(0, Color.alpha(layer.getPixel(96, 150)));
        assertEquals(0, Color.alpha(layer.getPixel(104, 150 - h)));
    }
}
