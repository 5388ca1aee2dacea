/*
 * Adapts the gradients from a GradientManager into list rows. Each row shows the gradient's icon,
 * which arrives asynchronously. The selected row shows adjust and colors buttons in place of its
 * name label and forwards taps on them to GradientActionListener. Every inflated row's holder is
 * tracked so that releaseAll can recycle the row bitmaps and dispose the manager.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.resource.manager.GradientManager;
import com.miribex.PhotoFeeling.resource.res.GradientRes;
import com.miribex.PhotoFeeling.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.AsyncIconListener;

public class GradientAdapter extends BaseAdapter {
	
	private GradientManager manager;
	
	private Context context;
	/**
	 * Starts at 0, so the first item shows its buttons until another position is selected.
	 */
	private int selectedPosition = 0;
	
	
	/**
	 * Recycles the bitmap of each tracked row, disposes the manager, and clears the list; the
	 * adapter should not be shown again after this call.
	 */
	public  void releaseAll(){
		for(GradientViewHolder holder:holders){
			recycleImage(holder.image);
		}
		if(manager != null)
		{
			manager.dispose();
		}
		holders.clear();
	}
	
	/**
	 * The holder list is cleared without recycling any bitmaps, and only rows inflated later are
	 * added to it again.
	 */
	public void setSelectedPosition(int pos){
		selectedPosition = pos;
		holders.clear();
		notifyDataSetChanged();
	}
	private List<GradientViewHolder> holders = new ArrayList<GradientViewHolder>(); 
	/**
	 * Detaches the drawable before recycling its bitmap; a drawable that is not a BitmapDrawable
	 * throws ClassCastException, and a bitmap that is already recycled is skipped.
	 */
	public void recycleImage(MyImageView imageView) {
		if (imageView == null) {
			return;
		}
		Drawable drawable = imageView.getDrawable();
		imageView.setImageBitmap(null);
		if (drawable == null) {
			return;
		}
		BitmapDrawable bd = (BitmapDrawable) drawable;
		bd.setCallback(null);
		Bitmap bitmap = bd.getBitmap();
		if (bitmap == null || bitmap.isRecycled()) {
			return;
		}
		bitmap.recycle();
	}
	private GradientActionListener listener;
	public void setListener(GradientActionListener listener){
		this.listener = listener;
	}
	
	public GradientAdapter(Context context, GradientManager manager) {
		this.context = context;
		this.manager = manager;
	}

	@Override
	public int getCount() {
		return manager.getCount();
	}

	@Override
	public Object getItem(int index) {
		return manager.getRes(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the item id.
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(manager == null)
			return convertView;
		GradientViewHolder vh ;
		if(convertView == null)
		{
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
			convertView = mInflater.inflate(R.layout.gradient_color_list_item, null);
			vh = new GradientViewHolder();
			vh.image = (MyImageView)convertView.findViewById(R.id.gradient_color_item_img);
			vh.buttonsPanel =  convertView.findViewById(R.id.gradient_color_item_btns);
			vh.adjustButton =  convertView.findViewById(R.id.gradient_color_item_adjust);
			vh.colorsButton =  convertView.findViewById(R.id.gradient_color_item_colors);
			vh.label = (TextView)convertView.findViewById(R.id.gradient_color_item_text);
			convertView.setTag(vh);
			// Only newly inflated rows are recorded, so each view appears in the list at most once
			// between clears.
			holders.add(vh);
		}
		else
		{
			vh = (GradientViewHolder)convertView.getTag();
		}
		
		if(manager != null)
		{
			// The icon may arrive later. It is set on the captured holder only while the row still
			// shows this item.
			final GradientViewHolder boundHolder = vh;
			final GradientRes res = (GradientRes) manager.getRes(position);
			vh.image.setTag(res);
			res.getAsyncIconBitmap(new AsyncIconListener() {
				
				@Override
				public void postIcon(Bitmap icon) {						
					if(boundHolder != null)	{
						// Icons that were recycled before they arrived are dropped.
						if(icon != null && !icon.isRecycled() && boundHolder.image.getTag() == res)
						{
							boundHolder.image.setImageBitmap(icon);	
						}
					}		
				}
			});
			// INVISIBLE keeps the label's space, so the row size stays the same whether or not the
			// row is selected; the click listeners are bound again on each call.
			if(position == selectedPosition){
				
				vh.label.setVisibility(View.INVISIBLE);
				vh.buttonsPanel.setVisibility(View.VISIBLE);
				vh.adjustButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(listener != null)
							listener.clickAdjust();
					}
				});
				vh.colorsButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(listener != null)
							listener.clickColors();
					}
				});
				
			}else{
				// Unselected rows show the resource name and hide the button panel.
				vh.label.setText(manager.getRes(position).getName());
				vh.label.setVisibility(View.VISIBLE);
				vh.buttonsPanel.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}
	
	
	private static class GradientViewHolder
	{
		public MyImageView image;
		public View buttonsPanel;
		public View adjustButton;
		public View colorsButton;
		public TextView label;
		
	}
	public interface GradientActionListener{
		public void clickAdjust();
		public void clickColors();
	}
}
