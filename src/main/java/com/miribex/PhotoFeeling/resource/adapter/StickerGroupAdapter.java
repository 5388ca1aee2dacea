/*
 * Shows one icon per sticker group from a StickerManager, each cell one 5.5th of the screen width
 * wide. The selected group is marked by hiding the mask over it, while masks over the other groups
 * stay visible. Holders live in each view's tag and in holderList, and posViewMap keeps the last
 * view bound per position. This lets setSelectpos swap masks at once before a full rebind. dispose
 * recycles the bitmaps in every holder and empties both collections, and setDark sets the colors
 * of the image background and the mask.
 */
package com.miribex.PhotoFeeling.resource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.resource.manager.StickerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aurona.lib.screen.ScreenUtil;

public class StickerGroupAdapter extends BaseAdapter {

    private Context mContext;
    private StickerManager manager;
    private List<Holder> holderList;
    /**
     * The mask of the selected cell, kept so it can be shown again when the selection moves.
     */
    ImageView mCurSelectedItem;
    /**
     * -1 means no selection, and then every mask is hidden.
     */
    private int selectPos = -1;
    HashMap<Integer, View> posViewMap = new HashMap();

    /**
     * Colors passed to setBackgroundColor; the default 0 is fully transparent.
     */
    private int dark=0;
    private int selectedDark=0;

    public StickerGroupAdapter(Context context, StickerManager manager) {
        this.mContext = context;
        this.manager = manager;

        holderList = new ArrayList<Holder>();

    }

    public void dispose(){
        if(posViewMap != null){
            posViewMap.clear();
        }

        if(holderList != null && holderList.size() > 0) {
            for(int i = 0; i < holderList.size(); i++){
                Holder holder = holderList.get(i);
                holder.dispose();
            }

            // Views keep their holders in their tags after this clear, so a recycled view still
            // binds, but only fresh inflations are added back to the list.
            holderList.clear();
        }
    }

    @Override
    public int getCount() {
        if (manager != null) {
            return manager.getCount();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (manager != null) {
            return manager.getRes(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectpos() {
        return selectPos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sticker_group_item, parent, false);
            float d = 5.5f;
            // Example: on a 1080 px wide screen, 1080 / 5.5 = 196.36, which truncates to 196 px.
            int width = (int) (ScreenUtil.getScreenWidth(mContext) / d);
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, AbsListView.LayoutParams.FILL_PARENT));
            holder = new Holder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_sticker_item);
            holder.mask = (ImageView) convertView.findViewById(R.id.img_mask);
            holder.ly_image= convertView.findViewById(R.id.ly_image);
            convertView.setTag(holder);
            holderList.add(holder);
        } else {
            holder = ((Holder) convertView.getTag());
        }
        if (holder == null) {
            return null;
        }
        // Recycles the bitmaps of both image views before the new icon is set, so each rebind
        // releases the icon shown before.
        holder.dispose();

        if (manager != null) {
            holder.imageView.setImageBitmap(manager.getRes(position).getIconBitmap());
        }

        // Example: with selectPos 2, cell 2 has its mask hidden and becomes mCurSelectedItem,
        // while every other cell shows its mask.
        if (position != selectPos && selectPos != -1) {
            holder.mask.setVisibility(View.VISIBLE);
        } else {
            holder.mask.setVisibility(View.INVISIBLE);
            if (selectPos != -1) {
                mCurSelectedItem = holder.mask;
            }
        }

        holder.ly_image.setBackgroundColor(dark);
        holder.mask.setBackgroundColor(selectedDark);

        posViewMap.put(position,convertView);

        return convertView;
    }

    public void setDark(int dark, int selectDark) {
        this.dark=dark;
        this.selectedDark=selectDark;
    }

    private static class Holder {
        public ImageView imageView;
        public ImageView mask;
        public View ly_image;

        /**
         * The drawable is cast to BitmapDrawable, and the image is cleared and its callback
         * detached before the bitmap is recycled, so the view no longer draws it.
         */
        private void recycleImageView(ImageView imageView){
            if(imageView != null) {
                Drawable drawable = imageView.getDrawable();
                imageView.setImageBitmap(null);
                if (drawable != null) {
                    BitmapDrawable bd = (BitmapDrawable) drawable;
                    bd.setCallback(null);
                    Bitmap bmp = bd.getBitmap();
                    if (bmp != null  && !bmp.isRecycled()) {
                        bmp.recycle();
                    }
                }
            }
        }
        public void dispose(){
            recycleImageView(imageView);
            recycleImageView(mask);
        }
    }

    /**
     * If the newly selected view is still bound, the old mask is shown and the new one hidden at
     * once. The rebind that follows recomputes every mask from selectPos anyway.
     */
    public void setSelectpos(int index) {
        this.selectPos = index;
        View v = posViewMap.get(selectPos);
        if (v != null) {
            Holder holder=(Holder)v.getTag();
            ImageView mask = holder.mask;
            if (mask != mCurSelectedItem) {
                if (mCurSelectedItem != null) {
                    mCurSelectedItem.setVisibility(View.VISIBLE);
                    mCurSelectedItem.invalidate();
                }
                mCurSelectedItem = mask;
            }
            if (mCurSelectedItem != null) {
                mCurSelectedItem.setVisibility(View.INVISIBLE);
                mCurSelectedItem.invalidate();
            }
        }
        // dispose also clears posViewMap, so a later lookup only finds views bound after this
        // rebind.
        dispose();
        notifyDataSetChanged();
    }
}
