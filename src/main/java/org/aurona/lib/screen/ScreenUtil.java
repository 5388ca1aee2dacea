/*
 * Converts between dp and pixels using the display density, and reports the screen size in either
 * unit.
 */
package org.aurona.lib.screen;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest value: 3 dp at density 1.5 is 4.5,
        // giving 5 px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenWidthDp(Context context) {
        return px2dip(context, getScreenWidth(context));
    }

    public static int getScreenHeightDp(Context context) {
        return px2dip(context, getScreenHeight(context));
    }

    /**
     * The smaller of width and height in dp, which is the same in either orientation.
     */
    public static int getScreenMinWidth(Context context) {
        return Math.min(getScreenWidthDp(context), getScreenHeightDp(context));
    }
}
