// Stand-in for the ad/analytics event reporter: events are not sent anywhere.
package com.miribex.PhotoFeeling.ad;

import android.content.Context;

public class EventReporter {

    public static void logEvent(Context context, String category, String action, String label) {
    }
}
