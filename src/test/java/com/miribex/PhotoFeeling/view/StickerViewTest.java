/*
 * Checks sticker editing in StickerView over a 300x300 green image. One test confirms that
 * dragging moves the top sticker and the merged result shows it at its new place. The other
 * confirms that a pinch scales a sticker, its corner handle rotates it and a long press removes
 * it. Touches go to the R.id.img_facial canvas, whose on-screen size can differ from the image's,
 * so result pixels are read at positions scaled by 300/size. getResultBitmap hands its bitmap to a
 * listener, so the first test polls the main looper until that callback fills the result field.
 */
package com.miribex.PhotoFeeling.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import com.miribex.PhotoFeeling.R;

import org.aurona.lib.sticker.core.StickerItem;
import org.aurona.lib.sticker.drawonview.StickerCanvasView;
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

    /**
     * Written by the result listener; it stays null until the merged bitmap arrives, and the wait
     * loop stops on that.
     */
    private Bitmap result;

    private static Bitmap solid(int w, int h, int color) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        return bmp;
    }

    // one pointer per x, y pair
    private static void touch(View v, int action, float... xy) {
        // Pointer ids follow the pair index, so pointer 0 is the first pair, and an odd trailing
        // value is dropped by the integer division.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long t = SystemClock.uptimeMillis();
        // The full obtain overload is needed to put several pointers into one event and to mark it
        // as coming from a touchscreen.
        MotionEvent e = MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Idling 200 ms after setImage lets layout finish, so the canvas has its size before the tests
     * read it.
     */
    private static StickerView showImage(Activity activity) {
        StickerView stickerView = new StickerView(activity);
        activity.setContentView(stickerView);
        stickerView.setImage(solid(300, 300, Color.GREEN));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return stickerView;
    }

    @Test
    public void movedStickerIsMergedWhereItNowIs() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickerView stickerView = showImage(activity);

        View canvas = stickerView.findViewById(R.id.img_facial);
        int size = canvas.getWidth();
        // each sticker is a third of the view wide, placed at a sixth of the canvas size
        stickerView.addSticker(solid(90, 90, Color.RED));
        stickerView.addSticker(solid(90, 90, Color.BLUE));
        assertEquals(2, stickerView.getStickerCount());

        // Twenty px past the stickers' placement lies inside both stickers, and the blue one,
        // added last, is on top, so the drag grabs blue; with size 300 this is 70.
        float at = size / 6f + 20;
        touch(canvas, MotionEvent.ACTION_DOWN, at, at);
        touch(canvas, MotionEvent.ACTION_MOVE, at + 50, at + 50);
        touch(canvas, MotionEvent.ACTION_MOVE, at + 100, at + 100);
        touch(canvas, MotionEvent.ACTION_UP, at + 100, at + 100);

        // The listener is set before getResultBitmap so that the delivered bitmap is not missed.
        stickerView.setOnGetResultBitmapListener(new StickerView.ResultBitmapListener() {
            @Override
            public void getResultBitmapSuccess(Bitmap bitmap) {
                result = bitmap;
            }
        });
        stickerView.getResultBitmap();
        // Polls up to 100 times with 20 ms sleeps, about two seconds, idling the looper each time
        // so the posted callback can run.
        for (int i = 0; i < 100 && result == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(result);
        assertEquals(300, result.getWidth());
        // k turns canvas px into image px; for example, a 600 px canvas gives k = 0.5.
        float k = 300f / size;
        // the blue sticker left the red one uncovered and now lies 100 px further down-right
        assertEquals(Color.RED, result.getPixel((int) (at * k), (int) (at * k)));
        assertEquals(Color.BLUE, result.getPixel((int) ((at + 100) * k), (int) ((at + 100) * k)));
        // The top-right corner is far from both stickers, so it keeps the green background.
        assertEquals(Color.GREEN, result.getPixel(295, 5));
    }

    @Test
    public void pinchScalesHandleRotatesLongPressRemoves() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StickerView stickerView = showImage(activity);
        StickerCanvasView canvas = (StickerCanvasView) stickerView.findViewById(R.id.img_facial);
        stickerView.addSticker(solid(90, 90, Color.RED));
        // The only sticker added, so it sits at index 0.
        StickerItem item = canvas.getStickers().get(0);
        float[] c = item.getCenter();
        // The first two corner x values are the top edge's ends, so this is half the sticker's
        // width.
        float half = (item.getCorners()[2] - item.getCorners()[0]) / 2;

        // two fingers 40 px apart spread to 80 px: twice the size around the same centre
        touch(canvas, MotionEvent.ACTION_DOWN, c[0] - 20, c[1]);
        // POINTER_DOWN with index 1 shifted into the action's index bits tells the view that the
        // second finger went down.
        touch(canvas, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c[0] - 20, c[1], c[0] + 20, c[1]);
        touch(canvas, MotionEvent.ACTION_MOVE, c[0] - 40, c[1], c[0] + 40, c[1]);
        touch(canvas, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c[0] - 40, c[1], c[0] + 40, c[1]);
        touch(canvas, MotionEvent.ACTION_UP, c[0] - 40, c[1]);
        // The fingers' spread goes from 40 to 80 px, doubling the scale, so the half-width doubles
        // too.
        half *= 2;
        // Only the first two corners, top-left and top-right, are compared, within 0.5 px.
        assertArrayEquals(new float[]{c[0] - half, c[1] - half, c[0] + half, c[1] - half}, java.util.Arrays.copyOf(item.getCorners(), 4), 0.5f);

        // the corner handle turned a quarter round the centre rotates the sticker by 90 degrees
        touch(canvas, MotionEvent.ACTION_DOWN, c[0] + half, c[1] + half);
        // 1.4 is close to √2, so this point is about as far from the centre as the corner, which
        // keeps the scale near 1 while the angle changes.
        touch(canvas, MotionEvent.ACTION_MOVE, c[0] + half * 1.4f, c[1]);
        touch(canvas, MotionEvent.ACTION_MOVE, c[0] - half, c[1] + half);
        touch(canvas, MotionEvent.ACTION_UP, c[0] - half, c[1] + half);
        // A quarter turn clockwise on screen maps the top-left corner (−half, −half) to (half,
        // −half), the old top-right position.
        assertArrayEquals(new float[]{c[0] + half, c[1] - half}, java.util.Arrays.copyOf(item.getCorners(), 2), 0.5f);

        // a long press removes it
        touch(canvas, MotionEvent.ACTION_DOWN, c[0], c[1]);
        // Idling one second while the finger is down lets the long-press timeout fire before the
        // UP arrives.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        touch(canvas, MotionEvent.ACTION_UP, c[0], c[1]);
        assertEquals(0, stickerView.getStickerCount());
    }
}
