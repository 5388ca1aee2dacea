/*
 * Static helpers for the rating dialog: they record outcomes as string flags in SettingsStore's
 * rate group and close the registered dialog.
 */
package com.miribex.lib.rate;

import android.content.Context;

import com.miribex.PhotoFeeling.rate.FeedbackCallback;

import org.aurona.lib.market.MarketLauncher;
import org.aurona.lib.util.SettingsStore;

public class RateHelper {

	// The dialog that dismiss closes: the last one made.
	static LRateDialog cachedDialog;
	private static int showCountLimit = 3;
	/**
	 * Cancels the registered dialog if there is one and clears the reference, so a second call
	 * does nothing.
	 */
	public static void dismiss()
	{
		if(cachedDialog != null)
		{
			cachedDialog.cancel();
		}
		cachedDialog = null;
	}
	public static void markLiked(Context context)
	{
		SettingsStore.putString(context, "rate", "liked", "true");
	}
	public static void markNotLiked(Context context)
	{
		SettingsStore.putString(context, "rate", "notLiked", "true");
	}
	/**
	 * Stores the rated flag, opens this app's page through MarketLauncher, then closes the dialog.
	 */
	public static void markRated(Context context)
	{
		SettingsStore.putString(context, "rate", "rated", "true");
		MarketLauncher.openAppPage(context, context.getPackageName());
		dismiss();
	}
	
	/**
	 * The callback is invoked directly, so it must not be null; the feedbacked flag is written
	 * before it runs.
	 */
	public static void submitFeedback(Context context,FeedbackCallback callback)
	{
		SettingsStore.putString(context, "rate", "feedbacked", "true");
		callback.onSubmit();
		dismiss();
	}
	
}
