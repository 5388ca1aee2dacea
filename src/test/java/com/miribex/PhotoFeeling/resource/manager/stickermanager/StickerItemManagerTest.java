/*
 * Checks that a saved online sticker config replaces the bundled list for its own group only. The
 * JSON names s05_food with a base url, an end number of 3 and the png type. The manager then lists
 * three online items whose icon path is the base url, the group, the item number counted from 1,
 * and the extension, so item index 2 ends in s05_food/3.png. Group s07_plant keeps its bundled
 * asset items.
 */
package com.miribex.PhotoFeeling.resource.manager.stickermanager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.miribex.PhotoFeeling.common.tracking.ClickTracker;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.util.SettingsStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StickerItemManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void savedOnlineConfigReplacesTheBundledGroup() {
        SettingsStore.putString(context, ClickTracker.CONFIG_PREFS_NAME, ClickTracker.STICKER_CONFIG_KEY,
                "{\"data\":[{\"group_name\":\"s05_food\",\"res_base_url\":\"http://h/\",\"end_number\":3,\"image_type\":\"png\"}]}");
        StickerItemManager manager = StickerItemManager.newInstance(context, "s05_food");
        assertEquals(3, manager.getCount());
        assertEquals(WBRes.LocationType.ONLINE, manager.getRes(2).getIconType());
        assertEquals("http://h/s05_food/3.png", manager.getRes(2).getIconFileName());
        assertEquals(WBRes.LocationType.ASSERT, StickerItemManager.newInstance(context, "s07_plant").getRes(0).getIconType());
    }
}
