// Stand-in for the picker's ad-config prefetch (the server's "photo_ad_content_json"): it fetches and stores nothing, so no picker ad loads.
package com.miribex.libadphotoselect.photoselect;

import android.content.Context;

public class PhotoSelectManager {
    private static PhotoSelectManager instance;

    public static PhotoSelectManager getInstance() {
        if (instance == null) {
            instance = new PhotoSelectManager();
        }
        return instance;
    }

    public void initialize(Context context) {
    }
}
