// Stand-in for the maker's cross-promotion list: no server, so no recommended apps.
package org.aurona.lib.rec;

import android.content.Context;

import org.aurona.lib.recapp.RecApp;

import java.util.ArrayList;
import java.util.List;

public class RecAppUtils {

    public static List<RecApp> getRecApps(Context context) {
        return new ArrayList<RecApp>();
    }

    public static boolean isFiltered(String packageName, Context context) {
        return false;
    }
}
