/*
 * A non-cancelable rating dialog that moves between three screens, Like, Rate and Suggest, each
 * with its own tip text, title icon and left and right buttons. Clicks store choices as strings in
 * SettingsStore's rate group, may switch mode and redraw through refreshContent, and close the
 * dialog through RateHelper.dismiss, which finds this instance because the constructor registers
 * it.
 */
package com.miribex.lib.rate;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.rate.FeedbackCallback;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.util.SettingsStore;

public class LRateDialog extends AlertDialog {

	public enum Mode
	{
		Like,
		Rate,
		Suggest
	}
	
	
	private TextView tipsText;
	private TextView leftButtonText;
	private TextView rightButtonText;
	private ImageView leftButtonImage;
	private ImageView rightButtonImage;
	private ImageView iconImage;
	private FeedbackCallback feedbackCallback;
	private Mode mode;
	private Context context;
	private Bitmap iconBitmap;
	private boolean alreadyLiked = false;
	
	/**
	 * Like mode shows image buttons and hides their text; Rate and Suggest do the reverse. Each
	 * branch clears the ImageView before recycling the old icon so a recycled bitmap is never left
	 * on screen, then loads the new one. A null mode leaves the views untouched.
	 */
	private void refreshContent()
	{
		if (mode == Mode.Like)
		{
			tipsText.setText(R.string.rate_like);
			leftButtonImage.setVisibility(View.VISIBLE);
			leftButtonText.setVisibility(View.INVISIBLE);
			rightButtonImage.setVisibility(View.VISIBLE);
			rightButtonText.setVisibility(View.INVISIBLE);
			
			iconImage.setImageBitmap(null);
			if(iconBitmap != null && !iconBitmap.isRecycled())
			{
				iconBitmap.recycle();
			}
			iconBitmap = null;
			iconBitmap = BitmapUtil.loadResource(context.getResources(), brayden.best.libcamera.R.drawable.v_title_like);
			iconImage.setImageBitmap(iconBitmap);
	

		}
		
		if (mode == Mode.Rate)
		{
			if(alreadyLiked)
			{
				tipsText.setText(R.string.rate_5stars);
			}
			else
			{
				tipsText.setText(R.string.rate_5stars_2);	
			}
			
			leftButtonImage.setVisibility(View.INVISIBLE);
			rightButtonImage.setVisibility(View.INVISIBLE);
			leftButtonText.setText(R.string.rate_5stars_left);
			rightButtonText.setText(R.string.rate_5stars_right);
			leftButtonText.setVisibility(View.VISIBLE);
			rightButtonText.setVisibility(View.VISIBLE);
			
			iconImage.setImageBitmap(null);
			if(iconBitmap != null && !iconBitmap.isRecycled())
			{
				iconBitmap.recycle();
			}
			iconBitmap = null;
			iconBitmap = BitmapUtil.loadResource(context.getResources(), brayden.best.libcamera.R.drawable.v_title_go);
			iconImage.setImageBitmap(iconBitmap);
				
		}
		
		if (mode == Mode.Suggest)
		{
			tipsText.setText(R.string.rate_suggest);
			leftButtonImage.setVisibility(View.INVISIBLE);
			rightButtonImage.setVisibility(View.INVISIBLE);
			leftButtonText.setText(R.string.rate_suggest_left);
			rightButtonText.setText(R.string.rate_suggest_right);
			leftButtonText.setVisibility(View.VISIBLE);
			rightButtonText.setVisibility(View.VISIBLE);
			
			iconImage.setImageBitmap(null);
			if(iconBitmap != null && !iconBitmap.isRecycled())
			{
				iconBitmap.recycle();
			}
			iconBitmap = null;
			iconBitmap = BitmapUtil.loadResource(context.getResources(), brayden.best.libcamera.R.drawable.v_title_go);
			iconImage.setImageBitmap(iconBitmap);
			
		}
		
		
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.dialog_rate);
		// When ScreenUtil reports a minimum width above 500, the content is pinned to 400 dp wide
		// and the icon to 400 by 88 dp.
		int minW = ScreenUtil.getScreenMinWidth(context);
		if(minW > 500)
		{
			findViewById(R.id.rateContent).getLayoutParams().width = ScreenUtil.dip2px(context,400.0f);
		    
		}
		
