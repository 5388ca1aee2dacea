/*
 * Feeds a list of filter styles from a FilterStyleManager. Each thumbnail gets half of the screen
 * width left after 100 dp, shown with its name and a lock badge, and taps are passed on by
 * position to an OnItemClickListener. The manager, context and listener are set through chained
 * setters and must be set before the view asks for items, because getCount and getView read them
 * directly. dispose releases the manager and drops the listener.
 */
package com.miribex.PhotoFeeling.resource.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.resource.manager.FilterStyleManager;
import com.miribex.PhotoFeeling.resource.res.WBImageLockRes;

import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.ResManager;

public class FilterStyleAdapter extends BaseAdapter {

	private Context mContext;
	private FilterStyleManager manager;
	private OnItemClickListener listener;

	public FilterStyleAdapter() {
	}

	public void dispose(){
		if(manager != null){
			manager.dispose();
		}

		if(listener != null){
			listener = null;
		}
	}

	public FilterStyleAdapter setManager(ResManager Manager){
		// The cast requires the given ResManager to be a FilterStyleManager; any other kind throws
		// ClassCastException here.
		manager = (FilterStyleManager)Manager;
		return this;
	}

	public FilterStyleAdapter setContext(Context context) {
		this.mContext = context;
		return this;
	}

	public FilterStyleAdapter setOnItemClickListener( OnItemClickListener clickListener){
		this.listener = clickListener;
		return this;
	}


	@Override
	public int getCount() {
		// The count comes straight from the manager, so setManager must have been called first.
		return manager.getCount();
	}

	@Override
	public WBRes getItem(int position) {
		return manager.getRes(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_filterstyle, parent, false);
		}
		// Two columns share the screen after a 100 dp margin, and integer division floors. If the
		// screen is 1080 px and dip2px returns 300, width is (1080-300)/2 = 390 and height is
		// 390*8/13 = 240.
		int width=(ScreenUtil.getScreenWidth(mContext)- ScreenUtil.dip2px(mContext, 100))/2;
		int height=width*8/13;


		final ImageView imageview = (ImageView) convertView
				.findViewById(R.id.item);
		final TextView tv= (TextView) convertView.findViewById(R.id.filter_name);
		// The cast requires the item layout to place the image inside a FrameLayout.
		FrameLayout.LayoutParams params1 =(FrameLayout.LayoutParams) imageview.getLayoutParams();
		params1.width=width;
		params1.height=height;

		final ImageView lock=(ImageView)convertView.findViewById(R.id.lock);

		if(manager!=null){
			// Every resource the manager returns must be a WBImageLockRes, or this cast throws.
			final WBImageLockRes res= (WBImageLockRes) manager.getRes(position);
			if(res!=null){
				imageview.setImageBitmap(res.getIconBitmap());
				tv.setText(res.getShowText());

				// Visibility is set in both branches because a recycled view still carries the
				// previous item's badge state.
				lock.setImageResource(R.drawable.img_lock);
				if(res.getFuncLockState() != WBImageLockRes.LockStyle.UNLOCK){
					lock.setVisibility(View.VISIBLE);
				}else{
					lock.setVisibility(View.GONE);
				}
				// Only the image takes the tap, and the position captured at bind time is what the
				// listener receives.
				imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(listener!=null){
							listener.OnItemClick(position);
						}
					}
				});
			}
		}

		return convertView;
	}
}
