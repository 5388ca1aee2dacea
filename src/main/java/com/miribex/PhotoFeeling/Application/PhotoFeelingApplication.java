/*
 * Keeps the application context in a static field and, at start, classifies the device by its
 * per-app heap limit in megabytes. A limit of 256 or more sets isHighMemory, under 64 sets
 * isLowMemory, and anything in between leaves both false. The flags and getContext hold these
 * values only after onCreate; before it, getContext returns null.
 */
package com.miribex.PhotoFeeling.Application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

public class PhotoFeelingApplication extends Application {

    private static Context context;

    public static boolean isHighMemory = false;
    public static boolean isLowMemory = false;

    // handed to the collage library's CollageConfig.hostSetting; no host settings are set
    public static Object collageSetting;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = am.getMemoryClass();
        isHighMemory = memoryClass >= 256;
        isLowMemory = memoryClass < 64;
    }

    public static Context getContext() {
        return context;
    }
}
