/*
 * Hosts a ViewSelectorFilter and relays its filter choices to an OnFilterBarViewListener. Each
 * constructor stores the source bitmap before calling init, and one also stores the selected
 * position; the other leaves pos at 0. init passes both to the selector before initData builds its
 * list. Choices reach mListener only after setOnFilterBarViewListener has been called.
 */
package com.miribex.PhotoFeeling.activity.filterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.widget.LayoutMaskListener;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.view.WBResourceChangedListener;

public class FilterBarView extends RelativeLayout {

	private int pos;
	private ViewSelectorFilter bar_effect;
	View layout_pager;
	FilterBarView filter_bottom_bar;
	View layout_mask;

	View bg_function_area;

	protected Bitmap mSrcBitmap;
	private View bg;

	public View.OnClickListener mClickListener;

	private OnFilterBarViewListener mListener;

	private void init(Context context) {
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.view_my_size_filter, this, true);

		if (bar_effect != null) {
			bar_effect.dispose();
		}
		bar_effect = null;
		bar_effect = (ViewSelectorFilter) findViewById(R.id.viewSelectorFilter);
		// The thumbnail and position must reach the selector before initData, because the selected
		// index is applied when its adapter is built.
		bar_effect.setSrcBitmap(mSrcBitmap);
		bar_effect.setPos(pos);
		bar_effect.initData();
		bar_effect.setWBOnResourceChangedListener(new WBResourceChangedListener() {
			@Override
			public void resourceChanged(WBRes res, String copyFileName,
										int totalCount, int position) {
				if (mListener != null) {
					mListener.resourceFilterChanged(res, copyFileName,
							totalCount, position);
				}
			}
		});

		bg = findViewById(R.id.bg);
		// Swallow clicks so they don't reach views underneath
		bg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});

	}

	protected void loadImage(String imgFilePathName) {
		mSrcBitmap = BitmapUtil.decodeFile(imgFilePathName);
		// A failed decode leaves mSrcBitmap null and only shows a toast; callers get no other
		// signal.
		if (mSrcBitmap == null) {
			Toast.makeText(getContext(), "No Enough Storage !", Toast.LENGTH_LONG).show();
		}
	}

	public void dispose() {
		if (bar_effect != null)
			bar_effect.dispose();
		bar_effect = null;
	}

	public FilterBarView(Context context, AttributeSet attrs,
						 Bitmap mSrcBitmap) {
		super(context, attrs);
		this.mSrcBitmap = mSrcBitmap;
		init(context);

	}

	public FilterBarView(Context context, Bitmap mSrcBitmap, int pos) {
		super(context);
		this.mSrcBitmap = mSrcBitmap;
		this.pos = pos;
		init(context);
	}

	public void setOnFilterBarViewListener(OnFilterBarViewListener li) {
		this.mListener = li;
	}

	public interface OnFilterBarViewListener {

		void resourceFilterChanged(WBRes res, String copyFileName,
								   int totalCount, int position);

		void onFilterBarDisappear();

	}

	private LayoutMaskListener onMask;

	public LayoutMaskListener getOnMask() {
		return onMask;
	}

	public void setOnMask(LayoutMaskListener onMask) {
		this.onMask = onMask;
	}

	public Bitmap getmSrcBitmap() {
		return mSrcBitmap;
	}

	/**
	 * Recycles the previous bitmap, including one handed to a constructor, so the caller must stop
	 * using it. The selector built in init keeps its own thumbnail and is not updated here.
	 */
	public void setmSrcBitmap(Bitmap mSrcBitmap) {
		if (this.mSrcBitmap != null) {
			this.mSrcBitmap.recycle();
			this.mSrcBitmap = null;
		}

		this.mSrcBitmap = mSrcBitmap;
	}

	private void clickMask() {
		if (onMask != null) {
			onMask.onClickLayoutMask();
		}
	}
}
