/*
 * Adapter for the horizontal strip of filter thumbnails. Each row is sized from one bar height and
 * shows an icon, a caption, a selection marker and a heart. Liked filters are found by testing
 * whether each caption occurs in one stored string. The first sum_like positions are the liked
 * group, and the last of them gets a wider cell with a divider. getView records the view last
 * bound to each position in posViewMap; setSelectedStatus and setLikeSelected use that map to
 * change markers on screen without a full rebind.
 */
package com.miribex.PhotoFeeling.activity.camera.camerafilterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.aurona.lib.view.image.BorderImageView;

import com.miribex.PhotoFeeling.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aurona.instafilter.res.InstaFilterRes;
import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.resource.WBRes;

public class LidowFilterAdapter extends BaseAdapter {
	private Context mContext;
	private InstaFilterRes[] mResArray;
	private LayoutInflater mInflater = null;
	/**
	 * Every holder ever created, so dispose can recycle all icon bitmaps, including those of rows
	 * that are off screen.
	 */
	private List<Holder> holderArr = new ArrayList<LidowFilterAdapter.Holder>();
	/**
	 * Position whose selection marker is shown, or -1 when none is. getView reads it, so the
	 * marker is right when the row is bound later.
	 */
	private int selectpos = -1;
	/**
	 * Position to the view last bound to it. A recycled view can stay listed under older positions
	 * as well.
	 */
	HashMap<Integer, View> posViewMap = new HashMap<Integer, View>();
	ImageView mCurSelectedItem;
	Holder mCurSelectedHolder;
	/**
	 * Null unless a non-empty string is passed to the constructor. A null value means no heart is
	 * shown on any row.
	 */
	private String mLikeFiltersStr = null;
	private int mBarHeight;
	/**
	 * Number of leading positions that form the liked group. A value of 0 or less means no row is
	 * widened.
	 */
	private int sum_like;

