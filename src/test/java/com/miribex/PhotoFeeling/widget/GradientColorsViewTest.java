/*
 * Checks GradientColorsView's colour slots. With -1 as the third colour only two slots show;
 * clicking a slot shows its marker and makes it the target; picking a grid colour fires exactly
 * one change, which names that slot and carries the grid colour. The colours live on the
 * ColorsMode enum constants, which are shared process-wide, so after Color2 changes, Color1 still
 * holds the colour given to setColors.
 */
package com.miribex.PhotoFeeling.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.resource.manager.GradientManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GradientColorsViewTest {

    @Test
    public void gridColourGoesIntoThePickedSlotAndTwoColourGradientsShowTwoSlots() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GradientColorsView colorsView = new GradientColorsView(activity, null);
        // Records each mode handed to the listener, so that both the number of callbacks and their
        // order can be checked.
        final List<GradientColorsView.ColorsMode> changes = new ArrayList<GradientColorsView.ColorsMode>();
        colorsView.setOnColorChangeListener(new GradientColorsView.ColorChangeListener() {
            @Override
            public void onColorChange(GradientColorsView.ColorsMode mode) {
                changes.add(mode);
            }
        });
        colorsView.setColors(0xFFFF0000, 0xFF00FF00, -1);
        assertEquals(View.GONE, colorsView.findViewById(R.id.gradient_color3).getVisibility());
        assertEquals(View.GONE, colorsView.findViewById(R.id.marker3_fl).getVisibility());

        colorsView.findViewById(R.id.gradient_color2).performClick();
        assertEquals(View.VISIBLE, colorsView.findViewById(R.id.marker2_fl).getVisibility());
        GridView grid = (GridView) colorsView.findViewById(R.id.color_option_grid);
        // Item click at position 3, id 3, with no view; the colour is expected to be
        // GradientManager.GradientColos[3].
        grid.performItemClick(null, 3, 3);

        assertEquals(1, changes.size());
        assertEquals(GradientColorsView.ColorsMode.Color2, changes.get(0));
        assertEquals(GradientManager.GradientColos[3], changes.get(0).getColor());
        assertEquals(0xFFFF0000, GradientColorsView.ColorsMode.Color1.getColor());
    }
}
