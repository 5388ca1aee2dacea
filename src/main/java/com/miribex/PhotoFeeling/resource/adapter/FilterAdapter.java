/*
 * Binds an array of WBRes resources to item cells. Each cell is inflated once, sized from dp
 * settings, and then reused through its Holder tag. For each item, getView shows either a solid
 * colour (WBColorRes) or an icon bitmap, loaded directly or through an AsyncIconListener callback
 * and optionally cropped to a circle. It also toggles between the caption and the selected-text
 * view by comparing the position with selectedPos. Cells are remembered by position and by
 * resource so later calls can update a visible cell, and holders are collected so dispose can
 * recycle their bitmaps. Styling setters only take effect on cells inflated after the call.
 */
package com.miribex.PhotoFeeling.resource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.AsyncIconListener;
import org.aurona.lib.resource.WBColorRes;
import org.aurona.lib.view.image.BorderImageView;

public class FilterAdapter extends ArrayAdapter<WBRes> {

    //icon bitmap
    private Bitmap filterSrc;

    private static final int MSG_SUCCESS = 0;
    private static final int MSG_FAILURE = 1;

    /**
     * -1 means no position is selected.
     */
    public int selectedPos = -1;
    /**
     * Maps each position, and each resource, to the last cell returned for it. Entries are
     * overwritten but never removed, so a reused view may still be found under earlier keys.
     */
    HashMap<Integer, View> posViewMap = new HashMap<Integer, View>();
    HashMap<WBRes, View> resViewMap = new HashMap<>();

    private int imageBorderWidthDp = 52;
    private int imageBorderHeightDp = 52;
    private int containHeightDp = 60;
    private int textMarginBottomDp = 0;
    private boolean mIsTextMarginBottomZeroDp = false;
    private Context mContext;
    /**
     * Holders created since construction or since the last setSelectPosition; dispose recycles the
     * bitmaps of these only.
     */
    private List<Holder> holderArray = new ArrayList<Holder>();

    public FilterAdapter(Context _context, WBRes[] resType) {
        super(_context, R.layout.filter_res_view_widget_selectitem,
                resType);

        if (resType != null) {
            count = resType.length;
        }

        mInflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        mContext = _context;

    }

