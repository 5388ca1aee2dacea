package org.aurona.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {

    public static String getString(Context context, String file, String key) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        return sp.getString(key, null);
    }

    public static void putString(Context context, String file, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

    public static String get(Context context, String file, String key) {
        return getString(context, file, key);
    }

    public static String getValue(Context context, String file, String key) {
        return getString(context, file, key);
    }

    public static void save(Context context, String file, String key, String value) {
        putString(context, file, key, value);
    }

    public static void setValue(Context context, String file, String key, String value) {
        putString(context, file, key, value);
    }
}
