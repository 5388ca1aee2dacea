/*
 * Row of six mirror template icons that forwards a tap's id to the public onItemClickListener.
 * Each item gives the ResourceAdapter three things: a normal icon bitmap loaded now from assets,
 * the asset path of its selected icon, and its id. release clears the selection and disposes the
 * adapter.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.resource.adapter.ResourceAdapter;
import org.aurona.lib.resource.view.ResImageLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * The mirror templates m1_1, m2_1, m3_1 (ids 16-18) and m1_2, m2_2, m3_2 (ids 32-34).
 */
public class MirrorBottomBar extends FrameLayout {
    /**
     * Public field set by the owner; it can be set or replaced at any time because the inner
     * listener reads it on each tap.
     */
    public ResImageLayout.ItemClickListener onItemClickListener;
    private ResImageLayout imageLayout;
    private ResourceAdapter adapter;

    public MirrorBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLayout = new ResImageLayout(context);
        addView(imageLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        adapter = new ResourceAdapter(context);
        String[] names = {"m1_1", "m2_1", "m3_1", "m1_2", "m2_2", "m3_2"};
        // Ids pair with names by index; for example, m2_2 reports 33.
        int[] ids = {16, 17, 18, 32, 33, 34};
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            // The normal icon is the name plus "_1.png" and the selected icon the name plus
            // "_2.png"; for example, mirror/icon/m1_1_1.png and mirror/icon/m1_1_2.png.
            item.put("image", BitmapUtil.loadAssetBitmap(getResources(), "mirror/icon/" + names[i] + "_1.png"));
            item.put("imageSelAssetFile", "mirror/icon/" + names[i] + "_2.png");
            item.put("id", ids[i]);
            adapter.addItem(item);
        }
        adapter.setImageSize(40, 40);
        imageLayout.setAdapter(adapter);
        imageLayout.setOnItemClickListener(new ResImageLayout.ItemClickListener() {
            @Override
            public void ItemClick(View view, int id, String parent) {
                // Taps made before a listener is set are dropped.
                if (onItemClickListener != null) {
                    onItemClickListener.ItemClick(view, id, parent);
                }
            }
        });
    }

    public void release() {
        imageLayout.resetSelection();
        adapter.dispose();
    }
}
