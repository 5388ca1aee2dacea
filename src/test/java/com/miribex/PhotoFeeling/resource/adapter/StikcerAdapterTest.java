/*
 * Checks that StikcerAdapter keeps a cell's pick mark when the same cell view is bound again. It
 * builds the adapter for the "s01_face" group over an empty selection list and taps cell 0,
 * reading the pick count through the item-click listener. It then passes that cell back as
 * convertView, as a recycling grid would.
 */
package com.miribex.PhotoFeeling.resource.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.miribex.PhotoFeeling.resource.manager.StickerManager;
import com.miribex.PhotoFeeling.view.StickerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StikcerAdapterTest {

    @Test
    public void pickSurvivesTheCellRebindingAndCanBeUndone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The list starts empty, so the first tap must bring the count from 0 to 1.
        StikcerAdapter adapter = new StikcerAdapter(activity, new StickerView(activity), new ArrayList<StickerManager.WBResSelect>()).build("s01_face");
        // A one-element array lets the anonymous listener record the count from inside its
        // callback.
        final int[] picks = new int[1];
        adapter.setOnWBResItemClickListener(new OnWBResItemClickListener() {
            @Override
            public void onWBResItemClick(List<StickerManager.WBResSelect> wbResSelect) {
                picks[0] = wbResSelect.size();
            }
        });
        GridView grid = new GridView(activity);
        // A null convertView makes the adapter build a new cell; child 0 takes taps and child 1 is
        // the pick mark.
        ViewGroup cell = (ViewGroup) adapter.getView(0, null, grid);
        cell.getChildAt(0).performClick();
        assertEquals(1, picks[0]);

        // The grid shows the cell again (scrolled back): it keeps its mark, and a tap takes the pick back.
        cell = (ViewGroup) adapter.getView(0, cell, grid);
        assertEquals(View.VISIBLE, cell.getChildAt(1).getVisibility());
        cell.getChildAt(0).performClick();
        assertEquals(0, picks[0]);
        assertEquals(View.INVISIBLE, cell.getChildAt(1).getVisibility());
    }
}
