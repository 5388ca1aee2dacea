package com.miribex.PhotoFeeling.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.miribex.PhotoFeeling.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverlayModeBarTest {

    @Test
    public void categoriesReportNoiseAndTextureTypes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OverlayModeBar bar = new OverlayModeBar(activity);
        final List<Integer> types = new ArrayList<Integer>();
        bar.setOnItemSelectedListener(new OverlayModeBar.OnItemSelectedListener() {
            @Override
            public void selectItem(int type) {
                types.add(type);
            }
        });
        bar.findViewById(R.id.fr_1).performClick();
        bar.findViewById(R.id.fr_2).performClick();
        // The editor counts type 5 as a texture pick, any other as noise.
        assertEquals(4, (int) types.get(0));
        assertEquals(5, (int) types.get(1));
        bar.recycleBitmaps();
    }
}