		tipsText = (TextView) findViewById(R.id.tips);
		leftButtonText = (TextView) findViewById(R.id.leftbuttonText);
		rightButtonText = (TextView) findViewById(R.id.rightbuttonText);
		leftButtonImage = (ImageView) findViewById(R.id.leftbuttonImage);
		rightButtonImage = (ImageView) findViewById(R.id.rightbuttonImage);
		iconImage = (ImageView) findViewById(R.id.imageIcon);
		if(minW > 500)
		{
			iconImage.getLayoutParams().width =  ScreenUtil.dip2px(context,400.0f);
		    iconImage.getLayoutParams().height =  ScreenUtil.dip2px(context,88.0f);
		}
		
		
		findViewById(R.id.leftbutton).setOnClickListener(new LeftButtonListener());
		findViewById(R.id.rightbutton).setOnClickListener(new RightButtonListener());
		
		// The views must be looked up first, since refreshContent writes to them.
		refreshContent();
		
		// Back cannot close the dialog, so it closes through RateHelper.dismiss from the buttons.
		this.setCancelable(false);
		
	}

	private class LeftButtonListener implements android.view.View.OnClickListener
	{
		public void onClick(View v) {
			// Left in Like mode moves to the suggestion screen; the first time, when no unlike
			// value is stored, it writes that value and sets keyusecount to -5, and on later times
			// it records notLiked instead.
			if (mode == Mode.Like)
			{
				mode = Mode.Suggest;
				refreshContent();
				String unlike = SettingsStore.getString(context, "rate", "unlike");
				if(unlike == null)
				{
					SettingsStore.putString(context, "rate", "unlike", "true");
					SettingsStore.putString(context, "rate", "keyusecount", String.valueOf(-5));
				}
				else
				{
					RateHelper.markNotLiked(context);
				}
                
			} else if (mode == Mode.Rate)
			{
				// Declining to rate stores -5 as keyusecount before closing.
				SettingsStore.putString(context, "rate", "keyusecount", String.valueOf(-5));
				RateHelper.dismiss();
			} else if (mode == Mode.Suggest)
			{
				RateHelper.dismiss();
			}else{
				RateHelper.dismiss();
			}
		}
	}

	private class RightButtonListener implements android.view.View.OnClickListener
	{
		public void onClick(View v) {
			if (mode == Mode.Like)
			{
				// With alreadyLiked set, Right moves on to the rate screen and keeps the dialog
				// open; otherwise it records the like and closes.
				if(alreadyLiked)
				{
					mode = Mode.Rate;
					refreshContent();
					RateHelper.markLiked(context);
				}
				else
				{
					RateHelper.markLiked(context);
					RateHelper.dismiss();
				}
			} else
			{
				// In Rate mode Right opens the market page; in Suggest mode it runs the feedback
				// callback; both paths then close the dialog.
				if(mode == Mode.Rate)
				{
					RateHelper.markRated(context);
				}
				if(mode == Mode.Suggest)
				{
					RateHelper.submitFeedback(context,feedbackCallback);
				}
				
			} 
		}
	}

	/**
	 * Registering here makes RateHelper.dismiss close the most recently constructed dialog,
	 * whether or not it has been shown.
	 */
	protected LRateDialog(Context context, Mode mode, FeedbackCallback feedbackCallback) {
		super(context);
		this.context = context;
		this.mode = mode;
		this.feedbackCallback = feedbackCallback;
		RateHelper.cachedDialog = this;
	}

}
