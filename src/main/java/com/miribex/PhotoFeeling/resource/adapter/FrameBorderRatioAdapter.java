/*
 * Lists frame aspect-ratio choices from a caller-supplied list of FrameBorderRatioRes. Each cell
 * shows an entry's icon and name in a box sized through setSize in dp, and a side left at zero
 * falls back to 100 dp. Tapping a cell reports that entry's frame shape and icon to the
 * OnRatioChangeListener.
 */
package com.miribex.PhotoFeeling.resource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.PhotoFeeling.Border.Resource.FrameBorderManager;
import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.resource.res.FrameBorderRatioRes;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.screen.ScreenUtil;

public class FrameBorderRatioAdapter extends BaseAdapter {
	private List<FrameBorderRatioRes> list = new ArrayList<FrameBorderRatioRes>();
	private Context mContext;

	/**
	 * Cell width and height in dp, where zero means the 100 dp default.
	 */
	private int subWidth = 0;
	private int subHeight = 0;

	private OnRatioChangeListener mListener;

	public FrameBorderRatioAdapter(Context context,
	                               List<FrameBorderRatioRes> list) {
		mContext = context;
		// The caller's list reference is kept rather than copied, so changes made through it show
		// after notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_frame_border_ratio, null);
		}
		View root=convertView.findViewById(R.id.root);
		// The cast requires the root view's parent to be a LinearLayout, and the null check skips
		// sizing when no params were generated.
		LinearLayout.LayoutParams rootparams=(LinearLayout.LayoutParams) root.getLayoutParams();
		if(rootparams!=null){
			// Example: setSize(80, 0) gives cells 80 dp wide and 100 dp tall.
			if(subWidth==0)
				rootparams.width=ScreenUtil.dip2px(mContext, 100);
			else
				rootparams.width=ScreenUtil.dip2px(mContext, subWidth);
			if(subHeight==0)
				rootparams.height=ScreenUtil.dip2px(mContext, 100);
			else
				rootparams.height=ScreenUtil.dip2px(mContext, subHeight);

			root.setLayoutParams(rootparams);
		}

		ImageView imgRatio = (ImageView) convertView.findViewById(R.id.img_ratio);
		TextView textRatio = (TextView) convertView.findViewById(R.id.text_ratio);

		final FrameBorderRatioRes res = list.get(position);

		imgRatio.setImageBitmap(res.getIcon());
		textRatio.setText(res.getName());
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at tap time, so it only needs to be set before the first
				// tap, not before binding.
				mListener.onRatioChange(res.getFrameShape(), res.getIcon());
			}
		});

		return convertView;
	}

	public void setOnRatioChangeListener(OnRatioChangeListener l) {
		mListener = l;
	}

	/**
	 * Only views bound after this call pick up the new size; visible cells change on the next
	 * rebind.
	 */
	public void setSize(int w, int h){
		this.subWidth=w;
		this.subHeight=h;
	}

	/**
	 * Receives the tapped entry's frame shape together with its icon bitmap.
	 */
	public interface OnRatioChangeListener {
		public abstract void onRatioChange(FrameBorderManager.FrameShape s, Bitmap bm);
	}

}
