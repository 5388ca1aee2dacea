package com.miribex.PhotoFeeling.activity.camera.camerafilterbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.miribex.PhotoFeeling.R;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterBarViewTest {

    @Test
    public void aChosenFilterCanBeLikedAndThePullDownClosesTheBar() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<String>();
        FilterBarView bar = new FilterBarView(context, Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888), 0, 290);
        bar.setOnFilterBarViewListener(new FilterBarView.OnFilterBarViewListener() {
            @Override
            public void resourceFilterChanged(WBRes res, String name, int position, int pos) {
                events.add(res.getName());
            }

            @Override
            public void onFilterBarShutter() {
                events.add("shutter");
            }

            @Override
            public void onFilterBarLikeWhich() {
                events.add("like");
            }

            @Override
            public void onFilterBarDisappear() {
                events.add("disappear");
            }
        });
        bar.mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                events.add("closed");
            }
        };
        WBHorizontalListView list = (WBHorizontalListView) bar.findViewById(R.id.horizontalListView2);
        View monroe = null;
        for (int i = 0; i <= 3; i++) {
            monroe = list.getAdapter().getView(i, null, list);
        }
        list.performItemClick(monroe, 3, 0);
        View heart = bar.findViewById(R.id.camera_like_filter_img);
        assertEquals(View.VISIBLE, heart.getVisibility());

        heart.performClick();
        assertTrue(heart.isSelected());
        assertEquals(View.VISIBLE, monroe.findViewById(R.id.img_like).getVisibility());

        bar.findViewById(R.id.camera_pull_down_ly).performClick();
        assertEquals("[Monroe, like, disappear, closed]", events.toString());
    }
}
