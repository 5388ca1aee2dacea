/*
 * Decides when to show the rating dialog from counters kept as decimal strings in the
 * SettingsStore group "squareart_lite_rate". Callers bump the rate, enter and close counters
 * through the increment methods, and setLastFeedbackCount records the enter count at which
 * feedback was given. showRateIfNeeded waits until the rate counter reaches rateCountThreshold. It
 * then uses the "feedback" and "rate" flags and the gap between the enter count and the last
 * feedback count to decide whether to call showRateDialog. showRateDialog shows a RateDialog and
 * counts every call in a show counter.
 */
package com.miribex.PhotoFeeling.rate;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miribex.lib.face.LogUtils;

import org.aurona.lib.util.SettingsStore;

public class RateAgent {
    /**
     * Minimum rate counter value before showRateIfNeeded considers showing the dialog; it is
     * static and writable, so changing it affects every later check.
     */
    public static int rateCountThreshold = 5;

    /**
     * Returns 0 when nothing, an empty string or a non-numeric string is stored; parse errors are
     * printed, not thrown.
     */
    public static int getLastFeedbackCount(Context context) {
        String str = SettingsStore.getString(context, "squareart_lite_rate", "squareart_lite_last_feedback_count");
        int i = 0;
        if (!TextUtils.isEmpty(str)) {
            try {
                i = Integer.valueOf(str).intValue();
            } catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
            }
        }
        return i;
    }

    public static void setLastFeedbackCount(Context context, int currentCount) {
        SettingsStore.putString(context, "squareart_lite_rate", "squareart_lite_last_feedback_count", String.valueOf(currentCount));
    }

    /**
     * Does nothing when the rate counter is missing or empty. A non-numeric counter is caught
     * below, so nothing is shown in that case either.
     */
    public static void showRateIfNeeded(Activity activity) {
        String str = SettingsStore.getString(activity.getApplicationContext(), "squareart_lite_rate", "squareart_lite_rate_count");
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            if (Integer.valueOf(str).intValue() >= rateCountThreshold) {
                str = SettingsStore.getString(activity.getApplicationContext(), "squareart_lite_rate", "squareart_lite_rate_feedback");
                String str2 = SettingsStore.getString(activity.getApplicationContext(), "squareart_lite_rate", "squareart_lite_rate_rate");
                // Entered when either flag is the string "true". Inside, a "true" rate flag
                // returns without showing anything; otherwise the feedback flag must be "true" and
                // the three-entry gap rule applies.
                if ((!TextUtils.isEmpty(str) && str.equals("true")) || (!TextUtils.isEmpty(str2) && str2.equals("true"))) {
                    //feedback was submitted but the app is not rated yet: ask again after at least 3 more app entries
                    if ((TextUtils.isEmpty(str) || str.equals("true")) && (TextUtils.isEmpty(str2) || !str2.equals("true"))) {
                        int curIndex = RateAgent.getEnterCount(activity.getApplicationContext());
                        // Example: enter count 7 and last feedback count 4 give a gap of 3, so the
                        // dialog shows; at enter count 6 it does not.
                        if (curIndex - RateAgent.getLastFeedbackCount(activity.getApplicationContext()) >= 3) {
                            showRateDialog(activity);
                            return;
                        }
                        return;
                    }
                    return;
                }

                // Neither flag is "true": show when no feedback count was ever recorded (0) or
                // when at least 3 entries have passed since the recorded one.
                int curIndex = RateAgent.getEnterCount(activity.getApplicationContext());
                if (RateAgent.getLastFeedbackCount(activity.getApplicationContext()) == 0
                        || curIndex - RateAgent.getLastFeedbackCount(activity.getApplicationContext()) >= 3) {
                    showRateDialog(activity);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    private static void showRateDialog(Activity activity) {
        int useCreate = 0;
        // Reflection checks that the support-library AlertDialog class loads and has a public
        // create method. A missing class or method throws and is caught here, which leaves
        // useCreate at 0 so no dialog is shown.
        try {
            if (Class.forName("android.support.v7.app.AlertDialog").getMethod("create") == null) {
                LogUtils.i("RateAgent", "no create method");
            } else {
                useCreate = 1;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.i("RateAgent", "no create method : " + e.getMessage());
        }
        if (useCreate != 0) {
            // Activity.isDestroyed exists only from API 17, so older versions check isFinishing
            // alone.
            if (Build.VERSION.SDK_INT >= 17) {
                if (!(activity.isFinishing() || activity.isDestroyed())) {
                    RateDialog fivestarquick = new RateDialog(activity);
                    fivestarquick.create();
                    fivestarquick.show();
                }
            } else if (!activity.isFinishing()) {
                RateDialog rateDialog = new RateDialog(activity);
                rateDialog.create();
                rateDialog.show();
            }
        }
        // The show counter is incremented on every call, even when no dialog was shown. Unlike the
        // parsers above, a non-numeric stored value here throws NumberFormatException to the
        // caller.
        String str = SettingsStore.getString(activity.getApplicationContext(), "squareart_lite_rate", "squareart_lite_rate_show");
        int showCount = 0;
        if (str != null) {
            showCount = Integer.valueOf(str).intValue();
        }
        showCount++;
        str = String.valueOf(showCount);
        SettingsStore.putString(activity.getApplicationContext(), "squareart_lite_rate", "squareart_lite_rate_show", str);
    }

    /**
     * Starts from 0 when nothing is stored. A stored value that is not a decimal integer,
     * including an empty string, makes Integer.valueOf throw NumberFormatException, which is not
     * caught.
     */
    public static void incrementRateCount(Context context) {
        String str = SettingsStore.getString(context, "squareart_lite_rate", "squareart_lite_rate_count");
        int curCount = 0;
        if (str != null) {
            curCount = Integer.valueOf(str).intValue();
        }
        curCount++;
        str = String.valueOf(curCount);
        SettingsStore.putString(context, "squareart_lite_rate", "squareart_lite_rate_count", str);
    }

    /**
     * Unlike incrementRateCount, an empty or unparsable value is treated as 0, so the count
     * restarts at 1.
     */
    public static void incrementEnterCount(Context context) {
        String str = SettingsStore.getString(context, "squareart_lite_rate", "squareart_lite_enter_count");
        int count = 0;
        if (!TextUtils.isEmpty(str)) {
            try {
                count = Integer.valueOf(str).intValue();
            } catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
            }
        }
        count++;
        LogUtils.d("RateAgent", "current is " + count + "st enter app");
        SettingsStore.putString(context, "squareart_lite_rate", "squareart_lite_enter_count", String.valueOf(count));
    }


    public static int getEnterCount(Context context) {
        String str = SettingsStore.getString(context, "squareart_lite_rate", "squareart_lite_enter_count");
        int i = 0;
        if (!TextUtils.isEmpty(str)) {
            try {
                i = Integer.valueOf(str).intValue();
            } catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
            }
        }
        return i;
    }

    /**
     * Logs the value read before incrementing; a missing or unparsable value restarts the count at
     * 1.
     */
    public static void incrementCloseCount(Context context) {
        String str = SettingsStore.getString(context, "squareart_lite_rate", "squareart_lite_close_count");
        int i = 0;
        if (!TextUtils.isEmpty(str)) {
            try {
                i = Integer.valueOf(str).intValue();
                LogUtils.d("RateAgent", "put close count is : " + i);
            } catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
            }
        }
        i++;
        SettingsStore.putString(context, "squareart_lite_rate", "squareart_lite_close_count", String.valueOf(i));
    }

    public static int getCloseCount(Context context) {
        String str = SettingsStore.getString(context, "squareart_lite_rate", "squareart_lite_close_count");
        int i = 0;
        if (!TextUtils.isEmpty(str)) {
            try {
                i = Integer.valueOf(str).intValue();
                LogUtils.d("RateAgent", "get close count is : " + i);
            } catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
            }
        }
        return i;
    }
}
