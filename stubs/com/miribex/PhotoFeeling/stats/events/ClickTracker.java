// Stand-in for the click tracker (analytics and the remote sticker config record): events are not sent anywhere.
package com.miribex.PhotoFeeling.stats.events;

import android.content.Context;

public class ClickTracker {

    public static final String CONFIG_PREFS_NAME = "online_config";
    public static final String STICKER_CONFIG_KEY = "sticker_config";
    public static final String NETWORK_TIP = "network_tip";

    private static ClickTracker instance;

    public static synchronized ClickTracker getInstance() {
        if (instance == null) {
            instance = new ClickTracker();
        }
        return instance;
    }

    public void track(Context context, String event) {
    }
}