	public LidowFilterAdapter(Context context, InstaFilterRes[] mResArray2, int barHeight, String like_filters_str, int sumWithoutLike) {
		mContext = context;
		mBarHeight = barHeight;
		sum_like = sumWithoutLike;
		// An empty string is stored as null, so getView's null check covers both cases.
		if (like_filters_str != null && like_filters_str.length() > 0) {
			mLikeFiltersStr = like_filters_str;
		}
		mResArray = mResArray2;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void dispose() {
		for (int i = 0; i < holderArr.size(); i++) {
			holderArr.get(i).dispose();
		}
		holderArr.clear();
	}

	private int mSelectBorderColor = Color.argb(185, 87, 215, 194);

	private static class Holder {
		
		/**
		 * Removes the bitmap from the view before recycling it, so the view never draws a recycled
		 * bitmap. The drawable is assumed to be a BitmapDrawable.
		 */
		private void recycleImageView(ImageView view) {
			if (view != null) {
				Drawable d = view.getDrawable();
				view.setImageBitmap(null);
				if (d != null) {
					BitmapDrawable bd = (BitmapDrawable) d;
					bd.setCallback(null);
					Bitmap bitmap = bd.getBitmap();
					if (bitmap != null && !bitmap.isRecycled()) {
						bitmap.recycle();
					}
				}
			}
		}

		public ImageView imageView;
		public BorderImageView borderImageview;
		public ImageView imageViewSelected;
		public TextView txt_name;
		public ImageView likeView;
		public View filter_like_divide_line;

		public void dispose() {
			recycleImageView(imageView);
		}
	}

	@Override
	public int getCount() {
		int cnt = 0;
		if (mResArray != null) {
			cnt = mResArray.length;
		}
		return cnt;
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		if (mResArray != null) {
			object = mResArray[position];
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public int getSelectpos() {
		return selectpos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Sizes are applied only when a row is inflated. A recycled row keeps the sizes it already
		// has, except for the width of ly_item, which is set again below on every bind.
		mResArray[position].setContext(mContext);
		View view = null;
		Holder holder = null;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.camera_adapter_lidow_filter_item, parent, false);
			ViewGroup ly_item = (ViewGroup) view.findViewById(R.id.ly_item);
			ViewGroup.LayoutParams params = ly_item.getLayoutParams();
			params.height = mBarHeight;
			params.width = mBarHeight;
			ly_item.setLayoutParams(params);
			
			FrameLayout framelayout_divide_line = (FrameLayout) view.findViewById(R.id.framelayout_divide_line);
			RelativeLayout.LayoutParams params_divide_line = (RelativeLayout.LayoutParams)framelayout_divide_line.getLayoutParams();
			// For mBarHeight 100 the divider is 20 x 80 px, the filter cell is 80 px wide, both
			// icons are 70 x 70 px and the caption is 20 x 80 px.
			params_divide_line.width =   (int) ( mBarHeight  * 0.2f );
			params_divide_line.height  =   (int) ( mBarHeight  * 0.8f );
			framelayout_divide_line.setLayoutParams(params_divide_line);
			
			FrameLayout ly_filter_item = (FrameLayout) view.findViewById(R.id.ly_filter_item);
			RelativeLayout.LayoutParams params_ly_filter_item = (RelativeLayout.LayoutParams)ly_filter_item.getLayoutParams();
			params_ly_filter_item.width =   (int) ( mBarHeight  * 0.8f );
			ly_filter_item.setLayoutParams(params_ly_filter_item);
			
			BorderImageView imageView = (BorderImageView) view.findViewById(R.id.img_main);
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) imageView.getLayoutParams();
			lp.height   =   (int) ( mBarHeight  * 0.7f );
			lp.width   =   (int) ( mBarHeight  * 0.7f );
			imageView.setLayoutParams(lp);
			
			ImageView imageViewSelected = (ImageView) view.findViewById(R.id.img_selected_main);
			FrameLayout.LayoutParams lp_selected = (FrameLayout.LayoutParams) imageViewSelected.getLayoutParams();
			lp_selected.height   =   (int) ( mBarHeight  * 0.7f );
			lp_selected.width   =   (int) ( mBarHeight  * 0.7f );
			imageViewSelected.setLayoutParams(lp_selected);
			
			TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
			FrameLayout.LayoutParams lp_text = (FrameLayout.LayoutParams) txt_name.getLayoutParams();
			lp_text.height = (int) ( mBarHeight * 0.2f);
			lp_text.width = (int) ( mBarHeight * 0.8f);

			// The caption font is the 20% text-row height converted from pixels to dip and divided
			// by 1.3, so the text fits inside that row.
			txt_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ScreenUtil.px2dip(mContext, mBarHeight * 0.2f) / 1.3f);
			txt_name.setLayoutParams(lp_text);
			
			ImageView img_like = (ImageView) view.findViewById(R.id.img_like);
			FrameLayout.LayoutParams lp_like = (FrameLayout.LayoutParams) img_like.getLayoutParams();
			img_like.setLayoutParams(lp_like);
			// Same id as framelayout_divide_line above, so this is the same divider view.
			View filter_like_divide_line = view.findViewById(R.id.framelayout_divide_line);

			holder = new Holder();
			holder.imageView = imageView;
			holder.likeView = img_like;
			holder.txt_name = txt_name;
			holder.filter_like_divide_line = filter_like_divide_line;
			// borderImageview and imageView refer to one view.
			holder.borderImageview = imageView;
			holder.imageViewSelected = imageViewSelected;
			
			view.setTag(holder);
			holderArr.add(holder);

		} else {
			view = convertView;
			holder = (Holder) view.getTag();
		}
		if (holder == null) {
			view = null;
		} else {
			if (mResArray != null) {
				// Recycles the icon the row showed before it takes the icon for its new position.
				holder.dispose();
				WBRes res = mResArray[position];
				res.setContext(mContext);
				holder.imageView.setImageBitmap(res.getIconBitmap());
				holder.txt_name.setText(res.getShowText());
				if (selectpos != position) {
					holder.imageViewSelected.setVisibility(View.INVISIBLE);
					holder.imageViewSelected.invalidate();
				} else {
					holder.imageViewSelected.setVisibility(View.VISIBLE);
					holder.imageViewSelected.invalidate();
				}
				if (mLikeFiltersStr != null) {
					// Substring test: a caption that occurs anywhere in the stored string shows
					// the heart.
					if (mLikeFiltersStr.contains(res.getShowText())) {
						holder.likeView.setVisibility(View.VISIBLE);
					} else {
						holder.likeView.setVisibility(View.INVISIBLE);
					}
				} else {
					holder.likeView.setVisibility(View.INVISIBLE);
				}
				// The last liked filter gets a wider item with a divider after it
				ViewGroup ly_item = (ViewGroup) view.findViewById(R.id.ly_item);
				ViewGroup.LayoutParams params = ly_item.getLayoutParams();
				// For sum_like 3 only position 2 matches and becomes 1.2 times mBarHeight wide.
				// Every other row is reset to mBarHeight wide with no divider, which also undoes
				// the widening on a recycled view.
				if (sum_like > 0 && position == sum_like - 1) {
					params.height = mBarHeight;
					params.width = (int) ( mBarHeight*1.2f) ;
					holder.filter_like_divide_line.setVisibility(View.VISIBLE);
				} else {
					params.width = mBarHeight;
					holder.filter_like_divide_line.setVisibility(View.GONE);
				}
				ly_item.setLayoutParams(params);
			}
			// Overwrites any earlier view for this position, so later marker changes act on the
			// most recent binding.
			posViewMap.put(position, view);
		}
		return view;
	}

	/**
	 * Flips the heart on the row currently bound to pos and does nothing if no view has been bound
	 * to it. mLikeFiltersStr is not changed, so a later rebind shows the heart from that string
	 * again.
	 */
	public void setLikeSelected(int pos) {
		if (posViewMap != null && posViewMap.get(pos) != null) {
			View view = posViewMap.get(pos);

			Holder holder = (Holder) view.getTag();
			if (holder.likeView.getVisibility() == View.VISIBLE) {
				holder.likeView.setVisibility(View.INVISIBLE);
			} else {
				holder.likeView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Stores pos first so a later getView shows the marker, then hides the marker of the previous
	 * selection and shows the one on pos's bound row. For example, selecting 2 and then 5 hides
	 * row 2's marker and shows row 5's.
	 */
	public void setSelectedStatus(int pos) {
		this.selectpos = pos;
		View view = posViewMap.get(pos);
		if (view != null) {
			Holder holder = (Holder) view.getTag();
			ImageView tempSelectImg = holder.imageViewSelected;

			// The previous marker is hidden only when the newly selected view differs, so
			// selecting the same row again leaves its marker shown.
			if (tempSelectImg != mCurSelectedItem) {
				if (mCurSelectedItem != null) {
					mCurSelectedItem.setVisibility(View.INVISIBLE);
					mCurSelectedItem.invalidate();
				}
				mCurSelectedItem = tempSelectImg;
				mCurSelectedHolder = holder;

			}

			if (mCurSelectedItem != null) {
				mCurSelectedItem.setVisibility(View.VISIBLE);
				mCurSelectedItem.invalidate();
			}
		}
	}

	private boolean isBottomSelState = false;
}
