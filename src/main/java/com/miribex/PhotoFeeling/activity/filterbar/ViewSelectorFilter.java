/*
 * Shows a horizontal filter picker that lists every FilterArtManager entry in a
 * ScrollToolBarArrayAdapter and reports taps through the inherited resource listener. The
 * constructor already builds an adapter, but with pos still 0. Callers therefore call setPos and
 * then initData, which rebuilds the adapter with that item preselected. setSrcBitmap keeps a
 * 130-pixel square thumbnail in mSrc, and dispose releases the adapter and drops the manager.
 */
package com.miribex.PhotoFeeling.activity.filterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.resource.adapter.ScrollToolBarArrayAdapter;

import org.aurona.instafilter.res.InstaFilterRes;
import org.aurona.instafilter.activity.part.FilterViewScrollSelectorBase;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.ResManager;
import org.aurona.lib.resource.widget.WBHorizontalListView;

public class ViewSelectorFilter extends FilterViewScrollSelectorBase {

    FilterArtManager mArtManager;
    ScrollToolBarArrayAdapter scrollToolBarArrayAdapter;
    private Bitmap mSrc;
    private int pos;

    public ViewSelectorFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArtManager = new FilterArtManager(context);
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.sel_filter, this, true);
        scrollView = (WBHorizontalListView) findViewById(R.id.horizontalListView2);
        setDataAdapter(mArtManager);
    }

    /**
     * Scales the shorter side to edgeLength and cuts out the middle square. For example, 300x600
     * at 130 gives longerEdge 130*600/300 = 260, a 130x260 scale and a crop from x 0, y 65. An
     * input with a side at or below edgeLength comes back unchanged. A null bitmap, a non-positive
     * edge or a failed scale or crop yields null.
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
     * Afterwards scrollView and mArtManager are null, so initData or setDataAdapter must not be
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
        if (scrollToolBarArrayAdapter != null) {
            scrollToolBarArrayAdapter.dispose();
        }
        scrollToolBarArrayAdapter = null;
    }

    public void initData() {
        setDataAdapter(mArtManager);
    }

    /**
     * Looks the item up before moving the highlight, then reports it with an empty copy file name
     * and the adapter's total count.
     */
    public void onItemClick(AdapterView<?> adapterView, View view, int i,
                            long l) {
        if (scrollToolBarArrayAdapter != null) {
            WBRes res = scrollToolBarArrayAdapter.getItem(i);
            scrollToolBarArrayAdapter.setSelectPosition(i);
            mResListener.resourceChanged(res, "", scrollToolBarArrayAdapter.getCount(), i);
        }
    }

    @Override
    public void setDataAdapter(ResManager mVibrancArtManager2) {
        int last = mVibrancArtManager2.getCount();
        InstaFilterRes[] list = new InstaFilterRes[last];
        for (int i = 0; i < last; i++) {
            list[i] = (InstaFilterRes) mVibrancArtManager2.getRes(i);
        }

        if (scrollToolBarArrayAdapter != null) {
            scrollToolBarArrayAdapter.dispose();
            scrollToolBarArrayAdapter = null;
        }
        scrollToolBarArrayAdapter = new ScrollToolBarArrayAdapter(getContext(), list);
        scrollToolBarArrayAdapter.setItemSize(60, 45);
        scrollToolBarArrayAdapter.setItemAlpha(0.5f);
        scrollToolBarArrayAdapter.setSelectPosition(pos);
        scrollView.setAdapter(scrollToolBarArrayAdapter);
        scrollView.setOnItemClickListener(this);
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * Recycles the previous thumbnail unless it is already recycled. If src has a side of 130 or
     * less, mSrc becomes src itself, so the next call recycles the caller's bitmap.
     */
    public void setSrcBitmap(Bitmap src) {
        if (mSrc != null && !mSrc.isRecycled()) {
            mSrc.recycle();
            mSrc = null;
        }
        mSrc = centerSquareScaleBitmap(src, 130);
    }
}
