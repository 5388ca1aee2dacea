/*
 * Shows a lock dialog built from a splash layout whose native ad area starts hidden. initView
 * inflates the view once and wires its ok button to dismiss the current dialog. isLockShowing
 * wraps that same view in a new Dialog on each call, but only while ready is true; otherwise it
 * shows nothing and returns false.
 */
package com.miribex.PhotoFeeling.ad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miribex.PhotoFeeling.R;

public class SplashLockAd implements LockAdCallback {
	String placement;
	private FrameLayout nativeAdContainer;
	private Dialog dialog;
	private View dialogView;
	LockAdListener listener;

	boolean ready = false;

	/**
	 * All failures are caught and dropped. If inflation itself fails, dialogView stays null and
	 * isLockShowing shows nothing.
	 */
	public void initView(Context context) {
		try {

			dialogView = View.inflate(context, R.layout.dialog_splash_lock, null);
			nativeAdContainer = (FrameLayout) dialogView.findViewById(R.id.ly_home_nativead);
			View ok = dialogView.findViewById(R.id.ok);
			// Dismisses whichever Dialog isLockShowing created last, since each call replaces the
			// field.
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(dialog!=null){
						dialog.dismiss();
					}
				}
			});
			nativeAdContainer.setVisibility(View.GONE);

		} catch (Exception ex) {
			Log.d("initsticker", ex.toString());
		} catch (Throwable t) {
		}
	}

	public void setListener(LockAdListener listener) {
		this.listener = listener;
	}


	public void setPlacement(final String placement) {
		this.placement = placement;
		if (ready) {

		}
	}

	public void release() {
	}


	public boolean isLockShowing(Activity activity) {
		boolean result = false;
		if (dialogView != null&&ready) {
			dialog = new Dialog(activity, R.style.Dialog_loading);
			// The view may still sit in an earlier dialog's parent, and Android rejects setting a
			// view that already has a parent as content, so it is detached first.
			ViewGroup viewParent = (ViewGroup) dialogView.getParent();
			if (viewParent != null) {
				viewParent.removeAllViews();
			}
			dialog.setContentView(dialogView);
			dialog.show();
			result = true;
		}
		return result;
	}
}
