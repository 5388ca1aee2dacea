/*
 * Supplies the tab bar of the collage screen through the same item-map scheme as the main bottom
 * bar. The constructor adds eight maps in display order, each with an asset bitmap, a localized
 * label, an id and the selected-icon asset path. getView inflates a new item view per call, sets
 * its width from itemWidth, shows the label in black and writes the created views back into the
 * position's map. When a map has no label, the image is instead resized to the empty-item size
 * held by setEmptyItemSize, so that setter must run before views are built for it to apply.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;
import org.aurona.lib.bitmap.asset.AssetBitmapLoader;
import org.aurona.lib.resource.adapter.ResourceAdapter;
import org.aurona.lib.screen.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

public class CollageTabAdapter extends ResourceAdapter {
    private Context context;

    public CollageTabAdapter(Context context) {
        super(context);
        this.context = context;
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("bottom/collage_photo_w.png"));
        item.put("text", context.getResources().getString(R.string.bootom_photo));
        // The adjust, filter and stickers entries below reuse the ids 2, 4 and 6 of the main
        // bottom bar, while the text entry takes 20, which the main bar gives to its tag tab.
        item.put("id", 22);
        item.put("imageSelAssetFile", "bottom/collage_photo.png");
        this.addItem(item);

        item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("bottom/collage_temp_w.png"));
        item.put("text", context.getResources().getString(R.string.bootom_template));
        item.put("id", 23);
        item.put("imageSelAssetFile", "bottom/collage_temp.png");
        this.addItem(item);

        item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("bottom/collage_adjust_w.png"));
        item.put("text", context.getResources().getString(R.string.bootom_abjust));
        item.put("id", 2);
        item.put("imageSelAssetFile", "bottom/collage_adjust.png");
        this.addItem(item);

        item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("bottom/collage_bg.png"));
        item.put("text", context.getResources().getString(R.string.bootom_border));
        item.put("id", 24);
        item.put("imageSelAssetFile", "bottom/collage_bg_select.png");
        this.addItem(item);

        item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("bottom/collage_scale_1_1.png"));
        item.put("text", context.getResources().getString(R.string.bootom_scale));
        item.put("id", 25);
        item.put("imageSelAssetFile", "bottom/collage_scale_1_1_sel.png");
        this.addItem(item);

        item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("bottom/collage_tab_filter.png"));
        item.put("text", context.getResources().getString(R.string.bootom_filter));
        item.put("id", 4);
        item.put("imageSelAssetFile", "bottom/collage_tab_filter_s.png");
        this.addItem(item);

        item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("bottom/tab_sticks1.png"));
        item.put("text", context.getResources().getString(R.string.bottom_stickers));
        item.put("id", 6);
        item.put("imageSelAssetFile", "bottom/tab_sticks2.png");
        this.addItem(item);

        item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("bottom/collage_text.png"));
        item.put("text", context.getResources().getString(R.string.bootom_text));
        item.put("id", 20);
        item.put("imageSelAssetFile", "bottom/collage_text_sel.png");
        this.addItem(item);

    }

    /**
     * Width in dp of every item view; a new value applies only to views built after setItemWidth.
     */
    int itemWidth = 68;

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

    /**
     * Size in dp given to an unlabeled item's image in getView; it is set through
     * setEmptyItemSize, which also forwards it to the base class.
     */
    int emptyItemHeight = 32;
    int emptyItemWidth = 32;

    @Override
    public void setEmptyItemSize(int height, int width) {
        super.setEmptyItemSize(height, width);
        emptyItemHeight = height;
        emptyItemWidth = width;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated anew on every call and ignoring convertView, so each call also replaces the
        // view references stored in the item map.
        convertView = inflater.inflate(R.layout.res_view_image_item, null);
        View rootView = convertView.findViewById(R.id.root);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        params.width = ScreenUtil.dip2px(context, itemWidth);
        ImageView imgView = (ImageView) convertView.findViewById(R.id.item_image);
        TextView textView = (TextView) convertView.findViewById(R.id.item_text);
        // Set before the label branch so the black color holds whether or not the text is later
        // shown.
        textView.setTextColor(Color.BLACK);
        Map<String, Object> item = getItemMap(position);
        imgView.setImageBitmap((Bitmap) item.get("image"));
        item.put("ImageViewObgect", imgView);
        item.put("TextViewObgect", textView);
        if (item.get("text") != null) {
            String text = item.get("text").toString();
            // Shows only the part after the first underscore; with no underscore, indexOf gives -1
            // and the whole label is kept.
            text = text.substring(text.indexOf("_") + 1);
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the text view's space in the layout; the image is then centered with
            // zero top margin and sized to emptyItemHeight by emptyItemWidth dp, 32 by 32 by
            // default.
            textView.setVisibility(View.INVISIBLE);
            // The cast assumes the image's parent in res_view_image_item is a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgView.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.height = ScreenUtil.dip2px(context, emptyItemHeight);
            layoutParams.width = ScreenUtil.dip2px(context, emptyItemWidth);
            layoutParams.gravity = Gravity.CENTER;
        }
        return convertView;
    }
}