    /**
     * Crops the source to a circular icon with a white outline. The source is recycled whenever
     * BitmapUtil.resize returns a bitmap, so callers must not use it afterwards. Example: a
     * 120×100 source gives side 100, capped to 90. If resize returns 90×90, the output is 90×90,
     * the filled circle spans 10..80 (radius 35) and the outline is centred at 45 with radius 40.
     * Returns null for a null or recycled source, or when any step throws.
     */
    private Bitmap getCircleBitmap(Bitmap bitmap) {
        Bitmap output = null;

        if (bitmap != null && !bitmap.isRecycled()) {

            int width = 0;
            if (bitmap.getWidth() > bitmap.getHeight()) {
                width = bitmap.getHeight();
            } else {
                width = bitmap.getWidth();
            }
            if (width > 90) width = 90;
            Bitmap background_bitmap = BitmapUtil.resize(bitmap, width, width);
            if (background_bitmap != null) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                bitmap = background_bitmap;
            }

            try {
                output = Bitmap.createBitmap(bitmap.getWidth(),
                        bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas;
                try {
                    canvas = new Canvas(output);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (output != null && !output.isRecycled()) {
                        output.recycle();
                    }
                    // If a Canvas cannot wrap the new bitmap, it draws on a mutable ARGB_8888 copy
                    // of the source instead.
                    output = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    canvas = new Canvas(output);
                }
                // Square region of the scaled source image

                final Rect rect = new Rect(0, 0, width, width);
                final Paint paint = new Paint();

                int margin = 10;

                paint.setAntiAlias(true);

                canvas.drawARGB(0, 255, 255, 255);

                // Create a filled circle that serves as the mask
                paint.setColor(0xff424242);
                int w = bitmap.getWidth();

                RectF rectf = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);
                float roundPx = bitmap.getWidth() / 2.0F - margin * 2;

                // A full 360° filled arc, inset by the 10px margin, forms the mask. SRC_IN below
                // keeps bitmap pixels only where this mask is opaque, which leaves the corners
                // transparent.
                canvas.drawArc(rectf, 0, 360, true, paint);

                // Keep only the bitmap pixels inside the circle
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                // Draw the bitmap in the circle
                canvas.drawBitmap(bitmap, rect, rect, paint);

                // White outline around the circle
                Paint pb = new Paint();
                pb.setAntiAlias(true);
                pb.setStrokeWidth(3);
                pb.setStyle(Paint.Style.STROKE);
                pb.setColor(Color.WHITE);
                float center_x = bitmap.getWidth() / 2.0F;
                float center_y = center_x;
                canvas.drawCircle(center_x, center_y, center_x - 5, pb);
            } catch (Exception e) {
                e.printStackTrace();
                output = null;
            }
        }
        return output;
    }

    /**
     * A zero-length AlphaAnimation with fillAfter keeps the view drawn at the given alpha until
     * another animation replaces it; the view's own alpha property is not changed.
     */
    private void setAlphaForView(View view, float alpha) {

        AlphaAnimation anim_v_alpha = new AlphaAnimation(alpha, alpha);
        anim_v_alpha.setDuration(0);
        anim_v_alpha.setFillAfter(true);
        view.startAnimation(anim_v_alpha);

    }

    /**
     * Records p as selected, but swaps the icon only when a cell is mapped to p and getView has
     * already set mCurSelectedItem. The previous BorderImageView bitmap is recycled, and the
     * holder's iconBitmap is left as it is.
     */
    public void changePositionIconRes(int p, Bitmap bitmap) {
        selectedPos = p;
        View convertView = posViewMap.get(p);
        if (convertView != null && mCurSelectedItem != null) {
            Holder holder = (Holder) convertView.getTag();
            if (holder.iconImageView.imageBitmap != null && !holder.iconImageView.imageBitmap.isRecycled()) {
                holder.iconImageView.imageBitmap.recycle();
            }
            holder.iconImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * 更新ＶＩＥＷ
     *
     * @param info
     * @param bitmap
     */
    public void changePositionIconRes(WBRes info, Bitmap bitmap) {
        // Looks the cell up by resource rather than by position, and leaves selectedPos unchanged.
        View positionIcon = resViewMap.get(info);
        if (positionIcon != null) {
            Holder holder = (Holder) positionIcon.getTag();
            if (holder.iconImageView.imageBitmap != null && !holder.iconImageView.imageBitmap.isRecycled()) {
                holder.iconImageView.imageBitmap.recycle();
                holder.iconImageView.imageBitmap = null;
            }
            holder.iconImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Same as the position overload, without the mCurSelectedItem condition.
     */
    public void changePositionIconResAnyWay(int p, Bitmap bitmap) {
        selectedPos = p;
        View convertView = posViewMap.get(p);
        if (convertView != null) {
            Holder holder = (Holder) convertView.getTag();
            if (holder.iconImageView.imageBitmap != null && !holder.iconImageView.imageBitmap.isRecycled()) {
                holder.iconImageView.imageBitmap.recycle();
            }
            holder.iconImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Recycles filterSrc and the iconBitmap of every tracked holder.
     */
    public void dispose() {

        if (filterSrc != null && !filterSrc.isRecycled()) {
            filterSrc.recycle();
        }

        for (int i = 0; i < holderArray.size(); i++) {
            Holder holder = holderArray.get(i);
            // Each view's bitmap is cleared before recycling so the view does not keep drawing a
            // recycled bitmap.
            holder.iconImageView.setImageBitmap(null);
            if (holder.iconBitmap != null && !holder.iconBitmap.isRecycled()) {
                holder.iconBitmap.recycle();
            }
            holder.iconBitmap = null;
        }
    }

    private boolean isSetScaleType = false;
    private ImageView.ScaleType mBorderViewScaleType = ImageView.ScaleType.FIT_CENTER;

    public void setImageBorderViewScaleType(ImageView.ScaleType scaleType) {
        isSetScaleType = true;
        mBorderViewScaleType = scaleType;
    }

    private boolean isSetImageViewScaleType = false;
    private ImageView.ScaleType mImageViewScaleType = ImageView.ScaleType.FIT_CENTER;

    /**
     * Both scale-type setters target the same item_icon view. When both are set, the one from
     * setImageViewScaleType is applied last and wins.
     */
    public void setImageViewScaleType(ImageView.ScaleType scaleType) {
        isSetImageViewScaleType = true;
        mImageViewScaleType = scaleType;
    }

    private int textViewMarginBottom = 6;

    public int getTextViewMarginBottom() {
        return textViewMarginBottom;
    }

    /**
     * getView uses this value, in dp, as the icon's bottom margin for items that show text; the
     * caption's own margin comes from setTextMarginBottomDp.
     */
    public void setTextViewMarginBottom(int textViewMarginBottom) {
        this.textViewMarginBottom = textViewMarginBottom;
    }

    /**
     * Example with the defaults 60, 52, 52: cell height 60dp, icon 52×52dp, and cell width raised
     * to at least 52+8 = 60dp unless setViewWidthDp gave a positive width.
     */
    public void setImageBorderViewLayout(int containHeightDp, int imageBorderWidthDp, int imageBorderHeightDp) {
        this.containHeightDp = containHeightDp;
        this.imageBorderWidthDp = imageBorderWidthDp;
        this.imageBorderHeightDp = imageBorderHeightDp;
    }

    private int mTextViewColor = 0xFF000000;
    private int mTextViewBackColor = 0;
    private int mTextViewTextSize = 11;

    public void setTextViewColor(int color) {
        mTextViewColor = color;
    }

    /**
     * 0 keeps the layout's own caption background.
     */
    public void setTextViewBackColor(int color) {
        mTextViewBackColor = color;
    }

    public void setTextViewTextSize(int textSize) {
        mTextViewTextSize = textSize;
    }

    /**
     * 0 leaves the layout's caption margin in place. setIsTextMarginBottomZeroDp(true) is applied
     * afterwards and overrides it with 0.
     */
    public void setTextMarginBottomDp(int TextMarginBottomDp) {
        textMarginBottomDp = TextMarginBottomDp;
    }

    public void setIsTextMarginBottomZeroDp(boolean isZeroDp) {
        mIsTextMarginBottomZeroDp = isZeroDp;
    }

    private int mViewWidthDp = 0;

    public void setViewWidthDp(int width) {
        mViewWidthDp = width;
    }


    /**
     * Set from the array length in the constructor.
     */
    int count = 0;

    @Override
    public View getView(final int pos, View convertView, ViewGroup parent) {
        try {

            final WBRes info = getItem(pos);
            info.setContext(mContext);

            if (info instanceof WBImageRes) {
                WBImageRes imageRes = (WBImageRes) info;
                imageRes.isImageResInLocal(getContext());
            }

            Holder holder = null;
            BorderImageView iv_border_image = null;
            TextView text_text = null;
            TextView text_selected = null;
            // New cell: inflate it and apply every size and styling setting once. Reused cells
            // keep whatever was applied when they were created.
            if (convertView == null) {

                convertView = mInflater.inflate(
                        R.layout.filter_res_view_widget_selectitem, parent,
                        false);
                iv_border_image = (BorderImageView) convertView
                        .findViewById(R.id.item_icon);
                if (isSetScaleType) {
                    iv_border_image.setScaleType(mBorderViewScaleType);
                }
                ViewGroup.LayoutParams vvp = convertView.getLayoutParams();
                if (vvp != null) {
                    vvp.height = ScreenUtil.dip2px(getContext(), containHeightDp);
                    // Width only grows here, to fit the icon plus 8dp; a positive mViewWidthDp
                    // then replaces it outright.
                    if (ScreenUtil.dip2px(getContext(), imageBorderWidthDp + 8) > vvp.width) {
                        vvp.width = ScreenUtil.dip2px(getContext(), imageBorderWidthDp + 8);
                    }
                    if (mViewWidthDp > 0) {
                        vvp.width = ScreenUtil.dip2px(getContext(), mViewWidthDp);
                    }
                }

                FrameLayout.LayoutParams param_resource = (FrameLayout.LayoutParams) iv_border_image
                        .getLayoutParams();
                if (param_resource != null) {
                    param_resource.width = ScreenUtil.dip2px(getContext(),
                            imageBorderWidthDp);
                    param_resource.height = ScreenUtil.dip2px(getContext(),
                            imageBorderHeightDp);
                }
                if (isSetImageViewScaleType) {
                    iv_border_image.setScaleType(mImageViewScaleType);
                }

                if (info.getIsShowText()) {
                    param_resource.bottomMargin = ScreenUtil.dip2px(getContext(), textViewMarginBottom);
                }

                //cache the child view
                text_text = (TextView) convertView.findViewById(R.id.textView1);
                text_selected = (TextView) convertView.findViewById(R.id.selected_text);
                text_text.setTextColor(mTextViewColor);
                if (mTextViewBackColor != 0) {
                    text_text.setBackgroundColor(mTextViewBackColor);
                }
                text_text.setTextSize(mTextViewTextSize);
                text_selected.setVisibility(View.INVISIBLE);
                if (info.getIsShowText()) {
                    text_text.setVisibility(View.VISIBLE);
                    text_selected.setVisibility(View.VISIBLE);
                } else {
                    text_text.setVisibility(View.GONE);
                    text_selected.setVisibility(View.GONE);
                }
                if (textMarginBottomDp != 0) {
                    FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) text_text.getLayoutParams();
                    param.bottomMargin = ScreenUtil.dip2px(getContext(), textMarginBottomDp);
                    text_text.setLayoutParams(param);
                }
                if (mIsTextMarginBottomZeroDp) {
                    FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) text_text.getLayoutParams();
                    param.bottomMargin = ScreenUtil.dip2px(getContext(), 0.0F);
                    text_text.setLayoutParams(param);
                }
                // The resource is kept as the icon's tag so an async icon callback can tell
                // whether the cell still shows the same item.
                iv_border_image.setTag(info);


                holder = new Holder();
                //cache the child view
                holder.iconImageView = iv_border_image;
                holder.tx_text = text_text;
                holder.tx_selected = text_selected;
                if (info.getIsShowText()) {
                    // The selected cell shows the selected-text view in place of the caption;
                    // other cells show the caption.
                    if (selectedPos == pos) {
                        mCurSelectedItem = holder.iconImageView;
                        mCurSelectedHolder = holder;
                        holder.tx_text.setVisibility(View.INVISIBLE);
                        holder.tx_selected.setVisibility(View.VISIBLE);
                    } else {


                        holder.tx_selected.setVisibility(View.INVISIBLE);
                        holder.tx_text.setVisibility(View.VISIBLE);

                    }
                }


                convertView.setTag(holder);
                holderArray.add(holder);
            } else {
                // Reused cell: retag it with the new resource, then drop the old icon. The
                // holder's bitmap is recycled unless it is filterSrc, the last bitmap fetched for
                // an async item.
                holder = (Holder) convertView.getTag();
                holder.iconImageView.setTag(info);
                if (info.getIsShowText()) {
                    // Here a non-selected position gets the caption and the selected position gets
                    // the selected-text view, matching the new-cell branch.
                    if (selectedPos != pos) {

                        mCurSelectedItem = holder.iconImageView;
                        mCurSelectedHolder = holder;

                        holder.tx_selected.setVisibility(View.INVISIBLE);
                        holder.tx_text.setVisibility(View.VISIBLE);
                    } else {

                        holder.tx_selected.setVisibility(View.VISIBLE);

                        holder.tx_text.setVisibility(View.INVISIBLE);
                    }
                }

                holder.iconImageView.setImageBitmap(null);
                if (holder.iconBitmap != filterSrc) {
                    if (holder.iconBitmap != null && !holder.iconBitmap.isRecycled()) {
                        holder.iconBitmap.recycle();
                    }
                }
                holder.iconBitmap = null;
            }


            convertView.invalidate();


            iv_border_image = holder.iconImageView;

            // Colour items show only a background colour and own no bitmap.
            if(info instanceof WBColorRes){

                WBColorRes cf = (WBColorRes) info;

                iv_border_image.setBackgroundColor(cf.getColorValue());

                holder.iconBitmap = null;

            }else{

                Bitmap tempBitmap = holder.iconBitmap;
                Bitmap bitmap = info.getIconBitmap();
                if (tempBitmap != filterSrc) {
                    if (tempBitmap != null && !tempBitmap.isRecycled()) {
                        holder.iconImageView.setImageBitmap(null);
                        tempBitmap.recycle();
                    }
                }
                if (info.getIsShowText()) {
                    if (selectedPos != pos) {
                        holder.tx_text.setVisibility(View.VISIBLE);
                    }
                    // A text colour of 0 keeps the adapter-wide mTextViewColor.
                    if (info.getTextColor() != 0) {
                        holder.tx_text.setTextColor(info.getTextColor());
                    }
                    holder.tx_text.setText(info.getShowText());
                    holder.tx_text.setBackgroundColor(info.getTextBgColor());
                } else {
                    holder.tx_text.setText("");
                    holder.tx_text.setVisibility(View.GONE);
                }

                // The selected-text view is filled for every item, even when it is hidden.
                holder.tx_selected.setText(info.getShowText());

                boolean async = info.getAsyncIcon();

                // Async items fetch their icon through the listener. The bitmap from getIconBitmap
                // is not displayed; it is only stored in filterSrc, which rebinding skips and
                // dispose recycles.
                if (async) {
                    // remembered so that reused views do not recycle it
                    filterSrc = bitmap;
                    final Holder tHolder = holder;
                    info.getAsyncIconBitmap(new AsyncIconListener() {

                        @Override
                        public void postIcon(Bitmap b) {
                            // The identity check on the tag drops a result that arrives after the
                            // cell was rebound to another resource. Circle conversion replaces and
                            // recycles b only when it succeeds.
                            if (b != null && tHolder.iconImageView.getTag() == info) {
                                if (info.isCircle()) {
                                    Bitmap temp = getCircleBitmap(b);
                                    if (temp != null && !temp.isRecycled()) {
                                        if (b != null && !b.isRecycled()) b.recycle();
                                        b = temp;
                                    }
                                }

                                tHolder.iconImageView.setImageBitmap(b);
                                // Stored so the next rebind or dispose recycles it.
                                tHolder.iconBitmap = b;
                            }
                        }
                    });

                } else {
                    // Synchronous icon; if circle conversion fails, the original bitmap is shown
                    // as it is.
                    Bitmap temp = bitmap;
                    if (info.isCircle()) {
                        temp = getCircleBitmap(bitmap);
                        if (temp != null && !temp.isRecycled()) {
                            if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
                            bitmap = temp;
                        }
                    }

                    holder.iconImageView.setImageBitmap(bitmap);
                    tempBitmap = bitmap;
                    holder.iconBitmap = tempBitmap;
                }

            }

            // The maps are updated only after a successful bind. Any exception is printed, and the
            // cell is still returned, possibly only partly bound.
            posViewMap.put(pos, convertView);
            resViewMap.put(info, convertView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    private LayoutInflater mInflater;
    /**
     * Set in getView; mCurSelectedItem must be non-null for changePositionIconRes(int, Bitmap) to
     * update a cell.
     */
    BorderImageView mCurSelectedItem;
    Holder mCurSelectedHolder;

    /**
     * Per-cell view cache stored as the cell's tag; iconBitmap is the bitmap this adapter recycles
     * when the cell is rebound or disposed.
     */
    private class Holder {
        public BorderImageView iconImageView;
        public TextView tx_text;
        public TextView tx_selected;
        public Bitmap iconBitmap;
    }

    /** Dims the cell of position p while its image downloads. */
    public void setDownloading(int p) {
        View view = posViewMap.get(p);
        if (view != null) {
            setAlphaForView(view, 0.4f);
        }
    }

    /**
     * Full opacity is restored by replacing the held 0.4 alpha animation.
     */
    public void setDownloaded(int p) {
        View view = posViewMap.get(p);
        if (view != null) {
            setAlphaForView(view, 1.0f);
        }
    }

    /**
     * Forgets the tracked holders before the redraw, so a later dispose reaches only holders
     * created from now on; existing cells keep being reused through their tags.
     */
    public void setSelectPosition(int selectPoistion) {
        selectedPos = selectPoistion;
        holderArray.clear();
        notifyDataSetChanged();
    }
}
