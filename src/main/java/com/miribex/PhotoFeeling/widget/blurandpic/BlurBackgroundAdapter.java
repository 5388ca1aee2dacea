/*
 * Supplies the rows of a horizontal list of background choices, one row for each entry of the
 * resource array it is given, and every entry must be a BlurBitmapRes. getView inflates a row
 * once, keeps its image, selection mark and label in a holder, and refills them on each call. The
 * selected position shows the blurred bitmap with the mark, and every other position shows the
 * plain icon. Each holder created is kept in a list so that recycleViews can free the bitmaps the
 * rows still show, and setSelectedPosition redraws the whole list.
 */
package com.miribex.PhotoFeeling.widget.blurandpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.view.MyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aurona.lib.resource.WBRes;

public class BlurBackgroundAdapter extends BaseAdapter {
   private LayoutInflater inflater;
   private Context context;
   /**
    * Every holder created by getView, so that recycleViews can free their bitmaps; reused rows add
    * nothing here.
    */
   private List<ViewHolder> items = new ArrayList();
   /**
    * Position drawn with the blurred bitmap and the selection mark; a value outside 0..count-1,
    * such as -2, marks no row.
    */
   private int selectedPosition=0;
   private WBRes[] resources;
   /**
    * Last row view returned for each position; a later call for the same position replaces the
    * entry.
    */
   HashMap<Integer,View> views = new HashMap();

   public BlurBackgroundAdapter(Context context, WBRes[] resArray) {

      this.context = context;
      this.resources = resArray;
      // The string is the value of Context.LAYOUT_INFLATER_SERVICE.
      this.inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
   }

   /**
    * Frees the bitmap held by each holder's image view and forgets the holders; call it only when
    * the rows will not be drawn again, since a recycled bitmap cannot be drawn.
    */
   public void recycleViews() {
      for(int i = 0; i < this.items.size(); ++i) {
        items.get(i).recycle();
      }

      this.items.clear();
   }

   public void setSelectedPosition(int position) {
      this.selectedPosition = position;
      // Invalidating the data set makes the list redraw its rows, so the old and the new selected
      // positions are both refilled by getView.
      this.notifyDataSetInvalidated();
   }

   public int getCount() {
      // No array means an empty list.
      return this.resources != null?this.resources.length:0;
   }

   public Object getItem(int i) {
      return this.resources != null?this.resources[i]:null;
   }

   public long getItemId(int i) {
      return 0L;
   }
   /**
    * Row height in pixels; while it stays 0 the layout's own height is kept.
    */
   private int itemHeight=0;


   public View getView(int position, View convertView, ViewGroup parent) {

      View rowView = convertView;
      ViewHolder holder = null;
      // A new row is inflated only when the list has no view to reuse; the holder then travels on
      // the view's tag.
      if(convertView == null) {
         rowView = this.inflater.inflate(R.layout.collage_blur_background_item, parent, false);
         ViewGroup v = (ViewGroup)rowView.findViewById(R.id.ly_item);
         ViewGroup.LayoutParams params = v.getLayoutParams();
         if (itemHeight > 0)
            params.height = itemHeight;
         v.setLayoutParams(params);
         MyImageView imgMain = (MyImageView)rowView.findViewById(R.id.img_main);

         ImageView imgSelect = (ImageView)rowView.findViewById(R.id.img_select);
         TextView txtName = (TextView)rowView.findViewById(R.id.txt_name);

         holder = new ViewHolder();
         holder.image = imgMain;
         holder.selectIcon = imgSelect;
         holder.nameView = txtName;
         rowView.setTag(holder);
         this.items.add(holder);
      } else {
         holder = (ViewHolder)convertView.getTag();
      }

      // A reused view without a holder tag yields a null row.
      if(holder == null) {
         rowView = null;
      } else {
         if(this.resources != null) {
            // Frees the bitmap the reused row drew for its previous position before the new one is
            // set.
            holder.recycle();
            // The cast fails for any resource that is not a BlurBitmapRes.
            BlurBitmapRes bitmapRes = (BlurBitmapRes)this.resources[position];
            bitmapRes.setContext(this.context);
            if(bitmapRes.getIsShowText()) {
               holder.nameView.setText(bitmapRes.getShowText());
               holder.nameView.setVisibility(View.VISIBLE);
            } else {
               holder.nameView.setVisibility(View.GONE);
            }

            // Example: with selectedPosition 2, row 2 gets the blurred bitmap and a visible mark,
            // while rows 0 and 1 get plain icons with the mark hidden but still taking space.
            if(position == this.selectedPosition) {
               holder.selectIcon.setVisibility(View.VISIBLE);
               holder.image.setImageBitmap(bitmapRes.getBlurredBitmap());
            } else {
               holder.selectIcon.setVisibility(View.INVISIBLE);
               holder.image.setImageBitmap(bitmapRes.getIconBitmap());
            }
         }

         this.views.put(position, rowView);
      }
      return rowView;
   }

   private static class ViewHolder {
      public MyImageView image;
      public ImageView selectIcon;
      public TextView nameView;

      /**
       * Detaches the drawable and recycles its bitmap unless that bitmap is already recycled; any
       * drawable that is not a BitmapDrawable fails the cast.
       */
      private void recycleImage(MyImageView imageView) {
         if(imageView != null) {
            Drawable d = imageView.getDrawable();
            imageView.setImageBitmap(null);
            if(d != null) {
               BitmapDrawable bk = (BitmapDrawable)d;
               bk.setCallback(null);
               Bitmap b = bk.getBitmap();
               if(b != null && !b.isRecycled()) {
                  b.recycle();
               }

            }
         }
      }

      /**
       * Only the main image is freed; the selection icon keeps its drawable.
       */
      public void recycle() {
         this.recycleImage(this.image);
      }
   }
}
