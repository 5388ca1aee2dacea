/*
 * Builds one ImageView per item for a list of icon items, each item a map shared with whoever
 * added it. Icon and cell sizes are set in dp and converted to pixels on each getView call. No
 * icon is made smaller than the res_icon_min_size dimension. dispose recycles the icons and clears
 * the list.
 */
package org.aurona.lib.resource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.PhotoFeeling.R;

import org.aurona.lib.screen.ScreenUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Items for a ResImageLayout, one map each: "image" (Bitmap), "text", "id" (Integer) and
 * "imageSelAssetFile" (asset shown while selected). getView stores the item's ImageView under
 * "ImageViewObgect".
 */
public class ResourceAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
    private int imageWidth = 32;
    private int imageHeight = 32;
    /**
     * A value of 0 makes the cell just the size of the icon.
     */
    private int emptyItemHeight = 0;
    private int emptyItemWidth = 0;

    public ResourceAdapter(Context context) {
        this.context = context;
    }

    public void addItem(Map<String, Object> item) {
        items.add(item);
    }

    /** The live map of the item: what getView puts in it is seen by every holder of it. */
    public Map<String, Object> getItemMap(int position) {
        return items.get(position);
    }

    /** Icon size in dp. */
    public void setImageSize(int width, int height) {
        imageWidth = width;
        imageHeight = height;
    }

    /** Size in dp of the cell of an item without text; the icon is centred in it. */
    public void setEmptyItemSize(int height, int width) {
        emptyItemHeight = height;
        emptyItemWidth = width;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // no icon smaller than res_icon_min_size, at which the words on the placeholder icons
        // stay readable
        int minSize = context.getResources().getDimensionPixelSize(R.dimen.res_icon_min_size);
        // An example in pixels: an icon 64 wide in a cell 100 wide gives a padding of (100-64)/2 =
        // 18 on each side; an odd difference such as 37 also gives 18, losing one pixel.
        int iconWidth = Math.max(minSize, ScreenUtil.dip2px(context, imageWidth));
        int iconHeight = Math.max(minSize, ScreenUtil.dip2px(context, imageHeight));
        int width = Math.max(iconWidth, ScreenUtil.dip2px(context, emptyItemWidth));
        int height = Math.max(iconHeight, ScreenUtil.dip2px(context, emptyItemHeight));
        // convertView is not reused, so each call makes a new view, and the view stored in the map
        // is always the latest one.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setPadding((width - iconWidth) / 2, (height - iconHeight) / 2,
                (width - iconWidth) / 2, (height - iconHeight) / 2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.leftMargin = params.rightMargin = ScreenUtil.dip2px(context, 8);
        imageView.setLayoutParams(params);
        Map<String, Object> item = items.get(position);
        // A missing image leaves the view empty.
        imageView.setImageBitmap((Bitmap) item.get("image"));
        // The key is spelled as it stands, and readers must use the same spelling.
        item.put("ImageViewObgect", imageView);
        return imageView;
    }

    /** Recycles the item icons and empties the list. */
    public void dispose() {
        for (Map<String, Object> item : items) {
            Object image = item.get("image");
            // Images that are not Bitmaps, or are already recycled, are skipped.
            if (image instanceof Bitmap && !((Bitmap) image).isRecycled()) {
                ((Bitmap) image).recycle();
            }
        }
        items.clear();
    }
}
