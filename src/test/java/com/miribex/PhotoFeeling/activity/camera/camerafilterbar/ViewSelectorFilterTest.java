package com.miribex.PhotoFeeling.activity.camera.camerafilterbar;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.view.WBResourceChangedListener;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.util.SettingsStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewSelectorFilterTest {

    @Test
    public void likedFiltersLeadTheStripMarkedAndATapReportsThem() {
        Context context = RuntimeEnvironment.getApplication();
        // What SweetCameraActivity stores when the heart is tapped on Betty, then on Garbo.
        SettingsStore.putString(context, "setting", "filter_like", "Betty,Garbo");

        ViewSelectorFilter selector = new ViewSelectorFilter(context, null);
        selector.setFilterBarHeight(100);
        selector.initData();
        final Object[] reported = new Object[2];
        selector.setWBOnResourceChangedListener(new WBResourceChangedListener() {
            @Override
            public void resourceChanged(WBRes res, String name, int count, int position) {
                reported[0] = res;
                reported[1] = count;
            }
        });
        WBHorizontalListView list = (WBHorizontalListView) selector.findViewById(R.id.horizontalListView2);

        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Garbo", ((TextView) first.findViewById(R.id.txt_name)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_like).getVisibility());
        View third = list.getAdapter().getView(2, null, list);
        assertEquals(View.INVISIBLE, third.findViewById(R.id.img_like).getVisibility());

        list.performItemClick(first, 0, 0);
        assertEquals("Garbo", ((WBRes) reported[0]).getName());
        assertEquals(17, reported[1]);
    }
}
