/*
 * Reads and writes single strings in a named private SharedPreferences file; getString returns
 * null for a missing key, and putString writes with commit, which blocks until the value is saved.
 */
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

}
