/*
 * Shows the picker's photos in a four-column grid and keeps the picked paths that decide which
 * cells carry the tint. The host must call setContext before the grid draws, because the adapter
 * builds cells and loads thumbnails with that context. The host must also call setOnPhotoItem, or
 * taps do nothing. A tap on an unpicked cell only informs the listener, and the cell turns picked
 * when the host calls addPic back. resetSelectImgList replaces the whole picked set and redraws,
 * which lets the host keep the grid in step with its own list.
 */
package com.miribex.PhotoFeeling.photoselect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.service.ImageMediaItem;
import org.aurona.lib.service.MediaCacheManager;

/**
 * The photo grid of the collage picker. A tap on a photo reports addClick, a tap on a picked photo
 * unmarks it and reports removeClick.
 */
public class PhotoSelectGradviewFragment extends Fragment {
    private static final int COLUMNS = 4;

    public interface OnPhotoItemListener {
        void addClick(ImageMediaItem item, View view);

        void removeClick(ImageMediaItem item, PhotoItemGradView view);
    }

    private int thumbSize;
    private Context context;
    private OnPhotoItemListener listener;
    /**
     * Replaced by reference in setDisplayData, not copied. A grid position indexes straight into
     * this list.
     */
    private List<ImageMediaItem> items = new ArrayList<ImageMediaItem>();
    /**
     * Holds paths rather than items, so picked state survives a reload that brings new item
     * objects. contains and remove match paths with equals.
     */
    private List<String> pickedPaths = new ArrayList<String>();
    private GridView gridView;
    private PhotoAdapter adapter = new PhotoAdapter();

    public static PhotoSelectGradviewFragment newInstance(int thumbSize) {
        PhotoSelectGradviewFragment fragment = new PhotoSelectGradviewFragment();
        fragment.thumbSize = thumbSize;
        return fragment;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOnPhotoItem(OnPhotoItemListener listener) {
        this.listener = listener;
    }

    /**
     * With reload false the list is swapped without notifying the adapter, so the grid shows the
     * new list only on its next redraw.
     */
    public void setDisplayData(List<ImageMediaItem> items, boolean reload) {
        this.items = items;
        if (reload) {
            adapter.notifyDataSetChanged();
        }
    }

    public void clearBitmapMemory() {
        MediaCacheManager.clear();
    }

    /**
     * The view must be a cell of this grid. The path is appended even if it is already present.
     */
    public void addPic(ImageMediaItem item, View view) {
        pickedPaths.add(item.getPath());
        ((PhotoItemGradView) view).setPicked(true);
    }

    /**
     * Copies the paths, so later changes to the caller's list don't touch the picked set, then
     * redraws the visible cells.
     */
    public void resetSelectImgList(List<String> paths) {
        pickedPaths = new ArrayList<String>(paths);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gridView = new GridView(getActivity());
        gridView.setNumColumns(COLUMNS);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener the tap is ignored entirely, and a picked cell is not
                // unpicked either.
                if (listener == null) {
                    return;
                }
                ImageMediaItem item = items.get(position);
                PhotoItemGradView itemView = (PhotoItemGradView) view;
                if (itemView.isPicked()) {
                    // List.remove(Object) drops only the first equal path.
                    pickedPaths.remove(item.getPath());
                    itemView.setPicked(false);
                    listener.removeClick(item, itemView);
                } else {
                    // The cell stays unmarked here. It turns picked only if the listener calls
                    // addPic.
                    listener.addClick(item, itemView);
                }
            }
        });
        return gridView;
    }

    private class PhotoAdapter extends BaseAdapter {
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
            PhotoItemGradView itemView = (PhotoItemGradView) convertView;
            if (itemView == null) {
                itemView = new PhotoItemGradView(context);
                // The cell height is a quarter of the grid width, so a grid 1080 px wide gives 270
                // px cells. Before layout the width is 0 and half of thumbSize is used instead.
                // Only newly made cells get this height, and recycled cells keep theirs.
                int size = parent.getWidth() / COLUMNS;
                itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        size > 0 ? size : thumbSize / 2));
            }
            ImageMediaItem item = items.get(position);
            // A recycled cell still carries the tint of its previous photo, so picked state is set
            // from pickedPaths on every bind.
            itemView.setPicked(pickedPaths.contains(item.getPath()));
            MediaCacheManager.loadThumbnail(context, item, thumbSize, itemView.getImageView(), parent);
            return itemView;
        }
    }
}
