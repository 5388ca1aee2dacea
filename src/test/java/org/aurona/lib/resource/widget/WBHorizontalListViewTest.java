/*
 * Checks that taps on WBHorizontalListView report the adapter position under the finger, both
 * before and after scrolling moves later items to the left edge. Twenty named WBRes items fill a
 * 300 by 100 list through FilterAdapter, and each tap is a synthetic down and up pair at y 50.
 */
package org.aurona.lib.resource.widget;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.PhotoFeeling.resource.adapter.FilterAdapter;

import org.aurona.lib.resource.WBRes;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WBHorizontalListViewTest {

    @Test
    public void tapReportsTheAdapterPositionAlsoAfterScrolling() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WBRes[] res = new WBRes[20];
        for (int i = 0; i < res.length; i++) {
            res[i] = new WBRes();
            res[i].setName("item" + i);
        }
        WBHorizontalListView list = new WBHorizontalListView(activity, null);
        activity.setContentView(list, new FrameLayout.LayoutParams(300, 100));
        list.setAdapter(new FilterAdapter(activity, res));
        final int[] clicked = {-1};
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clicked[0] = position;
            }
        });
        ShadowLooper.idleMainLooper();
        // All cells are taken to have one width, read from the first laid-out child.
        int itemWidth = list.getChildAt(0).getWidth();

        // 2.5 cell widths is the middle of the third cell, position 2.
        tap(list, itemWidth * 2 + itemWidth / 2);
        assertEquals(2, clicked[0]);

        // Ten cell widths puts cell 10 at the left edge; the 2 s idle lets pending scroll and
        // layout work finish first.
        list.scrollToX(itemWidth * 10);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The middle of the first visible cell, which after the scroll must map to position 10
        // rather than 0.
        tap(list, itemWidth / 2);
        assertEquals(10, clicked[0]);
    }

    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 50, 0));
        // The up event comes 50 ms after the down at the same point, so it reads as a tap rather
        // than a drag or long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 50, 0));
    }
}
