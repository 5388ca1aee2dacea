/*
 * Checks that BottomBar, filled by a BottomTabAdapter, lays out twelve tabs sized to the screen
 * width. It also checks that tapping a tab reports that tab's id and highlights it, and that
 * tapping another moves the highlight away. Each tab's text, icon and stored image are read from
 * the adapter's item map under the keys "TextViewObgect", "ImageViewObgect" and "image", spelled
 * as the adapter uses them. The test runs at xhdpi.
 */
package com.miribex.PhotoFeeling.widget;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;

import org.aurona.lib.resource.view.ResImageLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class BottomBarTest {

    @Test
    public void tappingATabReportsItsIdAndMarksIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomBar bar = new BottomBar(activity);
        activity.setContentView(bar);
        BottomTabAdapter adapter = new BottomTabAdapter(activity);
        bar.setAdapter(adapter);
        // A one-element array lets the anonymous listener record the id.
        final int[] clicked = {-1};
        bar.setItemClickListener(new ResImageLayout.ItemClickListener() {
            @Override
            public void ItemClick(View view, int id, String name) {
                clicked[0] = id;
            }
        });
        // The tab row is the ResImageLayout's first child.
        ResImageLayout layout = (ResImageLayout) bar.findViewById(R.id.bottomImageLayout);
        ViewGroup row = (ViewGroup) layout.getChildAt(0);
        assertEquals(12, row.getChildCount());
        // five and a half tabs across the screen, whatever the density
        int tabWidth = row.getChildAt(0).findViewById(R.id.root).getLayoutParams().width;
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // The 12 px tolerance allows for the per-tab width being rounded to whole pixels.
        assertTrue(Math.abs(tabWidth * 5.5 - screenWidth) < 12);

        row.getChildAt(1).performClick();
        // The tab at position 1 reports id 4, so ids are not positions.
        assertEquals(4, clicked[0]);
        Map<String, Object> filter = adapter.getItemMap(1);
        assertEquals(Color.rgb(255, 54, 92), ((TextView) filter.get("TextViewObgect")).getCurrentTextColor());
        ImageView filterIcon = (ImageView) filter.get("ImageViewObgect");
        // While the tab is highlighted, its icon shows a bitmap other than the one stored under
        // "image".
        assertNotSame(filter.get("image"), drawn(filterIcon));

        // Tapping position 10, which reports id 21, moves the highlight away, so tab 1's text
        // returns to black and its icon to the stored bitmap.
        row.getChildAt(10).performClick();
        assertEquals(21, clicked[0]);
        assertEquals(Color.BLACK, ((TextView) filter.get("TextViewObgect")).getCurrentTextColor());
        assertSame(filter.get("image"), drawn(filterIcon));
    }

    /**
     * The cast requires the icon to hold a BitmapDrawable and throws otherwise.
     */
    private static Object drawn(ImageView view) {
        return ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
