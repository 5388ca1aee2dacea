/*
 * Builds a vertical bar: a 50 dp BottomToolsHeader whose clicks are forwarded as onToolBarClick,
 * over a 150 dp ViewSelectorFilter whose picks are forwarded as onFilterSelected. The liked-filter
 * string is read from settings once, at construction, so every pick reports the count and names
 * from that moment. release drops the listener and disposes the strip, after which picks reach no
 * one.
 */
package com.miribex.PhotoFeeling.filterbar;

import android.content.Context;
import android.widget.LinearLayout;

import com.miribex.PhotoFeeling.activity.camera.camerafilterbar.ViewSelectorFilter;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.view.WBResourceChangedListener;
import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.util.SettingsStore;

/**
 * The collage's filter bar: a Cancel/OK header over the filter strip. A pick reports the filter,
 * its position, the number of liked filters in front and their names (FilterResManager's
 * arguments for the same list).
 */
public class SquareUILidowFilterView extends LinearLayout {

    /**
     * Receives header clicks and filter picks. The last two arguments of onFilterSelected are the
     * liked count and the raw comma-separated names.
     */
    public interface SquareUiFilterToolBarViewListener {
        void onToolBarClick(BottomToolsHeader.ClickType type);

        void onFilterSelected(WBRes filter, int pos, int mode, String isShowLikeIcon);
    }

    private SquareUiFilterToolBarViewListener listener;
    private ViewSelectorFilter filterStrip;

    public SquareUILidowFilterView(Context context, int currentPos) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        BottomToolsHeader header = new BottomToolsHeader(context);
        header.setInVisiImageView();
        header.setBtnClickable(true);
        header.setOnBottomToolsHeaderClickListener(new BottomToolsHeader.OnToolClickListener() {
            @Override
            public void onToolClicked(BottomToolsHeader.ClickType type) {
                if (listener != null) {
                    listener.onToolBarClick(type);
                }
            }
        });
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(context, 50)));

        final String likeFilters = SettingsStore.getString(context.getApplicationContext(), "setting", "filter_like");
        // A missing or empty setting gives 0. split drops trailing empty pieces, so "a,b," counts
        // 2.
        final int likeCount = likeFilters != null && likeFilters.length() > 0 ? likeFilters.split(",").length : 0;
        int stripHeight = ScreenUtil.dip2px(context, 150);
        filterStrip = new ViewSelectorFilter(context, null);
        // The same height is given to the strip and to its layout parameters below.
        filterStrip.setFilterBarHeight(stripHeight);
        filterStrip.setPos(currentPos);
        filterStrip.initData();
        filterStrip.setWBOnResourceChangedListener(new WBResourceChangedListener() {
            @Override
            public void resourceChanged(WBRes res, String tag, int count, int pos) {
                // A pick is sent only when a listener is set; nothing is held back for a listener
                // added later.
                if (listener != null) {
                    listener.onFilterSelected(res, pos, likeCount, likeFilters);
                }
            }
        });
        addView(filterStrip, new LayoutParams(LayoutParams.MATCH_PARENT, stripHeight));
    }

    public void setOnSquareUiFilterToolBarViewListener(SquareUiFilterToolBarViewListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
        if (filterStrip != null) {
            filterStrip.dispose();
            filterStrip = null;
        }
    }
}
