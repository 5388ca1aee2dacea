/*
 * Builds the list of crop, rotate and flip tools for a ResourceAdapter, one map per tool in
 * display order. Each map holds an asset bitmap loaded at construction, the asset path of its
 * selected icon and an id.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;

import org.aurona.lib.bitmap.asset.AssetBitmapLoader;
import org.aurona.lib.resource.adapter.ResourceAdapter;

import java.util.HashMap;
import java.util.Map;

public class EditToolList extends ResourceAdapter {
    public EditToolList(Context context) {
        super(context);
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("tools/edit_crop1.png"));
        item.put("imageSelAssetFile", "tools/edit_crop2.png");
        // Ids start at 0xFF * 0x100 + 0 = 65280 and run to 65284; 65281 to 65284 are also ids in
        // the adjustment list, so an id identifies a tool only within this list.
        item.put("id", 0xFF * 0x100 + 0);
        this.addItem(item);
        item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("tools/edit_left1.png"));
        item.put("imageSelAssetFile", "tools/edit_left2.png");
        item.put("id", 0xFF * 0x100 + 1);
        this.addItem(item);
        item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("tools/edit_right1.png"));
        item.put("imageSelAssetFile", "tools/edit_right2.png");
        item.put("id", 0xFF * 0x100 + 2);
        this.addItem(item);
        item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("tools/edit_leftright1.png"));
        item.put("imageSelAssetFile", "tools/edit_leftright2.png");
        item.put("id", 0xFF * 0x100 + 3);
        this.addItem(item);
        item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("tools/edit_updown1.png"));
        item.put("imageSelAssetFile", "tools/edit_updown2.png");
        item.put("id", 0xFF * 0x100 + 4);
        this.addItem(item);
    }
}
