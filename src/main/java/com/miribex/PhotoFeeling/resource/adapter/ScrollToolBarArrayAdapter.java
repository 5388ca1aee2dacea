/*
 * Backs a scrolling tool bar with an array of WBRes items, each cell showing the item's icon and
 * name at a configurable size, scale type and background alpha. Views are reused through a Holder
 * stored in each view's tag. Every Holder is also kept in holderArray so that dispose can clear
 * texts and recycle the bitmaps they hold. setSelectPosition records the position, disposes all
 * holders and asks for a full rebind, and the rebind hides the background view on the selected
 * cell and shows it on the rest.
 */
package com.miribex.PhotoFeeling.resource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;

public class ScrollToolBarArrayAdapter extends ArrayAdapter<WBRes> {

	private LayoutInflater mInflater;
	/**
	 * Grows by one Holder for each inflated view and is never trimmed, so it holds every holder
	 * made during the adapter's life.
	 */
	private List<Holder> holderArray = new ArrayList<Holder>();
	/**
	 * -1 means no selection; no position matches it, so every cell shows its background.
	 */
	private int selectedPos = -1;
	/**
	 * These maps record the view last bound for each position and each resource, and are
	 * overwritten on every bind.
	 */
	HashMap<Integer, View> posViewMap = new HashMap();
	HashMap<WBImageRes, View> resViewMap = new HashMap();
	private Context mContext;
	
	/**
	 * Sizes are in dp and are converted with dip2px when a view is inflated.
	 */
	private int itemHeight = 70;
	private int itemWidth = 70;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
	private float itemAlpha = 1.0f;

	public ScrollToolBarArrayAdapter(Context context, WBRes[] objects) {
		super(context, R.layout.view_toolscrollbar_item, objects);
		this.mContext = context;
		mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

    public void dispose(){
        for (int i = 0; i < holderArray.size(); i++) {
            Holder holder = holderArray.get(i);
            // Holders stay in the list after dispose, so a later rebind of the same view finds its
            // holder and fills it again.
            holder.iconName.setText("");
            holder.iconImageView.setImageBitmap(null);
            if(holder.iconBitmap!=null&&!holder.iconBitmap.isRecycled()) {
                holder.iconBitmap.recycle();
            }
            holder.iconBitmap=null;

        }
    }

	public void setItemAlpha(float itemALpha){
		this.itemAlpha=itemALpha;
	}

	public void setItemSize(int width, int height) {
		itemWidth = width;
		itemHeight = height;
	}

	public void setScaleType(ImageView.ScaleType type) {
		scaleType = type;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every array element must be a WBImageRes, and the context is set before getIconBitmap so
		// the resource has one when it loads its icon.
		WBImageRes item = (WBImageRes) getItem(position);
        item.setContext(mContext);
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_toolscrollbar_item, parent, false);
			ImageView iconImageView = (ImageView) convertView.findViewById(R.id.img_item);
			// Scale type, size and alpha are applied only on inflation, so a recycled view keeps
			// the values in force when it was created.
			iconImageView.setScaleType(scaleType);

			View root = convertView.findViewById(R.id.root);
			android.widget.LinearLayout.LayoutParams rootparams = (LinearLayout.LayoutParams) root.getLayoutParams();
			if (rootparams != null) {
				rootparams.height = ScreenUtil.dip2px(mContext, itemHeight);
				rootparams.width = ScreenUtil.dip2px(mContext, itemWidth);
			}
			root.setLayoutParams(rootparams);

			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconImageView.getLayoutParams();
			if (params != null) {
				params.width = ScreenUtil.dip2px(mContext, itemWidth);
				params.height = ScreenUtil.dip2px(mContext, itemHeight);

			}

			TextView iconName = (TextView) convertView.findViewById(R.id.item_text);
			View select_bg = convertView.findViewById(R.id.select_bg);
			// View.setAlpha exists only from API 11, so older devices keep the background at full
			// opacity.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				select_bg.setAlpha(itemAlpha);
			}

			if (item.getIsShowText()) {
				iconName.setVisibility(View.VISIBLE);
			} else {
				iconName.setVisibility(View.GONE);
			}

			// The image view's tag holds the item currently bound and is replaced when the view is
			// reused.
			iconImageView.setTag(item);
		
			holder = new Holder();
			holder.iconImageView = iconImageView;
			holder.iconName = iconName;
			holder.iconBitmap = item.getIconBitmap();
			holder.select_bg = select_bg;
			convertView.setTag(holder);
			holderArray.add(holder);
		} else {
			holder = (Holder) convertView.getTag();
			holder.iconImageView.setTag(item);

			// The view is detached from its old bitmap before that bitmap is recycled, so it never
			// draws a recycled one. The holder's bitmap then stays null, because only a fresh
			// inflation stores it.
			holder.iconImageView.setImageBitmap(null);
			if(holder.iconBitmap!=null&&!holder.iconBitmap.isRecycled()) {
                holder.iconBitmap.recycle();
            }
			holder.iconBitmap=null;


		}
		holder.iconImageView.setImageBitmap(item.getIconBitmap());
		holder.iconName.setText(item.getName());

		
		// The background is shown on every cell except the selected one.
		if(selectedPos != position) {
			holder.select_bg.setVisibility(View.VISIBLE);
		} else {
			holder.select_bg.setVisibility(View.GONE);
	    }
		
		posViewMap.put(position, convertView);
		resViewMap.put(item, convertView);
		return convertView;
	}
	
	/**
	 * The order matters: dispose clears every bound cell before notifyDataSetChanged makes the
	 * list rebind them with fresh icons.
	 */
	public void setSelectPosition(int sel) {
		selectedPos = sel;
        dispose();
		notifyDataSetChanged();
	}
	private class Holder {
		public ImageView iconImageView;
		public TextView iconName;
		public Bitmap iconBitmap;
		public View select_bg;		
	}
}
