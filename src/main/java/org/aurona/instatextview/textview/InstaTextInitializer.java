/*
 * Holds one application context for the text tool; initialize must run before getContext, which
 * otherwise returns null.
 */
package org.aurona.instatextview.textview;

import android.content.Context;

/**
 * Keeps the application context for the text tool's views, which may outlive the activity.
 */
public class InstaTextInitializer {

    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
