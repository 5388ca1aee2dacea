// Stand-in for Firebase Remote Config: no server; fetch fails and values come from the defaults XML.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.miribex.PhotoFeeling.Application.PhotoFeelingApplication;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<String, String>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Settings are ignored in this stub, unlike Firebase, which applies them to later fetches.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    // reads <entry><key>k</key><value>v</value></entry> pairs
    public void setDefaults(int xmlResId) {
        try {
            XmlResourceParser parser = PhotoFeelingApplication.getContext().getResources().getXml(xmlResId);
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    defaults.put(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
            parser.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        return new Task<Void>(false);
    }

    /**
     * Always false in this stub, unlike Firebase, which returns true when fetched values were
     * found and activated.
     */
    public boolean activateFetched() {
        return false;
    }

    public String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }
}
