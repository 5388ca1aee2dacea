/*
 * Adapts the light-leak resources from a LightLeakManager into list rows. Each row's icon comes
 * synchronously from getIconBitmap. The selected row shows mirror and rotate buttons in place of
 * its name label and forwards taps to LightLeakActionListener. Inflated rows are tracked so that
 * their bitmaps can be recycled both on reuse and on release.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.resource.manager.LightLeakManager;

import java.util.ArrayList;
import java.util.List;

public class LightLeakAdapter extends BaseAdapter {

    private static class LightLeakViewHolder {
        public ImageView image;
        public View buttonsPanel;
        public View mirrorButton;
        public View rotateButton;
        public TextView label;
    }

    private LightLeakManager manager;

    private Context context;
    /**
     * Starts at 0, so the first item is shown as selected.
     */
    private int selectedPosition = 0;

    /**
     * Recycles the bitmap of every tracked row and then forgets those rows; unlike the gradient
     * adapter, it does not dispose the manager.
     */
    public void releaseAll() {
        for (LightLeakViewHolder holder : this.holders) {
            recycleImage(holder.image);
        }
        holders.clear();
    }

    /**
     * Recycles the tracked row bitmaps before redrawing, so each visible row is bound again with
     * an icon from getIconBitmap.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
        releaseAll();
        notifyDataSetChanged();
    }

    private List<LightLeakViewHolder> holders = new ArrayList<LightLeakViewHolder>();

    /**
     * Clears the view's image first and then recycles the bitmap; a drawable that is not a
     * BitmapDrawable throws ClassCastException, and a bitmap that is already recycled is skipped.
     */
    public void recycleImage(ImageView imageView) {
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

    private LightLeakActionListener listener;

    public void setListener(LightLeakActionListener listener) {
        this.listener = listener;
    }

    public LightLeakAdapter(Context context, LightLeakManager manager) {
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
        return index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (manager == null)
            return convertView;
        LightLeakViewHolder vh;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.list_light_leak_item, null);
            vh = new LightLeakViewHolder();
            vh.image = (ImageView) convertView.findViewById(R.id.list_leak_item_img);
            vh.buttonsPanel = convertView.findViewById(R.id.list_leak_item_btns);
            vh.mirrorButton = convertView.findViewById(R.id.list_leak_item_mirror);
            vh.rotateButton = convertView.findViewById(R.id.list_leak_item_rotare);
            vh.label = (TextView) convertView.findViewById(R.id.list_leak_item_text);
            convertView.setTag(vh);
            holders.add(vh);
        } else {
            vh = (LightLeakViewHolder) convertView.getTag();

            // A reused row's old bitmap is recycled before the new item's icon replaces it, so
            // each shown bitmap is released when its row moves to another item.
            ImageView imageView = (ImageView) vh.image;
            if (manager != null) {
                recycleImage(imageView);
            }

        }

        if (manager != null) {
            Bitmap tmp = manager.getRes(position).getIconBitmap();

            vh.image.setImageBitmap(tmp);
            // The selected row hides the label (keeping its space) and shows the buttons; the
            // click listeners are bound again on each call.
            if (position == selectedPosition) {

                vh.label.setVisibility(View.INVISIBLE);
                vh.buttonsPanel.setVisibility(View.VISIBLE);
                vh.mirrorButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.clickMirror();
                    }
                });
                vh.rotateButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.clickRotare();
                    }
                });

            } else {
                // Unselected rows show the resource name and hide the button panel.
                vh.label.setText(manager.getRes(position).getName());
                vh.label.setVisibility(View.VISIBLE);
                vh.buttonsPanel.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    public interface LightLeakActionListener {
        public void clickMirror();

        public void clickRotare();
    }
}
