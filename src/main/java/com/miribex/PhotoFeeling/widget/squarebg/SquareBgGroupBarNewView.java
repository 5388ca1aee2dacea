/*
 * Background toolbar for the square editor. Five tabs drive three panels that share the same
 * space: the colour bar, a horizontal list of background resources reloaded for pictures or
 * gradients, and the blur panel with a strength seek bar and a picture button. showPanel makes one
 * of these panels visible at a time. User actions go to a single OnBgGroupClickedListener: the
 * colour tab, a list item with its WBRes, the blur strength on release, a blur picture tap and the
 * shadow tab. The owner feeds the blur picture and strength back through setBlurImage and
 * setBlurSeekBarRatio.
 */
package com.miribex.PhotoFeeling.widget.squarebg;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.miribex.PhotoFeeling.R;

import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.widget.WBHorizontalListView;

/**
 * The square background bar: tabs for colour, pictures, gradients, blur (strength and picture)
 * and shadow, over the panel of the chosen tab.
 */
public class SquareBgGroupBarNewView extends FrameLayout {

    public interface OnBgGroupClickedListener {
        void colorBtnClick();

        void onBlurPicChange();

        void onBlurRatioChange(float ratio);

        void onGroupClicked(WBRes res, int pos);

        void onShadowClicked();
    }

    private OnBgGroupClickedListener listener;
    private View colorBar;
    private WBHorizontalListView bgList;
    private View blurPanel;
    private SeekBar blurSeekBar;
    private ImageView blurImage;
    /**
     * Null until a picture or gradient tab is first tapped; showList replaces it together with
     * resourceList.
     */
    private BgSquareAdapter adapter;
    /**
     * Matches the list currently shown, so item positions map to the right WBRes.
     */
    private BgResourceList resourceList;

    public SquareBgGroupBarNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_square_bg_bar, this, true);
        colorBar = findViewById(R.id.listview_colorbar);
        bgList = (WBHorizontalListView) findViewById(R.id.bg_list);
        blurPanel = findViewById(R.id.ly_blur);
        blurSeekBar = (SeekBar) findViewById(R.id.seek_blur);
        blurImage = (ImageView) findViewById(R.id.img_blur_pic);
        findViewById(R.id.tab_color).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour panel is shown before the listener hears about the tap.
                showPanel(colorBar);
                if (listener != null) {
                    listener.colorBtnClick();
                }
            }
        });
        findViewById(R.id.tab_image).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap rebuilds the list from scratch, so the selection from a previous visit
                // is not kept.
                showList(0);
            }
        });
        findViewById(R.id.tab_gradient).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showList(1);
            }
        });
        findViewById(R.id.tab_blur).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blur tab only switches the panel; the listener hears from the blur controls
                // themselves.
                showPanel(blurPanel);
            }
        });
        findViewById(R.id.tab_shadow).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shadow tab leaves the shown panel as it is.
                if (listener != null) {
                    listener.onShadowClicked();
                }
            }
        });
        blurImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBlurPicChange();
                }
            }
        });
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Strength is reported once, when the finger lifts, not while dragging; the int
                // progress is passed on as a float.
                if (listener != null) {
                    listener.onBlurRatioChange(seekBar.getProgress());
                }
            }
        });
        bgList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reached only after showList has set both adapter and resourceList, since the
                // list stays invisible until then.
                adapter.selectItem(position);
                if (listener != null) {
                    listener.onGroupClicked(resourceList.getRes(position), position);
                }
            }
        });
        // Colour is the starting panel.
        showPanel(colorBar);
    }

    // Index 0 lists the pictures, 1 the gradients.
    private void showList(int index) {
        // The index picks pictures (0) or gradients (1) from BgResourceList; each WBRes is then
        // copied into an array for the adapter.
        resourceList = new BgResourceList(getContext(), index, false);
        WBRes[] items = new WBRes[resourceList.getCount()];
        for (int i = 0; i < items.length; i++) {
            items[i] = resourceList.getRes(i);
        }
        adapter = new BgSquareAdapter(getContext(), items);
        adapter.setIconSize(60, 50, 50);
        bgList.setAdapter(adapter);
        showPanel(bgList);
    }

    private void showPanel(View panel) {
        // INVISIBLE rather than GONE keeps all three panels laid out, so the bar keeps its size
        // when switching.
        colorBar.setVisibility(panel == colorBar ? VISIBLE : INVISIBLE);
        bgList.setVisibility(panel == bgList ? VISIBLE : INVISIBLE);
        blurPanel.setVisibility(panel == blurPanel ? VISIBLE : INVISIBLE);
    }

    public void setOnBgGroupClickedListener(OnBgGroupClickedListener listener) {
        this.listener = listener;
    }

    /**
     * The picture the blur background is made from, shown on the button that changes it.
     */
    public void setBlurImage(Bitmap bitmap) {
        // Only shows the bitmap; nothing here recycles it.
        blurImage.setImageBitmap(bitmap);
    }

    public void setBlurSeekBarRatio(int progress) {
        // Setting progress from code does not call onBlurRatioChange, which fires only from
        // onStopTrackingTouch.
        blurSeekBar.setProgress(progress);
    }
}
