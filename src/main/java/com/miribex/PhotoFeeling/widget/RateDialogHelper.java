package com.miribex.PhotoFeeling.widget;

import android.content.Context;

import org.aurona.lib.feedback.FeedbackListener;
import org.aurona.lib.market.MarketUtil;
import org.aurona.lib.prefs.SharedPreferencesUtil;

public class RateDialogHelper {

	private static int rateThreshold = 5;
    private static LidowRateDialog rateDialog; // Prompt rating dialog
    
	/**
	 * With no dialog showing, this only clears the field. It always leaves rateDialog null.
	 */
	public static void dismissRateDialog(){
		if(rateDialog != null){
			rateDialog.cancel();
		}
		rateDialog = null;
	}
	
	public static void markLiked(Context context) {
    	// Each flag is stored in the "rate" preferences as the string "true".
    	SharedPreferencesUtil.save(context, "rate", "liked", "true");
    }
    
    public static void markFeedbacked(Context context, FeedbackListener feedbackActionListener) {
    	SharedPreferencesUtil.save(context, "rate", "feedbacked", "true");
    	// The listener must be non-null, and it runs before the dialog is dismissed.
    	feedbackActionListener.onFeedback();
    	dismissRateDialog();
    }

    public static void markNotLiked(Context context) {
    	// Unlike the other marks, markLiked and markNotLiked leave the dialog open.
    	SharedPreferencesUtil.save(context, "rate", "notLiked", "true");
    }
    
    public static void markRated(Context context) {
    	SharedPreferencesUtil.save(context, "rate", "rated", "true");
        MarketUtil.openAppPage(context, context.getPackageName());
        dismissRateDialog();
    }

    public static void markLater(Context context) {
    	SharedPreferencesUtil.save(context, "rate", "latered", "true");
    	dismissRateDialog();
    }
}
