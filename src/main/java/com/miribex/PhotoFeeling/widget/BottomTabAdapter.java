/*
 * Supplies the main bottom tab bar. The constructor adds one map per tab, holding a normal-state
 * bitmap loaded from assets, a localized label, a numeric id and the asset path of the selected
 * icon, and each tab's list position follows the order of the addItem calls. getView builds a
 * fresh item view for a position, sizes it to itemWidth, fills it from that position's map and
 * writes the created image and text views back into the same map. setItemWidth and
 * setEmptyItemSize change fields that are read when views are built, so they affect only views
 * built after the call.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;
import org.aurona.lib.bitmap.asset.AssetBitmapLoader;
import org.aurona.lib.resource.adapter.ResourceAdapter;
import org.aurona.lib.screen.ScreenUtil;

import java.util.HashMap;
import java.util.Map;

public class BottomTabAdapter extends ResourceAdapter {
    /**
     * Kept for inflating item layouts and converting dp to pixels in getView.
     */
    private Context context;

    public BottomTabAdapter(Context context) {
        super(context);
        this.context = context;
        Map<String, Object> item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("bottom/tab_square1.png"));
        item.put("text", context.getResources().getString(R.string.bootom_square));
        // Ids are not in list order (17, 4, 1, 2, 0, 16, 18, 6, 20, 8, 21, 32), so code reacting
        // to a tab must read the id rather than rely on its position.
        item.put("id", 17);
        item.put("imageSelAssetFile", "bottom/tab_square2.png");
        this.addItem(item);

        item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("bottom/tab_fx1.png"));
        item.put("text", context.getResources().getString(R.string.bootom_filter));
        item.put("id", 4);
        item.put("imageSelAssetFile", "bottom/tab_fx2.png");
        this.addItem(item);

        item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("bottom/tab_edit1.png"));
        item.put("text", context.getResources().getString(R.string.bootom_edit));
        item.put("id", 1);
        item.put("imageSelAssetFile", "bottom/tab_edit2.png");
        this.addItem(item);

        item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("bottom/tab_adjust1.png"));
        item.put("text", context.getResources().getString(R.string.bootom_abjust));
        item.put("id", 2);
        item.put("imageSelAssetFile", "bottom/tab_adjust2.png");
        this.addItem(item);


        item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("bottom/tab_splash1.png"));
        item.put("text", context.getResources().getString(R.string.bootom_splash));
        item.put("id", 0);
        item.put("imageSelAssetFile", "bottom/tab_splash2.png");
        this.addItem(item);

        item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("bottom/tab_blur1.png"));
        item.put("text", context.getResources().getString(R.string.bootom_blur));
        item.put("id", 16);
        item.put("imageSelAssetFile", "bottom/tab_blur2.png");
        this.addItem(item);


        item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("bottom/tab_mirror1.png"));
        item.put("text", context.getResources().getString(R.string.bootom_mirror));
        item.put("id", 18);
        item.put("imageSelAssetFile", "bottom/tab_mirror2.png");
        this.addItem(item);


        item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("bottom/tab_sticks1.png"));
        item.put("text", context.getResources().getString(R.string.bottom_stickers));
        item.put("id", 6);
        item.put("imageSelAssetFile", "bottom/tab_sticks2.png");
        this.addItem(item);

        // The color filter and light leak entries are built but not added to the list
        item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("bottom/tab_colorfilter1.png"));
        item.put("text", context.getResources().getString(R.string.bootom_colorfilter));
        item.put("id", 19);
        item.put("imageSelAssetFile", "bottom/tab_colorfilter1.png");
        Map<String, Object> item1 = new HashMap<String, Object>();
        item1.put("image", AssetBitmapLoader.load("bottom/tab_lightleak1.png"));
        item1.put("text", context.getResources().getString(R.string.bootom_lightleak));
        item1.put("id", 52);
        item1.put("imageSelAssetFile", "bottom/tab_lightleak2.png");

        item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("bottom/tab_tag1.png"));
        item.put("text", context.getResources().getString(R.string.bootom_tag));
        item.put("id", 20);
        item.put("imageSelAssetFile", "bottom/tab_tag2.png");
        this.addItem(item);

        item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("bottom/tab_overlay1.png"));
        item.put("text", context.getResources().getString(R.string.bootom_overlay));
        item.put("id", 8);
        item.put("imageSelAssetFile", "bottom/tab_overlay2.png");
        this.addItem(item);

        item =  new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("bottom/tab_flare1.png"));
        item.put("text", context.getResources().getString(R.string.bootom_flare));
        item.put("id", 21);
        item.put("imageSelAssetFile", "bottom/tab_flare2.png");
        this.addItem(item);

        item = new HashMap<String, Object>();
        item.put("image", AssetBitmapLoader.load("bottom/collage_text.png"));
        item.put("text", context.getResources().getString(R.string.bootom_text));
        item.put("id", 32);
        item.put("imageSelAssetFile", "bottom/collage_text_sel.png");
        this.addItem(item);

    }

    /**
     * Item width in dp, converted to pixels for each view in getView, so the same number gives a
     * wider item in pixels on denser screens.
     */
    int itemWidth = 68;

    public void setItemWidth(int width) {
        this.itemWidth = width;
    }

    /**
     * Recorded by setEmptyItemSize after the base class has received the same values; the defaults
     * are 32 by 32.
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
        // A new view is inflated on every call and convertView is not reused, so each call also
        // replaces the view references stored in the item map.
        convertView = inflater.inflate(R.layout.res_view_image_item, null);
        View rootView = convertView.findViewById(R.id.root);
        // The cast assumes the root view sits in a LinearLayout within res_view_image_item; only
        // its width is changed, and the height comes from the layout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        params.width = ScreenUtil.dip2px(context, itemWidth);
        ImageView imgView = (ImageView) convertView.findViewById(R.id.item_image);
        Map<String, Object> item = getItemMap(position);
        imgView.setImageBitmap((Bitmap) item.get("image"));
        TextView textView = (TextView) convertView.findViewById(R.id.item_text);
        // After this, the map for the position holds the most recently built image and text views,
        // so anything holding the item map can reach them.
        item.put("ImageViewObgect", imgView);
        item.put("TextViewObgect", textView);
        // The extra background is tied to an index, not an id, so reordering the addItem calls
        // changes which tab gets it; with the current order, index 4 is the splash tab.
        if (position == 4) {
            imgView.setBackgroundResource(R.drawable.img_mirror_new);
        }
        // Without a label, the text view keeps whatever visibility the layout gives it.
        if (item.get("text") != null) {
            String text = item.get("text").toString();
            // Keeps the text after the first underscore, so "x_Edit" shows as "Edit"; a label with
            // no underscore gives indexOf -1, and substring(0) keeps the whole string.
            text = text.substring(text.indexOf("_") + 1);
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
