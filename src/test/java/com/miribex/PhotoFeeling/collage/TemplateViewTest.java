/*
 * Drives the collage view under Robolectric with native graphics. setUp places the view in a 900
 * by 900 frame, fills the first three-photo template with solid red, green and blue bitmaps, and
 * lays it out once. The tests send touch events straight into the view or into one of its dividers
 * and call layout() again so that new cell bounds take effect. They then read the results from the
 * view's fields or from the bitmap that output() collects. Each template change is followed by
 * setBitmapList, setCollageImages and layout(), in the same order as setUp.
 */
package com.miribex.PhotoFeeling.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.aurona.libcommoncollage.widget.collage.TemplateManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateViewTest {
    /**
     * Sets both the layout bounds and the output side; every touch coordinate and pixel probe
     * below is chosen on this 900 grid, so changing it shifts every expected cell.
     */
    private static final int SIZE = 900;
    private Activity activity;
    private TemplateView templateView;
    private TemplateManager manager;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        templateView = new TemplateView(activity);
        root.addView(templateView, new FrameLayout.LayoutParams(SIZE, SIZE));
        activity.setContentView(root);
        // The count 3 picks the three-photo template set, and getTemplate(0) below is its first
        // layout, in which the tests treat the cells as three stacked strips 300 high.
        manager = new TemplateManager(activity, 3);
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE}) {
            // Solid 60 by 40 bitmaps, so a pixel sampled well inside a cell shows that photo's
            // colour however the cell scales it.
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            bitmaps.add(bitmap);
        }
        templateView.setCollageStyle(manager.getTemplate(0), SIZE, SIZE);
        // The list and the cell images are both set from the same bitmaps, and the swap test
        // compares photoBitmaps entries against these objects.
        templateView.setBitmapList(bitmaps);
        templateView.setCollageImages(bitmaps, true);
        // Gives cells and dividers real bounds before any touch is sent.
        layout();
    }

    /**
     * Measures the parent frame exactly at SIZE and lays it out at the origin. No frame pass runs
     * in these tests, so bounds read after a change stay the old ones until this is called.
     */
    private void layout() {
        View root = (View) templateView.getParent();
        root.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, SIZE, SIZE);
    }

    /**
     * Captures the listener's bitmap in a one-slot array; it returns null unless the listener runs
     * before getOutputBitmap returns.
     */
    private Bitmap output() {
        final Bitmap[] out = new Bitmap[1];
        templateView.getOutputBitmap(SIZE, new TemplateView.OnOutputBitmapListener() {
            @Override
            public void onOutputBitmap(Bitmap bitmap) {
                out[0] = bitmap;
            }
        });
        return out[0];
    }

    @Test
    public void longPressAndDropSwapsTwoPhotos() {
        // Keeps the first and third photos to check that the drop swaps exactly these two and
        // nothing else.
        Bitmap first = templateView.photoBitmaps.get(0);
        Bitmap third = templateView.photoBitmaps.get(2);
        long t = SystemClock.uptimeMillis();
        // Presses at (450, 750), in the bottom strip (y 600 to 900), which holds the third photo.
        templateView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 450, 750, 0));
        // Runs the main looper past the long-press timeout plus 100 ms so the press counts as a
        // long press before the finger moves.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        // The finger passes the middle strip at y 500 and lifts at y 150 in the top strip, so the
        // top cell is the drop target.
        templateView.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_MOVE, 450, 500, 0));
        templateView.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, 450, 150, 0));
        templateView.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, 450, 150, 0));
        assertEquals(third, templateView.photoBitmaps.get(0));
        assertEquals(first, templateView.photoBitmaps.get(2));
        // SIZE / 6 is y 150, the middle of the top strip, which after the swap must show the blue
        // third photo.
        assertEquals(Color.BLUE, output().getPixel(SIZE / 2, SIZE / 6));
    }

    @Test
    public void draggingADividerMovesItByTheFingersPath() {
        // Sets the template again and relays it out so the divider starts from the template's
        // default place.
        templateView.setCollageStyle(manager.getTemplate(0), SIZE, SIZE);
        layout();
        // The first divider; the press at y 300 below sits on the border between strip 0 (0 to
        // 300) and strip 1 (300 to 600).
        StartToEndView divider = templateView.pointViews.get(0);
        int top = templateView.imageViews[1].getTop();
        int height0 = templateView.imageViews[0].getHeight();
        long t = SystemClock.uptimeMillis();
        // The finger moves 60 pixels down in two steps of 30, so cell 1's top should move by the
        // whole path of about 60 and cell 0 should grow by the same amount.
        divider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 450, 300, 0));
        divider.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 450, 330, 0));
        divider.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 450, 360, 0));
        divider.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 450, 360, 0));
        layout();
        int moved = templateView.imageViews[1].getTop() - top;
        // The window of 55 to 65 allows for rounding in the per-step moves; the message shows the
        // actual shift if it fails.
        assertTrue("moved " + moved, moved >= 55 && moved <= 65);
        assertTrue(templateView.imageViews[0].getHeight() - height0 >= 55);
        // The divider still has exactly one child after the drag.
        assertEquals(1, divider.getChildCount());
    }

    @Test
    public void thePinwheelLayoutShowsFivePhotos() {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA};
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (int color : colors) {
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            bitmaps.add(bitmap);
        }
        // The count 5 picks the five-photo set; its first template is the g5_1 layout named in the
        // comment below.
        templateView.setCollageStyle(new TemplateManager(activity, 5).getTemplate(0), SIZE, SIZE);
        templateView.setBitmapList(bitmaps);
        templateView.setCollageImages(bitmaps, true);
        layout();
        Bitmap out = output();
        // g5_1's cells in reading order: top left, right, left, centre, bottom
        int[][] centres = {{300, 150}, {750, 300}, {150, 600}, {450, 450}, {600, 750}};
        // Photo i must fill cell i; for example, (450, 450) is the exact centre of the 900 square
        // and must show the fourth colour, yellow.
        for (int i = 0; i < colors.length; i++) {
            assertEquals(colors[i], out.getPixel(centres[i][0], centres[i][1]));
        }
    }
}
