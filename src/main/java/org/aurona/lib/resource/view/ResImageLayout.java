/*
 * Fills a horizontal scroll row with one view per ResourceAdapter item and marks one item as
 * selected by swapping the ImageView found under its map's "ImageViewObgect" key to a bitmap
 * loaded from its "imageSelAssetFile" asset. The selection lives in selectedIndex and
 * selectedBitmap. Every path that changes it first calls clearSelectedBitmap, which gives the old
 * item back its "image" bitmap and recycles the loaded one. selectedIndex survives setAdapter, so
 * a selection asked for before the adapter exists is applied once the views are built.
 */
package org.aurona.lib.resource.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.resource.adapter.ResourceAdapter;

import java.util.Map;

/**
 * A scrollable row with one view per adapter item. A tap selects the item (its icon turns into
 * the item's "imageSelAssetFile") and reports the item's "id" to the listener.
 */
public class ResImageLayout extends HorizontalScrollView {
    public interface ItemClickListener {
        void ItemClick(View view, int id, String name);
    }

    public ItemClickListener itemClickListener;

    private LinearLayout container;
    private ResourceAdapter adapter;
    /**
     * -1 means nothing is selected; an out-of-range index is kept but shows nothing until an
     * adapter with enough items is set.
     */
    private int selectedIndex = -1;
    private Bitmap selectedBitmap;

    public ResImageLayout(Context context) {
        super(context);
        init();
    }

    public ResImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Builds one view per item; a null adapter empties the row. */
    public void setAdapter(ResourceAdapter adapter) {
        // Runs before this.adapter is replaced, so the old selection is restored through the old
        // adapter's item maps, which still match the old views.
        clearSelectedBitmap();
        container.removeAllViews();
        this.adapter = adapter;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, container);
            final int index = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v, index);
                }
            });
            container.addView(view);
        }
        // Reapplies a remembered selection: setSelectImageLocation(2) and then setAdapter with
        // five items selects item 2 as soon as its view exists.
        if (selectedIndex >= 0 && selectedIndex < adapter.getCount()) {
            select(selectedIndex);
        }
    }

    /** The item to show as selected when the adapter is set (or at once, if it is). */
    public void setSelectImageLocation(int index) {
        clearSelectedBitmap();
        selectedIndex = index;
        if (adapter != null && index >= 0 && index < adapter.getCount()) {
            select(index);
        }
    }

    /** Every item shows its normal icon again. */
    public void resetSelection() {
        clearSelectedBitmap();
        selectedIndex = -1;
    }

    private void onItemClick(View v, int index) {
        select(index);
        Map<String, Object> item = adapter.getItemMap(index);
        Object id = item.get("id");
        Object text = item.get("text");
        if (itemClickListener != null) {
            // An "id" that is not an Integer falls back to the position, so item 3 with id "7"
            // stored as a String reports 3.
            itemClickListener.ItemClick(v, id instanceof Integer ? (Integer) id : index,
                    text != null ? text.toString() : null);
        }
    }

    private void select(int index) {
        clearSelectedBitmap();
        selectedIndex = index;
        Map<String, Object> item = adapter.getItemMap(index);
        Object imageView = item.get("ImageViewObgect");
        Object asset = item.get("imageSelAssetFile");
        if (imageView instanceof ImageView && asset != null) {
            // The loaded bitmap is owned here and recycled by the next clearSelectedBitmap; if
            // loading gives null, the normal icon stays.
            selectedBitmap = BitmapUtil.loadAssetBitmap(getResources(), asset.toString());
            if (selectedBitmap != null) {
                ((ImageView) imageView).setImageBitmap(selectedBitmap);
            }
        }
    }

    // Puts the normal icon back on the selected item and frees the selected icon.
    private void clearSelectedBitmap() {
        if (adapter != null && selectedIndex >= 0 && selectedIndex < adapter.getCount()) {
            Map<String, Object> item = adapter.getItemMap(selectedIndex);
            Object imageView = item.get("ImageViewObgect");
            if (imageView instanceof ImageView) {
                ((ImageView) imageView).setImageBitmap((Bitmap) item.get("image"));
            }
        }
        // The isRecycled check lets clearing run twice without recycling the same bitmap again.
        if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
            selectedBitmap.recycle();
        }
        selectedBitmap = null;
    }
}
