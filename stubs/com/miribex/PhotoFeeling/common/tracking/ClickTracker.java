// Stand-in for the maker's click analytics and remote-config names: clicks are not sent anywhere.
package com.miribex.PhotoFeeling.common.tracking;

import android.content.Context;

public class ClickTracker {

    // preferences file and key of the online sticker config JSON (written by remote config, which is not here)
    public static final String CONFIG_PREFS_NAME = "config";
    public static final String STICKER_CONFIG_KEY = "sticker_json";
    public static final String NETWORK_TIP = "network_tip";

    private static final ClickTracker instance = new ClickTracker();

    public static ClickTracker getInstance() {
        return instance;
    }

    public void track(Context context, String event) {
    }
}
