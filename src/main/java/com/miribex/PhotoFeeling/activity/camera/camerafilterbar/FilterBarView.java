/*
 * Hosts the camera filter bar: a shutter button, a like button, a pull-down control and a
 * ViewSelectorFilter strip, all sized as fractions of one bar height given to the constructor.
 * When the strip reports a new selection, the view sets the like button from the names stored
 * under the "filter_like" setting, records the selected position and passes the event on to its
 * OnFilterBarViewListener. The like button toggles the heart on that recorded position in the
 * strip and its own selected state, then tells the listener. The view drops strip and like events
 * while no listener is set, so setOnFilterBarViewListener should be called before the user can
 * interact.
 */
package com.miribex.PhotoFeeling.activity.camera.camerafilterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import brayden.best.libcamera.widget.OnMaskListener;

import com.miribex.PhotoFeeling.R;

import org.aurona.instafilter.res.InstaFilterRes;
import org.aurona.lib.util.SettingsStore;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.view.WBResourceChangedListener;

public class FilterBarView extends RelativeLayout {

	protected Bitmap mSrcBitmap;

	private Context mContext;
	private ViewSelectorFilter bar_effect;
	private ImageView likeFilterImg;
	
	/**
	 * Optional extra handler run after the listener is told that the pull-down control was tapped.
	 */
	public View.OnClickListener mClickListener;
	/**
	 * Position handed to the strip through setPos before its data is initialized.
	 */
	private int pos ;
	private OnMaskListener onMask;
	private View bg;
	/**
	 * Full height of the bar in pixels. Every child height in init is derived from it.
	 */
	private int bar_height ;

	public FilterBarView(Context context, Bitmap bitmap, int id, int tempbar_height) {
		super(context);
		mSrcBitmap = bitmap;
		pos = id;
		bar_height = tempbar_height;
		init(context);
	}

