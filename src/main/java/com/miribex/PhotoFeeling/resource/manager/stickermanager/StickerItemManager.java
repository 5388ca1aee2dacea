/*
 * Fills a manager with the stickers of one group. newInstance runs initItemRes, which first looks
 * for the group in the saved sticker config string; when it is there, the nested StickerObject
 * parses it into online URLs, one online resource each. Otherwise the group's count comes from a
 * fixed table and the images are read from the assets.
 */
package com.miribex.PhotoFeeling.resource.manager.stickermanager;

import android.content.Context;

import com.miribex.PhotoFeeling.common.tracking.ClickTracker;
import com.miribex.PhotoFeeling.resource.manager.StickerManager;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.util.SettingsStore;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerItemManager extends StickerManager {

    protected StickerItemManager(Context context) {
        super(context);

    }

    private void initItemRes(String assets) {
        clear();
        int count = 0;

        //查询本地配置存不存在该分组对应的配置资源包
        String json = SettingsStore.getString(mContext, ClickTracker.CONFIG_PREFS_NAME, ClickTracker.STICKER_CONFIG_KEY);
        // contains is a plain substring test, so once it passes this branch returns even when
        // StickerObject finds no matching group, leaving the manager empty instead of falling back
        // to the assets.
        if (json != null && json.contains(assets)) {
            StickerObject stickerObject = new StickerObject(json, assets);
            if (stickerObject.stickerUrls != null) {
                int index = 1;
                for (String path : stickerObject.stickerUrls) {
                    boolean LowerCase = Character.isUpperCase(assets.charAt(0));
                    // The boolean is turned into text, so for "s01_face" (first char 's', not
                    // upper case) the names read "false1", "false2" and so on; the asset branch
                    // below uses the same rule.
                    String name = LowerCase + String.valueOf(index);
                    WBImageRes imageRes = initOnlineRes(name, path);
                    addItem(imageRes);
                    index++;
                }
            }
            return;
        }

        //读取正式包里的内置sticker资源
        switch (assets) {
            case "s01_face":
                count = 60;
                break;
            case "s02_animal":
                count = 82;
                break;
            case "s03_character":
                count = 39;
                break;
            case "s04_gesture":
                count = 21;
                break;
            case "s05_food":
                count = 61;
                break;
            case "s06_ornament":
                count = 56;
                break;
            case "s07_plant":
                count = 23;
                break;
            case "s08_building":
                count = 28;
                break;
            case "s09_entertainment":
                count = 71;
                break;
            case "s10_equipment":
                count = 95;
                break;
            case "s11_flag":
                count = 16;
                break;
            case "s12_number":
                count = 89;
                break;
            case "s13_tag":
                count = 101;
                break;
            case "s14_time":
                count = 68;
                break;
            case "s15_transportation":
                count = 39;
                break;
            default:
                count = 0;
                break;
        }
        for (int i = 1; i <= count; i++) {
            boolean LowerCase = Character.isUpperCase(assets.charAt(0));
            String name = LowerCase + String.valueOf(i);
            // For "s11_flag" this loads sticker/s11_flag/1.png through sticker/s11_flag/16.png.
            WBImageRes imageRes = initAssetsRes(name, "sticker/" + assets + "/" + String.valueOf(i) + ".png");
            addItem(imageRes);
        }
    }

    public static StickerItemManager newInstance(Context context, String assets) {
        StickerItemManager sm = new StickerItemManager(context);
        sm.initItemRes(assets);
        return sm;
    }

    /**
     * Unlike initAssetsRes, the icon is marked ONLINE and its file name holds the full URL built
     * by StickerObject.
     */
    protected WBImageRes initOnlineRes(String name, String pathname) {
        WBImageRes imageRes = new WBImageRes();
        imageRes.setContext(mContext);
        imageRes.setName(name);
        imageRes.setIconType(WBRes.LocationType.ONLINE);
        imageRes.setIconFileName(pathname);
        return imageRes;
    }

    /**
     * Parses the config JSON for one group: the "data" array is scanned for the entry whose
     * group_name equals the key, and its end_number and image_type expand into URLs base + group +
     * "/" + j + "." + type for j from 1 to end_number, so end_number 3 with "png" gives
     * .../s01_face/1.png to 3.png. With no match the list stays empty; a JSONException is printed
     * and keeps whatever URLs were already added.
     */
    class StickerObject {
        public String group_name;
        public List<String> stickerUrls = new ArrayList<String>();

        public String res_base_url;
        public int end_number;
        public String image_type;

        public StickerObject(String json, String assets) {
            JSONObject resultJson = null;
            try {
                resultJson = new JSONObject(json);
                JSONArray dataArry = resultJson.getJSONArray("data");
                for (int i = 0; i < dataArry.length(); i++) {
                    String gname = dataArry.getJSONObject(i).getString("group_name");
                    if (gname.equals(assets)) {
                        group_name = gname;
                        res_base_url = dataArry.getJSONObject(i).getString("res_base_url");
                        end_number = dataArry.getJSONObject(i).getInt("end_number");
                        image_type = dataArry.getJSONObject(i).getString("image_type");
                        for (int j = 1; j <= end_number; j++) {
                            stickerUrls.add(res_base_url + gname + "/" + j + "." + image_type);
                        }
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
