/*
 * Builds the overlay list for the one category fixed at construction: six textures or fifteen
 * noise images. As with the other managers, the list is empty until initResource runs. Every entry
 * uses the same asset file for its icon and its image, so the thumbnail is the overlay itself, and
 * every entry uses the soft-light blend.
 */
package com.miribex.PhotoFeeling.resource.manager;

import android.content.Context;

import com.miribex.PhotoFeeling.resource.res.OverlayRes;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.ResManager;

/**
 * The overlays of one category, soft-light blended over the photo: TYPE_TEXTURE lists
 * overlay/texture/texture_N, any other type the noise set overlay/blur/blur_N.
 */
public class OverlayManager implements ResManager {

    public static final int TYPE_NOISE = 4;
    public static final int TYPE_TEXTURE = 5;

    private List<OverlayRes> resList = new ArrayList<OverlayRes>();
    private Context context;
    private int type;

    public OverlayManager(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void initResource() {
        // Cleared first, so a second call rebuilds the list instead of appending to it.
        resList.clear();
        if (type == TYPE_TEXTURE) {
            for (int i = 1; i <= 6; i++) {
                add("texture_" + i, "overlay/texture/texture_" + i + ".png");
            }
        } else {
            for (int i = 1; i <= 15; i++) {
                add("blur_" + i, "overlay/blur/blur_" + i + ".png");
            }
        }
    }

    private void add(String name, String image) {
        // Each call makes a new OverlayRes and appends it, so the list order follows the numbering
        // of the loop.
        OverlayRes res = new OverlayRes();
        res.setContext(context);
        res.setName(name);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setIconFileName(image);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setImageFileName(image);
        res.setFilterType(GPUFilterType.BLEND_SOFT_LIGHT);
        resList.add(res);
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
