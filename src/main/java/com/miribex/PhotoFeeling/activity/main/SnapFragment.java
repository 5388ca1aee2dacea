/*
 * Runs the text snap screen: it shows BitmapHolder.input in a SnapView, opens a text entry layer
 * when the add button is pressed, and places each entered text onto the image as a snap. The add
 * button's icon tracks the limit of three snaps: adding the third shows the blocked icon, and
 * removing a snap from the view restores the normal one. Accepting stores the view's rendered
 * bitmap in BitmapHolder.result and closes with RESULT_OK, while back closes as cancelled.
 */
package com.miribex.PhotoFeeling.activity.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.miribex.PhotoFeeling.Application.PhotoFeelingApplication;
import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.LidowFragmentFather;
import com.miribex.PhotoFeeling.view.DragSnapView;
import com.miribex.PhotoFeeling.view.SnapView;
import com.facebook.ads.AdView;

import org.aurona.lib.holder.BitmapHolder;
import org.aurona.sysad.manager.AdManager;
import org.aurona.sysad.manager.AdManagerHolder;

/**
 * Lets the user add up to three text snaps onto the source image and returns the rendered result
 * through BitmapHolder.
 */
public class SnapFragment extends LidowFragmentFather {

	private AdView adViewFacebook;
	private SnapView snapView;
	private View editLayout;
	private EditText editText;
	private View editTagLayout;

	private InputMethodManager imm;

	private ImageView addBtn;

	/**
	 * Hides the entry layer and adds the typed text as a snap; at three snaps the add button shows
	 * the blocked icon.
	 */
	private void doneEditText() {
		editLayout.setVisibility(View.INVISIBLE);
		snapView.addSnap(editText.getText());
		if (snapView.getSnapCount() >= 3) {
			addBtn.setImageResource(R.drawable.img_snap_no);
		}
	}

	protected void initContentView() {
		setContentView(R.layout.activity_snap);
		snapView = (SnapView) findViewById(R.id.snap_view);
		findViewById(R.id.light_leak_back).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						onBackPressed();
					}
				});

		findViewById(R.id.overlayAccept).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						onOkClick();
					}
				});

		addBtn = (ImageView) findViewById(R.id.add_snap_btn);
		addBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showEditView();
			}
		});

		editLayout = findViewById(R.id.mask_layout);
		editText = (EditText) findViewById(R.id.edit_tag_text);
		// Returns true for every editor action, so the keyboard action is always consumed here;
		// only Done adds the snap and hides the keyboard.
		editText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					doneEditText();
					imm.hideSoftInputFromWindow(
							editText.getApplicationWindowToken(), 0);
				}
				return true;
			}
		});
		editLayout.setVisibility(View.INVISIBLE);
		// Assigned after the listeners are set up, but they use it only when a button or key is
		// pressed later.
		imm = (InputMethodManager) editText.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		findViewById(R.id.edit_tag_back).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						editLayout.setVisibility(View.INVISIBLE);
						imm.hideSoftInputFromWindow(
								editText.getApplicationWindowToken(),
								0);
					}
				});
		findViewById(R.id.edit_tag_accept).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						doneEditText();
						imm.hideSoftInputFromWindow(
								editText.getApplicationWindowToken(),
								0);
					}
				});

		editTagLayout = findViewById(R.id.edit_tag_layout);
		// Removing a snap drops the count below three, so the add button gets its normal icon
		// back.
		snapView.setRemoveSnapListener(new DragSnapView.RemoveSnapListener() {

			@Override
			public void removeSnap() {
				addBtn.setImageResource(R.drawable.btn_add_snap_selector);
			}
		});
	}

	protected void initIntentParam() {

	}

	protected void measureNoAd() {

	}

	public boolean onBackPressed() {

		setResult(Activity.RESULT_CANCELED, null);

		this.finish();
		return true;
	}

	public void onDestroy() {
		super.onDestroy();
		// Frees the shared ad manager and clears the banner layout, which may be missing from this
		// layout.
		AdManager adHelper = AdManagerHolder.getInstance();
		adHelper.release();
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_banner);
		if (adLayout != null) {
			adLayout.removeAllViews();
		}
		if (adHelper != null) {
			adHelper.release();
		}
		if (adViewFacebook != null) {
			adViewFacebook.destroy();
		}
	}

	protected void onOkClick() {
		Bitmap resultBitmap = snapView.getResultBitmap();
		// When there is no usable bitmap the screen closes as cancelled.
		if ((resultBitmap != null) && (!resultBitmap.isRecycled())) {
			BitmapHolder.result = resultBitmap;
			setResult(Activity.RESULT_OK, null);
			dismissProcessDialog();
			this.finish();
		} else {
			setResult(Activity.RESULT_CANCELED, null);
			this.finish();
		}
	}

	public void onResume() {
		super.onResume();

		// Read again on every resume; without a usable input the screen closes as cancelled and
		// shows a toast.
		Bitmap src = BitmapHolder.input;
		if ((src != null) && (!src.isRecycled())) {
			snapView.setImage(src);
		} else {
			setResult(Activity.RESULT_CANCELED, null);

			this.finish();

			Toast.makeText(PhotoFeelingApplication.getContext(), R.string.no_image,
					Toast.LENGTH_LONG).show();
		}
	}

	public void showEditView() {
		// At three snaps only the icon changes and no entry layer opens; otherwise the text is
		// cleared, focused and the keyboard shown.
		if (snapView.getSnapCount() >= 3) {
			addBtn.setImageResource(R.drawable.img_snap_no);
		} else {
			addBtn.setImageResource(R.drawable.btn_add_snap_selector);
			editLayout.setVisibility(View.VISIBLE);
			editText.setText("");
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			imm.showSoftInput(editText, 0);
		}
	}
}
