/*
 * Builds the fixed list of image-adjustment entries for a ResourceAdapter. The constructor loads
 * each normal-state icon from the app assets and adds one map per entry, in the order the list
 * shows them. Each map pairs a decoded bitmap under "image" with only the asset path of its
 * selected icon under "imageSelAssetFile", plus an integer "id".
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.resource.adapter.ResourceAdapter;

import java.util.HashMap;
import java.util.Map;

public class AdjustModeList extends ResourceAdapter {
    public AdjustModeList(Context context) {
        super(context);
        Map<String, Object> item = new HashMap<String, Object>();
        // Each normal-state bitmap is decoded here, at construction, so building the list costs
        // one asset decode per entry.
        item.put("image", BitmapUtil.loadAssetBitmap(context.getResources(), "adjust/adjust_brightness1.png"));
        item.put("imageSelAssetFile", "adjust/adjust_brightness2.png");
        // Ids are offset from 0xFF * 0x100 = 65280, so this entry is 65281 and the entries below
        // count up to 65286.
        item.put("id", 0xFF * 0x100 + 1);
        this.addItem(item);
        item = new HashMap<String, Object>();
        item.put("image", BitmapUtil.loadAssetBitmap(context.getResources(), "adjust/adjust_contrast1.png"));
        item.put("imageSelAssetFile", "adjust/adjust_contrast2.png");
        item.put("id", 0xFF * 0x100 + 2);
        this.addItem(item);
        item = new HashMap<String, Object>();
        item.put("image", BitmapUtil.loadAssetBitmap(context.getResources(), "adjust/adjust_saturation1.png"));
        item.put("imageSelAssetFile", "adjust/adjust_saturation2.png");
        item.put("id", 0xFF * 0x100 + 3);
        this.addItem(item);
        item = new HashMap<String, Object>();
        item.put("image", BitmapUtil.loadAssetBitmap(context.getResources(), "adjust/adjust_exposure1.png"));
        item.put("imageSelAssetFile", "adjust/adjust_exposure2.png");
        item.put("id", 0xFF * 0x100 + 4);
        this.addItem(item);
        item = new HashMap<String, Object>();
        item.put("image", BitmapUtil.loadAssetBitmap(context.getResources(), "adjust/adjust_temperature1.png"));
        item.put("imageSelAssetFile", "adjust/adjust_temperature2.png");
        item.put("id", 0xFF * 0x100 + 5);
        this.addItem(item);

        item = new HashMap<String, Object>();
        item.put("image", BitmapUtil.loadAssetBitmap(context.getResources(), "adjust/adjust_sharpen1.png"));
        item.put("imageSelAssetFile", "adjust/adjust_sharpen2.png");
        item.put("id", 0xFF * 0x100 + 6);
        this.addItem(item);

        item = new HashMap<String, Object>();
        item.put("image", BitmapUtil.loadAssetBitmap(context.getResources(), "adjust/adjust_vignette1.png"));
        item.put("imageSelAssetFile", "adjust/adjust_vignette2.png");
        // This id jumps to 65280 + 20 = 65300 rather than continuing at 65287, so code matching on
        // ids cannot assume they are consecutive.
        item.put("id", 0xFF * 0x100 + 20);
        this.addItem(item);
    }

}
