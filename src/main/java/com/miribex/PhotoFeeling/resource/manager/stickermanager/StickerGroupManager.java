/*
 * Builds the list of sticker groups shown as category icons. newInstance constructs the manager
 * and then fills it with one image resource per group, named by the group key and drawn from
 * sticker/<group>/icon.png in the assets.
 */
package com.miribex.PhotoFeeling.resource.manager.stickermanager;

import android.content.Context;

import com.miribex.PhotoFeeling.resource.manager.StickerManager;

import org.aurona.lib.resource.WBImageRes;

public class StickerGroupManager extends StickerManager {

    protected StickerGroupManager(Context context) {
        super(context);

    }

    private void initRes() {
        clear();
        // These keys are also the names StickerItemManager.initItemRes switches on to find each
        // group's sticker count, so a new group needs an entry there as well.
        String[] sticker_dataset = new String[]{"s01_face", "s02_animal", "s03_character", "s04_gesture", "s05_food", "s06_ornament",
                "s07_plant", "s08_building", "s09_entertainment", "s10_equipment", "s11_flag", "s12_number", "s13_tag", "s14_time", "s15_transportation"};
        if (sticker_dataset != null) {
            for (String aSticker_dataset : sticker_dataset) {
                WBImageRes wbImageRes = initAssetsRes(aSticker_dataset, "sticker/" + aSticker_dataset + "/icon.png");
                addItem(wbImageRes);
            }
        }
    }

    public static StickerGroupManager newInstance(Context context) {
        StickerGroupManager sm = new StickerGroupManager(context);
        sm.initRes();
        return sm;
    }

}
