/*
 * Static helpers that record the user's answer to the rating prompt as a "true" flag under the
 * "rate" settings group. Most of them also close the shared rating dialog, and markRated opens the
 * app's store page.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;

import com.miribex.PhotoFeeling.rate.FeedbackCallback;
import com.miribex.lib.rate.LRateDialog;

import org.aurona.lib.market.MarketLauncher;
import org.aurona.lib.util.SettingsStore;

public class RateDialogHelper {

	private static int rateThreshold = 5;
    /**
     * Static, so only one rating dialog is tracked for the whole process.
     */
    private static LRateDialog rateDialog; // Prompt rating dialog
    
	/**
	 * Cancels the tracked dialog if there is one, then always clears the reference.
	 */
	public static void dismissRateDialog(){
		if(rateDialog != null){
			rateDialog.cancel();
		}
		rateDialog = null;
	}
	
	public static void markLiked(Context context) {
    	SettingsStore.putString(context, "rate", "liked", "true");
    }
    
    /**
     * The flag is stored before the callback runs, and the dialog closes last; a null callback
     * throws before the dialog is closed.
     */
    public static void markFeedbacked(Context context, FeedbackCallback feedbackActionListener) {
    	SettingsStore.putString(context, "rate", "feedbacked", "true");
    	feedbackActionListener.onSubmit();
    	dismissRateDialog();
    }

    /**
     * Like markLiked, this only stores a flag and leaves the dialog open.
     */
    public static void markNotLiked(Context context) {
    	SettingsStore.putString(context, "rate", "notLiked", "true");
    }
    
    public static void markRated(Context context) {
    	SettingsStore.putString(context, "rate", "rated", "true");
        // Opens the store page for this app's own package name.
        MarketLauncher.openAppPage(context, context.getPackageName());
        dismissRateDialog();
    }

    public static void markLater(Context context) {
    	SettingsStore.putString(context, "rate", "latered", "true");
    	dismissRateDialog();
    }
}
