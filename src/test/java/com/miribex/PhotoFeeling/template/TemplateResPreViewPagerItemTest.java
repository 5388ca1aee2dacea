package com.miribex.PhotoFeeling.template;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.miribex.PhotoFeeling.R;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.collagelib.resource.TemplateRes;
import org.aurona.libcommoncollage.widget.collage.TemplateManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateResPreViewPagerItemTest {

    @Test
    public void everyTemplateOfTheCountIsShownAndATapReportsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateManager manager = new TemplateManager(activity, 4);
        List<TemplateRes> templates = new ArrayList<TemplateRes>();
        for (int i = 0; i < manager.getCount(); i++) {
            templates.add(manager.getTemplate(i));
        }
        TemplateResPreViewPagerItem item = new TemplateResPreViewPagerItem(activity, templates);
        final TemplateRes[] tapped = new TemplateRes[1];
        item.setOnResClickListener(new TemplateResPreViewPagerItem.OnResClickListener() {
            @Override
            public void onResClick(TemplateRes res) {
                tapped[0] = res;
            }
        });
        activity.setContentView(item);
        item.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        item.layout(0, 0, 480, 2000);
        RecyclerView grid = (RecyclerView) item.findViewById(R.id.recyleView);
        assertEquals(10, grid.getChildCount());
        grid.getChildAt(2).findViewById(R.id.iv_item).performClick();
        assertEquals("g4_2", tapped[0].getName());
        assertEquals(4, tapped[0].getImageFrames().size());
        item.recycleHolders();
    }
}
