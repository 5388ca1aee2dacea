/*
 * Builds a fixed list of four flare groups, F1 to F4, when constructed. Each group points at an
 * asset icon and at an asset folder of pieces that FlareView.setFlareGroup loads. getRes(i)
 * returns group F(i+1), and an index outside 0..3 throws from the list.
 */
package com.miribex.PhotoFeeling.resource.manager;

import android.content.Context;

import com.miribex.PhotoFeeling.resource.res.FlareRes;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.ResManager;

/**
 * The flare groups: asset folders flare/f1..f4, each with its icon in flare/icon.
 */
public class FlareManager implements ResManager {

    private List<FlareRes> resList = new ArrayList<FlareRes>();

    public FlareManager(Context context) {
        for (int i = 1; i <= 4; i++) {
            FlareRes res = new FlareRes();
            res.setContext(context);
            res.setName("F" + i);
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setIconFileName("flare/icon/f" + i + ".png");
            res.setFlarePath("flare/f" + i);
            resList.add(res);
        }
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }
}
