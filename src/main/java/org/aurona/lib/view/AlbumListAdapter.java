/*
 * Feeds a ListView with one row per album group. setData stores the scan result, which supplies
 * group names by position, and the groups, whose first item is the cover and whose size is the
 * count, then refreshes the list. getView reuses row views and asks MediaCacheManager to load the
 * cover thumbnail into the row. dispose empties the groups, so the list shows no rows and getView
 * no longer reads the cleared result.
 */
package org.aurona.lib.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.service.ImageMediaItem;
import org.aurona.lib.service.MediaCacheManager;
import org.aurona.lib.service.ScanResult;

/**
 * The album list of the photo pickers: one row per album with its newest photo, name and count.
 */
public class AlbumListAdapter extends BaseAdapter {
    private Context context;
    private ListView listView;
    private ScanResult result;
    /**
     * Index i must match group i of result. Each group needs at least one item, since its first
     * item becomes the cover.
     */
    private List<List<ImageMediaItem>> groups = new ArrayList<List<ImageMediaItem>>();

    public AlbumListAdapter(Context context) {
        this.context = context;
    }

    /** The list whose rows receive the cover thumbnails once decoded. */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setData(ScanResult result, List<List<ImageMediaItem>> groups) {
        this.result = result;
        this.groups = groups;
        notifyDataSetChanged();
    }

    public String getAlbumName(int position) {
        return result.getGroupName(position);
    }

    public void dispose() {
        groups = new ArrayList<List<ImageMediaItem>>();
        result = null;
        listView = null;
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_album_list, parent, false);
        }
        // Positions double as item ids, so an id names a different album after setData reorders
        // the groups.
        List<ImageMediaItem> items = groups.get(position);
        ((TextView) convertView.findViewById(R.id.tv_album_name)).setText(getAlbumName(position));
        ((TextView) convertView.findViewById(R.id.tv_album_count)).setText(String.valueOf(items.size()));
        ImageView cover = (ImageView) convertView.findViewById(R.id.img_album_cover);
        // The thumbnail is 64 dp square; when no list has been set, the parent passed to getView
        // is used.
        MediaCacheManager.loadThumbnail(context, items.get(0), ScreenUtil.dip2px(context, 64), cover,
                listView != null ? listView : parent);
        return convertView;
    }
}
