// Stand-in for the maker's app-wall ad item: no app-wall server, so no items and a rate that never shows.
package org.aurona.libnativemanager.AdRate;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AppWallRateItem {

    public enum AdPosition {
        HomeTop
    }

    public int getAppwall_rate() {
        return -1;
    }

    public String getAppwall_icon_url() {
        return null;
    }

    public AdPosition getAdPosition() {
        return null;
    }

    public static List<AppWallRateItem> fromJson(JSONObject json) {
        return new ArrayList<AppWallRateItem>();
    }
}
