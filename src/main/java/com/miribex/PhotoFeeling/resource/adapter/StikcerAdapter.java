/*
 * Feeds a grid of sticker thumbnails from a StickerItemManager that build(location) creates, and
 * lets a tap on a thumbnail toggle its selection in a list shared with the caller. build must run
 * before the grid is shown, since getCount returns 0 while no manager is set. For each cell,
 * getView creates or reuses the views, recycles the bitmap left from the previous position, then
 * takes the icon from the online loader or from the resource. londSuccessEvent binds the bitmap,
 * the selection badge and the click handler, which checks the cap and notifies the listener.
 * dispose recycles the cells' bitmaps and drops the manager.
 */
package com.miribex.PhotoFeeling.resource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.common.tracking.ClickTracker;
import com.miribex.PhotoFeeling.resource.manager.StickerManager;
import com.miribex.PhotoFeeling.resource.manager.stickermanager.StickerItemManager;
import com.miribex.PhotoFeeling.view.StickerView;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.onlineImage.OnlineImageLoader;
import org.aurona.lib.resource.WBRes;

public class StikcerAdapter extends BaseAdapter {
    private Context mContext;
    private StickerItemManager mManager;

    /**
     * Every cell holder getView has created, kept so dispose can recycle their bitmaps even after
     * the grid lets go of the views.
     */
    private List<Holder> holderList;

    /**
     * Set once the network toast has shown, so a missing local icon shows it and tracks the event
     * only once per adapter.
     */
    private boolean isTip = false;


    private List<StickerManager.WBResSelect> WBResSelects;
    private int stickerCount;

    /**
     * stickerCount holds the stickers already placed, and every page of one picker shares the
     * selects list, so the cap of 8 applies to the total and not just to picks made on this page.
     * The tag must hold an Integer, or the cast throws.
     */
    public StikcerAdapter(Context _context, StickerView mStickerView, List<StickerManager.WBResSelect> selects) {
        mContext = _context;
        WBResSelects = selects;

        holderList = new ArrayList<Holder>();

        // A count stored in the view's tag takes precedence over the view's own sticker count
        stickerCount = mStickerView.getStickerCount();
        if(mStickerView.getTag() != null) {
            stickerCount =  (int)mStickerView.getTag();
        }
    }

    /**
     * Returns this so it can be chained after the constructor; the grid shows nothing until it has
     * run.
     */
    public StikcerAdapter build(String location) {
        mManager = StickerItemManager.newInstance(mContext, location);
        return this;
    }

    /**
     * The manager is cleared only inside the check, so when getView never created a cell, the
     * manager is kept.
     */
    public void dispose() {
        if (holderList != null && holderList.size() > 0) {
            for (int i = 0; i < holderList.size(); i++) {
                holderList.get(i).dispose();
            }
            holderList.clear();

            if (mManager != null) {
                mManager.clear();
                mManager = null;
            }
        }
    }

