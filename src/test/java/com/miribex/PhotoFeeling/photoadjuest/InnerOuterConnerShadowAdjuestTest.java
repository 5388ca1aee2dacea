/*
 * Checks the adjust panel against a two-photo collage. setUp builds a 600 by 600 collage view,
 * hands it to the panel, and fills both cells with blue bitmaps marked by one red pixel on the
 * left edge. The tests click the panel's mode buttons and drive its single slider through the
 * listener Robolectric recorded, then read the results back from the collage view. One slider
 * serves every mode, so the tests check what value a mode reads at the slider's end and what the
 * slider shows after switching modes.
 */
package com.miribex.PhotoFeeling.photoadjuest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.collage.TemplateView;

import java.util.ArrayList;
import java.util.List;

import org.aurona.libcommoncollage.widget.collage.TemplateManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InnerOuterConnerShadowAdjuestTest {
    private static final int SIZE = 600;
    private FrameLayout root;
    private TemplateView templateView;
    private InnerOuterConnerShadowAdjuest adjust;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        templateView = new TemplateView(activity);
        root.addView(templateView, new FrameLayout.LayoutParams(SIZE, SIZE));
        // The panel is given the collage view; its flips and slider values are read back from
        // templateView below.
        adjust = new InnerOuterConnerShadowAdjuest(activity, templateView);
        activity.setContentView(root);
        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.BLUE);
            // The single red pixel at x 0, y 30 marks the left edge, so a left-right mirror must
            // move it to x 59 of the 60-wide bitmap.
            bitmap.setPixel(0, 30, Color.RED);
            bitmaps.add(bitmap);
        }
        templateView.setCollageStyle(new TemplateManager(activity, 2).getTemplate(0), SIZE, SIZE);
        templateView.setBitmapList(bitmaps);
        templateView.setCollageImages(bitmaps, true);
        layout();
    }

    private void layout() {
        root.measure(View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(SIZE, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, SIZE, SIZE);
    }

    /**
     * Returns the cell at index inside the collage's image frame; touches sent to it use the
     * cell's own coordinates.
     */
    private View cell(int index) {
        return ((FrameLayout) templateView.findViewById(R.id.imgvwlayout)).getChildAt(index);
    }

    @Test
    public void tappedCellIsMirroredByTheEditPanel() {
        long t = SystemClock.uptimeMillis();
        // A down and up at (50, 50), 50 ms apart, form a tap on cell 0 that should select it and
        // show the edit strip.
        cell(0).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        cell(0).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        assertEquals(View.VISIBLE, adjust.findViewById(R.id.v_edit).getVisibility());
        adjust.findViewById(R.id.v_left_right).performClick();
        Bitmap flipped = templateView.photoBitmaps.get(0);
        // Only the tapped photo is mirrored: cell 0's red mark is now at x 59, while cell 1 still
        // has blue there.
        assertEquals(Color.RED, flipped.getPixel(59, 30));
        assertEquals(Color.BLUE, templateView.photoBitmaps.get(1).getPixel(59, 30));
    }

    @Test
    public void afterTheRatioTheShadowSliderGoesToItsEndAgain() {
        // Ratio mode is entered before shadow mode, so the shadow slider's end must still hold
        // after another mode has used the slider.
        adjust.findViewById(R.id.v_ratio).performClick();
        adjust.findViewById(R.id.v_shadow).performClick();
        // the user drags the slider to its right end
        SeekBar slider = (SeekBar) adjust.findViewById(R.id.blurSeekBar);
        // Calls onStartTrackingTouch as a real drag would, because setProgress alone reports a
        // change not made by the user.
        shadowOf(slider).getOnSeekBarChangeListener().onStartTrackingTouch(slider);
        slider.setProgress(slider.getMax());
        // At the slider's max the shadow value must be 100 / 3, which in integer arithmetic is 33.
        assertEquals(100 / 3, templateView.getShadowValue());
    }

    @Test
    public void switchingModesKeepsEachModesValue() {
        SeekBar slider = (SeekBar) adjust.findViewById(R.id.blurSeekBar);
        shadowOf(slider).getOnSeekBarChangeListener().onStartTrackingTouch(slider);
        // Spacing is the mode at start: 100 is set there, switching to ratio shows ratio's own 50,
        // and switching back to spacing shows 100 again, so each mode keeps its own value.
        slider.setProgress(100);
        adjust.findViewById(R.id.v_ratio).performClick();
        assertEquals(50, slider.getProgress());
        adjust.findViewById(R.id.v_spacing).performClick();
        assertEquals(100, slider.getProgress());
    }
}
