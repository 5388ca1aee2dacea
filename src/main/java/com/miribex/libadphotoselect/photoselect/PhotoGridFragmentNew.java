/*
 * Shows an album's photos as square tiles in a grid and reports a tapped photo to a
 * PhotoSelectionListener. The host sets the context, the listener and the list before the grid
 * builds its tiles. The adapter reads the shared items list and context on each getView. In
 * single-selector mode the picked flag blocks further taps until resetPicked or onResume clears
 * it. An ad view may sit above the grid.
 */
package com.miribex.libadphotoselect.photoselect;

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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.libadphotoselect.R;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.service.ImageMediaItem;
import org.aurona.lib.service.MediaCacheManager;

/**
 * The photo grid of an album. A single selector hands on one tap only, until the picker is shown
 * again.
 */
public class PhotoGridFragmentNew extends Fragment {

    public interface PhotoSelectionListener {
        void photoItemSelected(ImageMediaItem item, View view);
    }

    private int columns = 3;
    /**
     * Default 1 keeps any ad view out of the grid layout.
     */
    private int adType = 1;
    /**
     * Used for both grid spacings and in the tile-size formula.
     */
    private int spacingPx;
    private boolean singleSelector;
    /**
     * Set by the first tap in single-selector mode.
     */
    private boolean picked;
    /**
     * Used by the adapter for inflating tiles and reading the screen width, so it must be set
     * before the grid draws; dispose nulls it.
     */
    private Context context;
    private PhotoSelectionListener listener;
    private ViewAdPhotoAd adView;
    /**
     * Replaced by reference in setDisplayData, never copied.
     */
    private List<ImageMediaItem> items = new ArrayList<ImageMediaItem>();
    private GridView gridView;
    private PhotoAdapter adapter = new PhotoAdapter();

    public static PhotoGridFragmentNew newInstance(int columns, int adType, int spacingPx) {
        // The settings go straight into fields rather than into fragment arguments.
        PhotoGridFragmentNew fragment = new PhotoGridFragmentNew();
        fragment.columns = columns;
        fragment.adType = adType;
        fragment.spacingPx = spacingPx;
        return fragment;
    }

    public void setSingleSelector(boolean singleSelector) {
        this.singleSelector = singleSelector;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOnPhotoItemSelected(PhotoSelectionListener listener) {
        this.listener = listener;
    }

    /** Ad types 2 and 3 show the ad view above the photos; type 1 puts it in the banner instead. */
    public void setPhotoAdView(ViewAdPhotoAd adView) {
        this.adView = adView;
    }

    /** Takes a tap again, after a pick that could not be handed on. */
    public void resetPicked() {
        picked = false;
    }

    public void setDisplayData(List<ImageMediaItem> items, boolean reload) {
        this.items = items;
        // Without reload the list changes silently; showAlbum uses that before the grid exists,
        // and onCreateView's setAdapter reads the list then.
        if (reload) {
            adapter.notifyDataSetChanged();
            if (gridView != null) {
                // Scrolls back to the first photo for the new album.
                gridView.setSelection(0);
            }
        }
    }

    public void clearBitmapMemory() {
        // Visible tiles are blanked after the cache is cleared, so none keeps showing a cleared
        // bitmap.
        MediaCacheManager.clear();
        if (gridView != null) {
            for (int i = 0; i < gridView.getChildCount(); i++) {
                ((ImageView) gridView.getChildAt(i)).setImageDrawable(null);
            }
        }
    }

    public void dispose() {
        clearBitmapMemory();
        listener = null;
        context = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Added only when parentless, because a view can have only one parent and addView throws
        // otherwise.
        if (adView != null && adType != 1 && adView.getParent() == null) {
            layout.addView(adView);
        }
        gridView = new GridView(getActivity());
        gridView.setNumColumns(columns);
        gridView.setHorizontalSpacing(spacingPx);
        gridView.setVerticalSpacing(spacingPx);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (singleSelector) {
                    // A second tap does nothing until the flag is cleared.
                    if (picked) {
                        return;
                    }
                    picked = true;
                }
                if (listener != null) {
                    listener.photoItemSelected(items.get(position), view);
                }
            }
        });
        layout.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the picker re-arms a single selector.
        picked = false;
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
            // Screen 1080, spacing 2, 3 columns gives (1080 - 4) / 3 = 358 pixels per tile.
            int size = (ScreenUtil.getScreenWidth(context) - spacingPx * (columns - 1)) / columns;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_grid, parent, false);
                // Only new views get the size; recycled ones already carry it.
                convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            }
            // Runs for new and recycled views alike, so each returned tile is loaded for the item
            // now at this position.
            MediaCacheManager.loadThumbnail(context, items.get(position), size, (ImageView) convertView, parent);
            return convertView;
        }
    }
}
