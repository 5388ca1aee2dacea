// Stand-in for the maker's cross-promotion folder refresh on resume: nothing to refresh.
package org.aurona.lib.helper;

import android.content.Context;

public class FolderResumeHelper {

    public static void setFolder(String folder) {
    }

    public static void onResume(String appTag, Context context) {
    }
}