    @Override
    public int getCount() {
        // Zero before build and after dispose keeps the grid empty instead of calling a null
        // manager.
        if (mManager != null)
            return mManager.getCount();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return mManager.getRes(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds a ready bitmap to a cell: shows it, shows or hides the badge by the current selection,
     * and installs the click handler. While no listener is set, a tap does nothing, not even
     * toggling the selection.
     */
    private void londSuccessEvent(Bitmap bitmap, final Holder holder, final StickerManager.WBResSelect mWBRes) {
        holder.imageView.setImageBitmap(bitmap);
        holder.imageViewSelect.setVisibility(mWBRes.isSelected() ? View.VISIBLE : View.INVISIBLE);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (onWBResItemClickListener != null) {

                    // Deselecting is never blocked by the cap, and removes the entry from the
                    // shared list.
                    if (mWBRes.isSelected()) {
                        mWBRes.setSelected(false);
                        WBResSelects.remove(mWBRes);
                    } else {
                        // At most 8 stickers may be selected
                        if (stickerCount + WBResSelects.size() < 8) {
                            mWBRes.setSelected(true);
                            WBResSelects.add(mWBRes);
                        } else {
                            String tip = mContext.getResources().getString(R.string.max_sticker_toast);
                            Toast.makeText(mContext, tip, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    holder.imageViewSelect.setVisibility(mWBRes.isSelected() ? View.VISIBLE : View.INVISIBLE);
                    // The listener gets the shared live list of every page's picks each time, not a copy.
                    onWBResItemClickListener.onWBResItemClick(WBResSelects);
                }
            }
        });
    }

    /**
     * Tags the image view with the resource first, so a late callback can tell whether the cell
     * has since been rebound. When loadImage hands back a bitmap right away it is bound here;
     * otherwise binding waits for imageLoaded.
     */
    public void getImageBitmapFromUrl(String url, final Holder holder, final StickerManager.WBResSelect mWBRes) {
        holder.imageView.setTag(mWBRes);
        OnlineImageLoader onlineImageLoader = new OnlineImageLoader();
        Bitmap bitmap = onlineImageLoader.loadImage(mContext, url, new OnlineImageLoader.ImageLoadListener() {
            @Override
            public void imageLoadedError(Exception e) {

            }

            @Override
            public void imageLoaded(Bitmap loadedBitmap) {
                // Identity check: a reused cell now tagged with another sticker, or with null,
                // ignores this stale result.
                if (holder.imageView.getTag() != mWBRes) {
                    return;
                }
                londSuccessEvent(loadedBitmap, holder, mWBRes);
            }
        });

        if (bitmap != null) {
            londSuccessEvent(bitmap, holder, mWBRes);
        }
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        Holder holder = null;
        View itemView = null;
        if (arg1 == null) {
            FrameLayout layout = new FrameLayout(mContext);
            // Cell side is (screen width in dp minus 30) / 5 with integer division, then converted
            // to px; a 360 dp wide screen gives 66 dp cells.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ScreenUtil.dip2px(mContext, (ScreenUtil.getScreenWidthDp(mContext) - 30) / 5),
                    ScreenUtil.dip2px(mContext, (ScreenUtil.getScreenWidthDp(mContext) - 30) / 5));
            layout.setLayoutParams(params);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The icon is a ninth of the screen width in px, centered in the cell; a 1080 px wide
            // screen gives 120 px.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ScreenUtil.getScreenWidth(mContext) / 9, ScreenUtil.getScreenWidth(mContext) / 9);
            layoutParams.gravity = Gravity.CENTER;
            imageView.setLayoutParams(layoutParams);
            layout.addView(imageView);

            ImageView imageViewSelect = new ImageView(mContext);//右下角的选中小图标
            imageViewSelect.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout.LayoutParams layoutParamsSelect = new FrameLayout.LayoutParams(ScreenUtil.dip2px(mContext, 25), ScreenUtil.dip2px(mContext, 25));
            layoutParamsSelect.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            imageViewSelect.setLayoutParams(layoutParamsSelect);
            imageViewSelect.setImageResource(R.drawable.img_select_sticker);
            // Stays GONE until a bitmap is bound; londSuccessEvent then switches it to VISIBLE or
            // INVISIBLE.
            imageViewSelect.setVisibility(View.GONE);
            layout.addView(imageViewSelect);
            itemView = layout;
            holder = new Holder();
            holder.imageView = imageView;
            holder.imageViewSelect = imageViewSelect;
            // The holder rides in the view's tag so a reused view can be rebound without
            // rebuilding its children.
            layout.setTag(holder);
            holderList.add(holder);
        } else {
            itemView = arg1;
            holder = (Holder) itemView.getTag();
        }

        // Frees the previous position's bitmap and clears the tag before rebinding, so an online
        // load still running for the old sticker is dropped by the tag check.
        holder.dispose();
        holder.imageView.setTag(null);
        if (mManager != null) {
            final StickerManager.WBResSelect mWBRes = mManager.getResWBResSelect(arg0);
            // Online icons go through the loader; any other location type reads the bitmap from
            // the resource itself.
            if (mWBRes.mWBRes.getIconType() == WBRes.LocationType.ONLINE) {
                String url = mWBRes.mWBRes.getIconFileName();
                getImageBitmapFromUrl(url, holder, mWBRes);
            } else {
                Bitmap bitmap = mWBRes.getIconBitmap();
                if (bitmap != null) {
                    londSuccessEvent(bitmap, holder, mWBRes);
                } else if (!isTip) {
                    Toast.makeText(mContext, "Please open the network", Toast.LENGTH_LONG).show();
                    ClickTracker.getInstance().track(mContext, ClickTracker.NETWORK_TIP);
                    isTip = true;
                }
            }
        }
        return itemView;
    }

    /**
     * Without a listener, taps on cells neither toggle selection nor report anything.
     */
    private OnWBResItemClickListener onWBResItemClickListener;

    public void setOnWBResItemClickListener(OnWBResItemClickListener onWBResItemClickListener) {
        this.onWBResItemClickListener = onWBResItemClickListener;
    }

    /**
     * Views of one grid cell; only the main image's bitmap is recycled, because the badge shows a
     * resource drawable.
     */
    private static class Holder {
        public ImageView imageView;
        public ImageView imageViewSelect;

        /**
         * Detaches the drawable from the view before recycling its bitmap, so the view is not left
         * drawing a recycled bitmap. Any drawable found here must be a BitmapDrawable, or the cast
         * throws.
         */
        private void recycleImageView(ImageView imageView) {
            if (imageView != null) {
                Drawable drawable = imageView.getDrawable();
                imageView.setImageBitmap(null);
                if (drawable != null) {
                    BitmapDrawable d = (BitmapDrawable) drawable;
                    d.setCallback(null);
                    Bitmap bitmap = d.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }

        public void dispose() {
            recycleImageView(imageView);
        }
    }

}
