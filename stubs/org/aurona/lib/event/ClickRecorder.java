// Stand-in for the maker's ad-click recorder: clicks are not sent anywhere.
package org.aurona.lib.event;

import android.content.Context;

public class ClickRecorder {

    public static void recordClick(Context context) {
    }
}
