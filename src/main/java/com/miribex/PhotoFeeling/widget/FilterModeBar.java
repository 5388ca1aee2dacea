/*
 * Shows three filter-mode buttons, each with a preview image loaded from the app's assets.
 * Clicking button N reports position N, from 1 to 3, to the listener set by
 * setOnFilterModeSelectedListener. The bar holds the three preview bitmaps, and recycleBitmaps
 * frees them.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miribex.PhotoFeeling.R;

import org.aurona.lib.bitmap.BitmapUtil;

public class FilterModeBar extends FrameLayout {

    public interface ModeSelectedListener {
        public void OnModeItemSelected(int position);
    }

    private View filterView1;

    private View filterView2;

    private View filterView3;

    private View filterView4;

    private ImageView filterImage1;

    private ImageView filterImage2;

    private ImageView filterImage3;

    private Bitmap filterBitmap1;

    private Bitmap filterBitmap2;

    private Bitmap filterBitmap3;

    private ModeSelectedListener modeListener;

    public FilterModeBar(Context context) {
        super(context);
        this.initViews(context);
    }

    public FilterModeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_filter_bar, this, true);

        filterView1 = this.findViewById(R.id.fr_1);
        filterView2 = this.findViewById(R.id.fr_2);
        filterView3 = this.findViewById(R.id.fr_3);

        // Each frame gets its own listener holding a fixed 1-based position; the null checks skip
        // any frame the layout does not contain.
        if (filterView1 != null) {
            filterView1.setOnClickListener(new ModeClickListener(1));
        }
        if (filterView2 != null) {
            filterView2.setOnClickListener(new ModeClickListener(2));
        }
        if (filterView3 != null) {
            filterView3.setOnClickListener(new ModeClickListener(3));
        }
        if (filterView4 != null) {
            filterView4.setOnClickListener(new ModeClickListener(4));
        }

        // These casts require img_1 to img_3 in view_filter_bar to be ImageViews.
        filterImage1 = (ImageView) findViewById(R.id.img_1);
        filterImage2 = (ImageView) findViewById(R.id.img_2);
        filterImage3 = (ImageView) findViewById(R.id.img_3);

        // The bitmaps are loaded once at construction and kept until recycleBitmaps.
        filterBitmap1 = BitmapUtil.loadAssetBitmap(getResources(), "filter/filter1.png");
        filterBitmap2 = BitmapUtil.loadAssetBitmap(getResources(), "filter/filter2.png");
        filterBitmap3 = BitmapUtil.loadAssetBitmap(getResources(), "filter/filter3.png");

        filterImage1.setImageBitmap(filterBitmap1);
        filterImage2.setImageBitmap(filterBitmap2);
        filterImage3.setImageBitmap(filterBitmap3);
    }

    /**
     * Recycles each bitmap once and clears its field, so a second call does nothing. The
     * ImageViews still hold the recycled bitmaps, so call this only when the bar will no longer be
     * drawn.
     */
    public void recycleBitmaps() {
        if (filterBitmap1 != null && !filterBitmap1.isRecycled()) {
            filterBitmap1.recycle();
            filterBitmap1 = null;

        }
        if (filterBitmap2 != null && !filterBitmap2.isRecycled()) {
            filterBitmap2.recycle();
            filterBitmap2 = null;
        }

        if (filterBitmap3 != null && !filterBitmap3.isRecycled()) {
            filterBitmap3.recycle();
            filterBitmap3 = null;
        }

    }

    public void setOnFilterModeSelectedListener(ModeSelectedListener listener) {
        modeListener = listener;
    }

    /**
     * The position is fixed in the constructor; clicks made while no listener is set are ignored.
     */
    class ModeClickListener implements OnClickListener {
        int position = 0;

        public ModeClickListener(int mode) {
            position = mode;
        }

        @Override
        public void onClick(View v) {
            if (modeListener != null) {
                modeListener.OnModeItemSelected(position);
            }
        }

    }
}
