/*
 * Builds everything once in the constructor. Every resource of the chosen group is copied into an
 * array and shown through BgSquareAdapter in a horizontal list. A tap marks that position as
 * selected and passes the matching resource to the listener. dispose detaches the adapter and the
 * listener.
 */
package org.aurona.libcommoncollage.widget.background;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.miribex.PhotoFeeling.widget.squarebg.BgResourceList;
import com.miribex.PhotoFeeling.widget.squarebg.BgSquareAdapter;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.screen.ScreenUtil;

/**
 * A strip of background pictures (BgResourceList's group groupIndex); a tap reports the picture.
 */
public class Common_Collage_BackgroundView_ImageView extends FrameLayout {

    public interface OnCommonCollageBackgroundImageChooseListener {
        void onChooseNone();

        void onImageChoose(WBRes res);
    }

    private OnCommonCollageBackgroundImageChooseListener listener;
    private WBHorizontalListView listView;

    public Common_Collage_BackgroundView_ImageView(Context context, AttributeSet attrs, int heightDp, int groupIndex, boolean isDiy) {
        super(context, attrs);
        BgResourceList resList = new BgResourceList(context, groupIndex, isDiy);
        // The adapter and the tap handler index this one array by position, so a tapped position
        // always maps to the item that was shown there.
        final WBRes[] items = new WBRes[resList.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = resList.getRes(i);
        }
        final BgSquareAdapter adapter = new BgSquareAdapter(context, items);
        listView = new WBHorizontalListView(context, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting selectedPosition and then notifying makes the adapter redraw with the
                // new selection; this happens even when no listener is set.
                adapter.selectedPosition = position;
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onImageChoose(items[position]);
                }
            }
        });
        // heightDp is converted from dp to pixels for the list's height, and the width fills the
        // parent.
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dip2px(context, heightDp)));
    }

    /**
     * After dispose, taps no longer reach any listener, and the list has no items to show.
     */
    public void dispose() {
        listView.setAdapter(null);
        listener = null;
    }

    public void setOnCommonCollageBackgroundImageChooseListener(OnCommonCollageBackgroundImageChooseListener listener) {
        this.listener = listener;
    }
}
