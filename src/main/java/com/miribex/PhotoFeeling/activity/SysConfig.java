/*
 * Static app settings: ads are off, and the photo decode size is chosen from the quality string
 * and the low-memory flag.
 */
package com.miribex.PhotoFeeling.activity;

import com.miribex.PhotoFeeling.Application.PhotoFeelingApplication;

public class SysConfig {

    public static boolean isShowAD() {
        return false;
    }

    // longest side in pixels that photos are decoded to
    public static int getImageQuality(String quality) {
        if ("high".equals(quality)) {
            return PhotoFeelingApplication.isLowMemory ? 960 : 1280;
        }
        // Any other string, null included, takes the lower size.
        return PhotoFeelingApplication.isLowMemory ? 640 : 960;
    }
}
