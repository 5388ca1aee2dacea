/*
 * A two-button bar that inflates view_text_bar into itself, shows a tag icon and a snap icon
 * loaded from assets, and reports which button was tapped to a listener registered with
 * setOnTextModeSelectedListener. Taps on the first frame report 1 and taps on the second report 2.
 * The bitmaps stay owned by the bar until recycleBitmaps releases them.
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

public class TextModeBar extends FrameLayout {

    public TextModeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TextModeBar(Context context) {
        super(context);
        initView(context);
    }

    private View firstModeView;
    private View secondModeView;

    private ImageView firstModeImage;
    private ImageView secondModeImage;

    private Bitmap tagBitmap;
    private Bitmap snapBitmap;

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_text_bar, this, true);
        firstModeView = findViewById(R.id.fr_1);
        secondModeView = findViewById(R.id.fr_2);
        // Each click listener is attached only when its frame exists in the inflated layout.
        if (firstModeView != null) {
            firstModeView.setOnClickListener(new ModeClickListener(1));
        }
        if (secondModeView != null) {
            secondModeView.setOnClickListener(new ModeClickListener(2));
        }

        firstModeImage = (ImageView) this.findViewById(R.id.img_1);
        secondModeImage = (ImageView) this.findViewById(R.id.img_2);

        // The fields keep the decoded bitmaps so recycleBitmaps can free them later.
        tagBitmap = BitmapUtil.loadAssetBitmap(getResources(), "snapicon/tag.png");
        snapBitmap = BitmapUtil.loadAssetBitmap(getResources(), "snapicon/snap.png");
        firstModeImage.setImageBitmap(tagBitmap);
        secondModeImage.setImageBitmap(snapBitmap);
    }

    /**
     * Recycles each icon once and nulls its field, so a repeat call finds nulls and does nothing;
     * the image views still point at the recycled bitmaps, so this belongs where the bar is no
     * longer drawn.
     */
    public void recycleBitmaps() {
        if (tagBitmap != null && !tagBitmap.isRecycled()) {
            tagBitmap.recycle();
            tagBitmap = null;
        }
        if (snapBitmap != null && !snapBitmap.isRecycled()) {
            snapBitmap.recycle();
            snapBitmap = null;
        }
    }

    private OnModeSelectedListener modeListener;

    public void setOnTextModeSelectedListener(OnModeSelectedListener listener) {
        modeListener = listener;
    }

    /**
     * Carries a fixed index per button so one class serves both buttons; a tap made before a
     * listener is set is dropped.
     */
    class ModeClickListener implements OnClickListener {
        int modeIndex = 0;

        public ModeClickListener(int textModeIndex) {
            super();
            this.modeIndex = textModeIndex;
        }

        public void onClick(View view) {
            if (modeListener != null) {
                modeListener.OnModeItemSelected(modeIndex);
            }
        }
    }

    public interface OnModeSelectedListener {
        void OnModeItemSelected(int modeIndex);
    }
}
