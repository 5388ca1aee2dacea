/*
 * Lists four light-leak layers, L1 to L4, each an InstaFilterRes whose icon and full-size layer
 * image are both asset files. The constructor only stores the context. The list stays empty, and
 * getCount returns 0, until initResource has been called.
 */
package com.miribex.PhotoFeeling.resource.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.aurona.instafilter.res.InstaFilterRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.ResManager;

/**
 * The light leaks: each a layer image in lightleaks/layer with its icon in lightleaks/icon.
 */
public class LightLeakManager implements ResManager {

    private List<InstaFilterRes> resList = new ArrayList<InstaFilterRes>();
    private Context context;

    public LightLeakManager(Context context) {
        this.context = context;
    }

    public void initResource() {
        // Clearing first lets initResource run again without adding duplicate entries.
        resList.clear();
        for (int i = 1; i <= 4; i++) {
            InstaFilterRes res = new InstaFilterRes();
            res.setContext(context);
            res.setName("L" + i);
            res.setIconType(WBRes.LocationType.ASSERT);
            res.setIconFileName("lightleaks/icon/leak_" + i + ".png");
            res.setImageType(WBRes.LocationType.ASSERT);
            res.setImageFileName("lightleaks/layer/leak_" + i + ".png");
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
