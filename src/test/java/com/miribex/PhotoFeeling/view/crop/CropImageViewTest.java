/*
 * Checks CropImageView's crop frame against a 400x200 image, red on the left and blue on the
 * right, fitted into a 300x300 view. A fixed ratio should centre the frame and crop at source
 * resolution, a ratio of 0 should return the source bitmap itself, and dragging a corner should
 * resize the frame while keeping its ratio. setUp builds and lays out a fresh view before each
 * test, so the screen-to-photo scale is always 400/300.
 */
package com.miribex.PhotoFeeling.view.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageViewTest {
    private CropImageView view;
    private Bitmap src;

    @Before
    public void setUp() {
        // 400x200: red left half, blue right half, shown at 300x150 in a 300x300 view.
        src = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(src);
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        canvas.drawRect(200, 0, 400, 200, paint);
        view = new CropImageView(RuntimeEnvironment.getApplication());
        view.setDrawable(new BitmapDrawable(view.getResources(), src), 0, 0);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 300);
    }

    @Test
    public void squareCropCutsTheMiddleAtFullResolution() {
        // With ratio 1 the frame is as tall as the 150 px shown image and centred, at screen x
        // 75..225, which is photo x 100..300, so 200x200; crop x 50 is photo 150 (red) and crop x
        // 150 is photo 250 (blue).
        view.setFloatRationWH(1);
        Bitmap crop = view.getCropImage();
        assertEquals(200, crop.getWidth());
        assertEquals(200, crop.getHeight());
        assertEquals(Color.RED, crop.getPixel(50, 100));
        assertEquals(Color.BLUE, crop.getPixel(150, 100));
    }

    @Test
    public void freeFrameGivesTheSourceAndACornerDragKeepsAFixedRatio() {
        view.setFloatRationWH(0);
        // assertSame requires the very source object, not an equal copy.
        assertSame(src, view.getCropImage());

        // Image on screen: 0..300 x 75..225; the 1:1 frame is 75..225 both ways. Dragging its
        // bottom-right corner 60 px left shrinks it to 90x90 screen px = 120x120 photo px.
        view.setFloatRationWH(1);
        touch(MotionEvent.ACTION_DOWN, 225, 225);
        touch(MotionEvent.ACTION_MOVE, 165, 225);
        touch(MotionEvent.ACTION_UP, 165, 225);
        Bitmap crop = view.getCropImage();
        // 90 screen px × 400/300 = 120 photo px on each side.
        assertEquals(120, crop.getWidth());
        assertEquals(120, crop.getHeight());
        // The shrunk frame keeps its top-left at photo (100, 100), which lies in the red half.
        assertEquals(Color.RED, crop.getPixel(10, 10));
    }

    /**
     * Calls onTouchEvent directly, bypassing dispatch, with downTime and eventTime both 0.
     */
    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }
}
