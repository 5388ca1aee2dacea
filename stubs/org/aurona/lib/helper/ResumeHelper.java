// Stand-in for the maker's online refresh on resume (recommendations): nothing to refresh.
package org.aurona.lib.helper;

import android.content.Context;

public class ResumeHelper {

    public static void onResume(String appTag, Context context) {
    }
}
