package com.miribex.PhotoFeeling.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.miribex.PhotoFeeling.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {

    private Bitmap result;

    private static Bitmap solid(int w, int h, int color) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        return bmp;
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void movedStickerIsMergedWhereItNowIs() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickerView stickerView = new StickerView(activity);
        activity.setContentView(stickerView);
        stickerView.setImage(solid(300, 300, Color.GREEN));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        View canvas = stickerView.findViewById(R.id.img_facial);
        int size = canvas.getWidth();
        // each sticker is a third of the view wide, placed at a sixth of the canvas size
        stickerView.addSticker(solid(90, 90, Color.RED));
        stickerView.addSticker(solid(90, 90, Color.BLUE));
        assertEquals(2, stickerView.getStickerCount());

        float at = size / 6f + 20;
        touch(canvas, MotionEvent.ACTION_DOWN, at, at);
        touch(canvas, MotionEvent.ACTION_MOVE, at + 50, at + 50);
        touch(canvas, MotionEvent.ACTION_MOVE, at + 100, at + 100);
        touch(canvas, MotionEvent.ACTION_UP, at + 100, at + 100);

        stickerView.setOnGetResultBitmapListener(new StickerView.ResultBitmapListener() {
            @Override
            public void getResultBitmapSuccess(Bitmap bitmap) {
                result = bitmap;
            }
        });
        stickerView.getResultBitmap();
        for (int i = 0; i < 100 && result == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(result);
        assertEquals(300, result.getWidth());
        float k = 300f / size;
        // the blue sticker left the red one uncovered and now lies 100 px further down-right
        assertEquals(Color.RED, result.getPixel((int) (at * k), (int) (at * k)));
        assertEquals(Color.BLUE, result.getPixel((int) ((at + 100) * k), (int) ((at + 100) * k)));
        assertEquals(Color.GREEN, result.getPixel(295, 5));
    }
}
