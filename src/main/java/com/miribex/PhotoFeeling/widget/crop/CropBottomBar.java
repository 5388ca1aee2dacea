/*
 * Row of eight crop ratio icons. The constructor only adds an empty ResImageLayout; init must run
 * before use to load the icons into a ResourceAdapter with ids 1 to 8. dispose releases the
 * adapter, after which init can build a new one.
 */
package com.miribex.PhotoFeeling.widget.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.resource.adapter.ResourceAdapter;
import org.aurona.lib.resource.view.ResImageLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * The crop ratios in a row: original, free, 1:1, 4:3, 3:4, 16:9, 9:16, 0.618, reported as
 * positions 1 to 8.
 */
public class CropBottomBar extends FrameLayout {
    private ResImageLayout imageLayout;
    private ResourceAdapter adapter;

    public CropBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLayout = new ResImageLayout(context);
        addView(imageLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void init() {
        adapter = new ResourceAdapter(getContext());
        // Asset names join the position and a state digit: for i = 3 the normal icon is
        // crop/ratio_31.png and the selected one is crop/ratio_32.png.
        for (int i = 1; i <= 8; i++) {
            Map<String, Object> item = new HashMap<String, Object>();
            item.put("image", BitmapUtil.loadAssetBitmap(getResources(), "crop/ratio_" + i + "1.png"));
            item.put("imageSelAssetFile", "crop/ratio_" + i + "2.png");
            item.put("id", i);
            adapter.addItem(item);
        }
        adapter.setImageSize(40, 40);
        // Set before the adapter is attached.
        imageLayout.setSelectImageLocation(1);
        imageLayout.setAdapter(adapter);
    }

    /**
     * Passed straight to the layout, so it can be set before or after init.
     */
    public void setItemClickListener(ResImageLayout.ItemClickListener listener) {
        imageLayout.setOnItemClickListener(listener);
    }

    public void dispose() {
        imageLayout.resetSelection();
        // adapter is null before init and after dispose, so a second dispose call skips it.
        if (adapter != null) {
            adapter.dispose();
            adapter = null;
        }
    }
}
