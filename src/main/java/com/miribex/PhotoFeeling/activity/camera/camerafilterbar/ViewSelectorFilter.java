/*
 * Shows a horizontal filter picker for the camera. The constructor reads liked filter names from
 * the "filter_like" setting and passes them to the art manager, loads a default thumbnail from
 * assets and hands the manager to the base class. initData copies every filter entry into an
 * array, gives each the current thumbnail and binds a LidowFilterAdapter to the list. Taps are
 * reported through the inherited resource listener. setFilterBarHeight and setSrcBitmap only take
 * effect if called before the first initData.
 */
package com.miribex.PhotoFeeling.activity.camera.camerafilterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.miribex.PhotoFeeling.R;

import org.aurona.instafilter.res.InstaFilterRes;
import org.aurona.instafilter.activity.part.FilterViewScrollSelectorBase;
import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.util.SettingsStore;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.ResManager;
import org.aurona.lib.resource.widget.WBHorizontalListView;

public class ViewSelectorFilter extends FilterViewScrollSelectorBase {

    protected LidowFilterAdapter filterAdapter;
    FilterArtManager mArtManager;

    private Bitmap mSrc;

    private String[] mLikeFilters;
    private String filter_like;
    private Context mContext;
    private int filterbar_height;
    private int pos;
    private int likeFiltersSum = 0;

    public ViewSelectorFilter(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;

        mArtManager = new FilterArtManager(context);

        mLikeFilters = getLikeFilter();
        if (mLikeFilters != null && mLikeFilters.length > 0) {
            setLikeFilter(mLikeFilters);
            // This count goes to the adapter and stays 0 when the setting is missing or empty.
            likeFiltersSum = mLikeFilters.length;
        }

        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.sel_filter, this, true);

        {
            mSrc = BitmapUtil.loadAssetBitmap(getResources(), "filter/img_filter_demo.png");
        }

        scrollView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);
        setDataAdapter(mArtManager);
    }

    /**
     * Scales the shorter side down to edgeLength and cuts out the middle square. For example,
     * 400x300 at 130 gives longerEdge 130*400/300 = 173 in integer arithmetic, a 173x130 scale and
     * a crop from x 21, y 0. If either side is already at or below edgeLength, the input bitmap
     * itself comes back unscaled and possibly not square. A null bitmap, a non-positive edge or an
     * exception while scaling or cropping yields null.
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap,
                                                 int edgeLength) {
        if (null == bitmap || edgeLength <= 0) {
            return null;
        }

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        if (widthOrg > edgeLength && heightOrg > edgeLength) {
            // 压缩到一个最小长度是edgeLength的bitmap
            int longerEdge = (int) (edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg));
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;

            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth,
                        scaledHeight, true);
            } catch (Exception e) {
                return null;
            }

            // 从图中截取正中间的正方形部分。
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;

            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft,
                        edgeLength, edgeLength);
                scaledBitmap.recycle();
            } catch (Exception e) {
                return null;
            }
        }
        return result;
    }

    /**
     * Splits the stored string on commas and returns null when it is missing or empty. The raw
     * string stays in filter_like for the adapter. It reads mContext, so the constructor must
     * assign that field first.
     */
    private String[] getLikeFilter() {
        filter_like = SettingsStore
                .getString(mContext.getApplicationContext(),
                        "setting", "filter_like");
        if (filter_like != null && filter_like.length() > 0) {
            return filter_like.split(",");
        }
        return null;
    }

    private void setLikeFilter(String[] likeFilters) {
        for (int i = 0; i < likeFilters.length; i++) {
            mArtManager.addLikeWhichFilter(likeFilters[i]);
        }
    }

    /**
     * After this, scrollView and mArtManager are null, so initData and setDataAdapterA must not be
     * called again.
     */
    public void dispose() {
        if (mArtManager != null) {
            mArtManager = null;
        }
        if (scrollView != null) {
            scrollView.setAdapter(null);
            scrollView = null;
        }
        if (filterAdapter != null)
            filterAdapter.dispose();
        filterAdapter = null;
    }

    public LidowFilterAdapter getFilterAdapter() {
        return filterAdapter;
    }

    public void initData() {
        setDataAdapterA(mArtManager);
    }

    /**
     * The adapter records the selection before the listener hears of it, and the copy file name
     * passed on is always empty.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (filterAdapter != null) {
            filterAdapter.setSelectedStatus(i);
            WBRes res = (WBRes) filterAdapter.getItem(i);
            mResListener.resourceChanged(res, "", filterAdapter.getCount(), i);
        }
    }


    /**
     * Every entry receives the same mSrc bitmap, so the thumbnail must be set before this call.
     * The adapter is built only on the first call, so later calls keep its original list, height
     * and liked data; only the list binding is redone.
     */
    public void setDataAdapterA(ResManager mVibrancArtManager2) {
        int last = mVibrancArtManager2.getCount();
        InstaFilterRes[] list = new InstaFilterRes[last];
        for (int i = 0; i < last; i++) {
            list[i] = (InstaFilterRes) mVibrancArtManager2.getRes(i);
            list[i].setSRC(mSrc);
        }

        if (filterAdapter == null) {
            filterAdapter = new LidowFilterAdapter(getContext(), list, filterbar_height, filter_like, likeFiltersSum);
        }

        scrollView.setAdapter(filterAdapter);
        scrollView.setOnItemClickListener(this);
    }

    public void setFilterBarHeight(int filterbar_height) {
        this.filterbar_height = filterbar_height;
    }

    public void setLikeSelected(int strLike) {
        if (filterAdapter != null) {
            filterAdapter.setLikeSelected(strLike);
        }
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * Recycles the previous thumbnail unless it is already recycled. If src has a side of 130 or
     * less, mSrc becomes src itself, so the next call here recycles the caller's bitmap.
     */
    public void setSrcBitmap(Bitmap src) {
        if (mSrc != null && !mSrc.isRecycled()) {
            mSrc.recycle();
            mSrc = null;
        }
        mSrc = centerSquareScaleBitmap(src, 130);
    }
}