	/**
	 * Inflates the layout into this view and splits the bar height in 29ths: the shutter row takes
	 * 8/29, and the filter strip takes 13/29 with an 8/29 top margin so it sits right under the
	 * shutter row. For bar_height 290 that gives a 80 px shutter row and a 130 px strip starting
	 * at 80 px.
	 */
	private void init(Context context) {
		mContext = context;

		((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_size_filter, this, true);
		RelativeLayout camera_filter_layout = (RelativeLayout) this.findViewById(R.id.camera_filter_layout); 
		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)camera_filter_layout.getLayoutParams();
		param.height = bar_height;
		camera_filter_layout.setLayoutParams(param);
		
		FrameLayout camera_shutter_filter_ly = (FrameLayout) this.findViewById(R.id.camera_shutter_filter_ly); 
		RelativeLayout.LayoutParams params_shutter_filter_ly = (RelativeLayout.LayoutParams)camera_shutter_filter_ly.getLayoutParams();
		params_shutter_filter_ly.height =  (int) ( bar_height * 8 / (float)29);
		camera_shutter_filter_ly.setLayoutParams(params_shutter_filter_ly);
		
		FrameLayout layout_filter_container = (FrameLayout) this.findViewById(R.id.layout_filter_container); 
		RelativeLayout.LayoutParams params_layout_filter_container = (RelativeLayout.LayoutParams)layout_filter_container.getLayoutParams();
		params_layout_filter_container.height =  (int) ( bar_height * 13 / (float)29);
		params_layout_filter_container.topMargin =  (int) (bar_height * 8 / (float)29);
		layout_filter_container.setLayoutParams(params_layout_filter_container);
				
		if (bar_effect != null) {
			bar_effect.dispose();
		}
		bar_effect = null;
		bar_effect = (ViewSelectorFilter) this.findViewById(R.id.viewSelectorFilter);
		// The strip is given its bitmap, height and position before initData so that its data is
		// built with these values.
		bar_effect.setSrcBitmap(mSrcBitmap);
		bar_effect.setFilterBarHeight((int) (bar_height * 13 / (float)29));
		bar_effect.setPos(pos);
		bar_effect.initData();
		bar_effect.setWBOnResourceChangedListener(new WBResourceChangedListener() {

			@Override
			public void resourceChanged(WBRes res, String tag, int position, int pos) {
				if (likeFilterImg.getVisibility() == View.INVISIBLE) {
					likeFilterImg.setVisibility(View.VISIBLE);
				}
				if (mListener != null) {

					String name = ((InstaFilterRes) res).getName();

					String filter_like_Name = SettingsStore.getString(mContext.getApplicationContext(), "setting", "filter_like");

					if (filter_like_Name != null) {
						// A substring test on the stored setting value, so a name counts as liked
						// if it appears anywhere in that string.
						if (filter_like_Name.contains(name)) {
							likeFilterImg.setSelected(true);
						} else {
							likeFilterImg.setSelected(false);
						}
					} else {
						likeFilterImg.setSelected(false);
					}

					// Only updated while a listener is set. The like button acts on this position.
					mCurrentSelectFilterPos = pos;
					mListener.resourceFilterChanged(res, tag, position, pos);
				}
			}
		});

		View camera_shutter_filter_img = this.findViewById(R.id.camera_shutter_filter_img);
		camera_shutter_filter_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onFilterBarShutter();
				}
			}
		});

		likeFilterImg = (ImageView) this.findViewById(R.id.camera_like_filter_img);
		likeFilterImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					if (bar_effect != null) {
						Log.i("FilterBar", "likeFilterImg  setLikeSelected(pos):" + mCurrentSelectFilterPos);
						// Toggles the heart on the strip item at the last selected position. No
						// setting is written here.
						bar_effect.setLikeSelected(mCurrentSelectFilterPos);
					}
					if (likeFilterImg.isSelected()) {
						likeFilterImg.setSelected(false);
					} else {
						likeFilterImg.setSelected(true);
					}
					mListener.onFilterBarLikeWhich();
				}
			}
		});
		View camera_pull_down_ly = this.findViewById(R.id.camera_pull_down_ly);
		camera_pull_down_ly.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the listener and then mClickListener are notified, in that order.
				mListener.onFilterBarDisappear();
				if (mClickListener != null) {
					mClickListener.onClick(v);
				}
			}
		});

		// Hidden until the strip reports its first selection, because before that there is no
		// filter for the button to refer to.
		likeFilterImg.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Strip position of the filter most recently reported by resourceChanged; it starts at 0.
	 */
	private int mCurrentSelectFilterPos = 0;

	public void dispose() {
		if (bar_effect != null) {
			bar_effect.dispose();
		}
		bar_effect = null;
	}

	public Bitmap getmSrcBitmap() {
		return mSrcBitmap;
	}

	protected void loadImage(String filePath) {
		// A null result means the decode failed. The field stays null and only a toast is shown.
		mSrcBitmap = org.aurona.lib.bitmap.BitmapUtil.decodeFile(filePath);
		if (mSrcBitmap == null) {
			Toast.makeText(this.getContext(), "No Enough Storage !", Toast.LENGTH_LONG).show();
		}
	}

	private OnFilterBarViewListener mListener;

	public void setOnFilterBarViewListener(OnFilterBarViewListener listener) {
		mListener = listener;
	}

	public void setBarViewColor(int color) { 
		 findViewById(R.id.camera_filter_layout).setBackgroundColor(color); 
	}


	public interface OnFilterBarViewListener {

		void resourceFilterChanged(WBRes res, String name, int position, int pos);

		void onFilterBarShutter();

		void onFilterBarLikeWhich();

		void onFilterBarDisappear();
	}

	/**
	 * Recycles the bitmap currently held before storing the new one, so callers must not draw the
	 * old bitmap after this call.
	 */
	public void setmSrcBitmap(Bitmap mOritinalBitmap) {
		if (mSrcBitmap != null) {
			mSrcBitmap.recycle();
			mSrcBitmap = null;
		}
		mSrcBitmap = mOritinalBitmap;
	}
}
