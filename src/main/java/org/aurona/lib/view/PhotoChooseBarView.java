/*
 * A horizontal strip of chosen photo thumbnails inside a HorizontalScrollView, whose single child
 * is a LinearLayout. addItem appends a thumbnail and its item in the same order, and a tap on a
 * thumbnail removes both and reports ItemDelete. performChoose hands the current choice to the
 * listener, and dispose empties the strip and drops the listener.
 */
package org.aurona.lib.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.service.ImageMediaItem;
import org.aurona.lib.service.MediaCacheManager;

/**
 * The strip of chosen photos of the multi picker: up to max thumbnails, a tap removes one.
 */
public class PhotoChooseBarView extends HorizontalScrollView {

    public interface OnChooseClickListener {
        void choosedClick(List<Uri> uris);

        void ItemDelete(ImageMediaItem item);

        void choosedClick2(List<Uri> uris, List<ImageMediaItem> items);
    }

    private LinearLayout itemLayout;
    private List<ImageMediaItem> items = new ArrayList<ImageMediaItem>();
    private OnChooseClickListener listener;
    /**
     * The limit is checked only when adding, so lowering it leaves any extra items in place.
     */
    private int max = 9;

    public PhotoChooseBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemLayout = new LinearLayout(context);
        addView(itemLayout);
    }

    public void setOnChooseClickListener(OnChooseClickListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void addItem(final ImageMediaItem item) {
        // Items past the limit are dropped without notice.
        if (items.size() >= max) {
            return;
        }
        items.add(item);
        int size = ScreenUtil.dip2px(getContext(), 64);
        final ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The padding is in raw pixels.
        view.setPadding(2, 2, 2, 2);
        itemLayout.addView(view, new LinearLayout.LayoutParams(size, size));
        // The thumbnail is sized to the 64 dp view.
        MediaCacheManager.loadThumbnail(getContext(), item, size, view, itemLayout);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                itemLayout.removeView(view);
                items.remove(item);
                if (listener != null) {
                    listener.ItemDelete(item);
                }
            }
        });
    }

    public int getItemCount() {
        return items.size();
    }

    public List<Uri> getChoosedUris() {
        List<Uri> uris = new ArrayList<Uri>();
        for (ImageMediaItem item : items) {
            uris.add(item.getUri());
        }
        return uris;
    }

    public void performChoose() {
        if (listener != null) {
            listener.choosedClick(getChoosedUris());
            // Both callbacks fire in turn, each with its own new list; because the items are
            // copied, changes the listener makes to that list do not reach the strip.
            listener.choosedClick2(getChoosedUris(), new ArrayList<ImageMediaItem>(items));
        }
    }

    public void dispose() {
        itemLayout.removeAllViews();
        items.clear();
        listener = null;
    }
}
