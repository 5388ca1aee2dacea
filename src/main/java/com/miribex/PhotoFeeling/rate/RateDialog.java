/*
 * Alert dialog whose two buttons record the outcome of the rate prompt in persistent state. The
 * positive button stores a rated flag in the squareart_lite_rate settings and opens the store page
 * for this app's own package. The negative button adds a close to RateAgent and saves the current
 * enter count as the last feedback count. The constructor wires both buttons. Calling setOkText or
 * setDismissText again replaces that button with the same behaviour and new text.
 */
package com.miribex.PhotoFeeling.rate;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.miribex.PhotoFeeling.R;

import org.aurona.lib.market.MarketLauncher;
import org.aurona.lib.util.SettingsStore;

/**
 * The rate prompt RateAgent counts for: OK marks the app rated and opens its store page; the
 * other button counts a close and restarts the 3-enter wait.
 */
public class RateDialog extends AlertDialog {

    public RateDialog(Activity activity) {
        super(activity);
        setTitle(activity.getString(R.string.rate_title));
        setMessage(activity.getString(R.string.rate_msg));
        setOkText(activity.getString(R.string.rate_ok));
        setDismissText(activity.getString(R.string.rate_dismiss));
    }

    public void setOkText(String text) {
        setButton(BUTTON_POSITIVE, text, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The application context is used so that the settings write and the market launch
                // hold no reference to the dialog's activity.
                Context context = getContext().getApplicationContext();
                SettingsStore.putString(context, "squareart_lite_rate", "squareart_lite_rate_rate", "true");
                MarketLauncher.openAppPage(context, context.getPackageName());
            }
        });
    }

    public void setDismissText(String text) {
        setButton(BUTTON_NEGATIVE, text, new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Context context = getContext().getApplicationContext();
                RateAgent.incrementCloseCount(context);
                RateAgent.setLastFeedbackCount(context, RateAgent.getEnterCount(context));
            }
        });
    }
}
