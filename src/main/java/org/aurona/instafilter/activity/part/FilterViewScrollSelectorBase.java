/*
 * A horizontal strip showing every resource of a ResManager through a FilterAdapter. A tap marks
 * the item selected and passes the resource, the count and the position to the listener. A
 * subclass must set scrollView before setDataAdapter is called.
 */
package org.aurona.instafilter.activity.part;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.PhotoFeeling.resource.adapter.FilterAdapter;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.ResManager;
import org.aurona.lib.resource.view.WBResourceChangedListener;
import org.aurona.lib.resource.widget.WBHorizontalListView;

/**
 * A horizontal strip of filter resources; a tap reports the resource to the listener.
 * Subclasses inflate the strip into this view and set scrollView.
 */
public class FilterViewScrollSelectorBase extends FrameLayout implements AdapterView.OnItemClickListener {
    protected WBHorizontalListView scrollView;
    protected WBResourceChangedListener mResListener;
    private FilterAdapter mAdapter;

    public FilterViewScrollSelectorBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWBOnResourceChangedListener(WBResourceChangedListener listener) {
        mResListener = listener;
    }

    /** Shows every resource of the manager in scrollView. */
    public void setDataAdapter(ResManager manager) {
        WBRes[] ress = new WBRes[manager.getCount()];
        for (int i = 0; i < ress.length; i++) {
            ress[i] = manager.getRes(i);
        }
        // The old adapter is disposed before being replaced.
        if (mAdapter != null) {
            mAdapter.dispose();
        }
        mAdapter = new FilterAdapter(getContext(), ress);
        scrollView.setAdapter(mAdapter);
        // The click listener is set only after an adapter exists, so onItemClick always has
        // mAdapter.
        scrollView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAdapter.setSelectPosition(position);
        if (mResListener != null) {
            // The second argument is always an empty string.
            mResListener.resourceChanged(mAdapter.getItem(position), "", mAdapter.getCount(), position);
        }
    }
}
