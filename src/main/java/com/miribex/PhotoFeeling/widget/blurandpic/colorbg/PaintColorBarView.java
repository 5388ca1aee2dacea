/*
 * Horizontally scrolling row of fixed colour swatches, built once in the constructor. Each
 * swatch's click listener holds its own colour and passes it to the OnPaintColorChangListener, if
 * one is set.
 */
package com.miribex.PhotoFeeling.widget.blurandpic.colorbg;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A row of colour swatches; a tap reports the swatch's colour.
 */
public class PaintColorBarView extends HorizontalScrollView {
    /**
     * Swatches appear in this order from left to right, and all are fully opaque.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFF9E9E9E, 0xFFE53935, 0xFFD81B60, 0xFF8E24AA,
            0xFF3949AB, 0xFF1E88E5, 0xFF00ACC1, 0xFF00897B, 0xFF43A047, 0xFFC0CA33, 0xFFFDD835, 0xFFFB8C00,
            0xFF6D4C41, 0xFFFFCDD2, 0xFFBBDEFB, 0xFFC8E6C9};

    public interface OnPaintColorChangListener {
        void setPaintColor(int color);
    }

    private OnPaintColorChangListener listener;

    public PaintColorBarView(Context context) {
        this(context, null);
    }

    public PaintColorBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(context);
        // 36 dp converted to pixels; for example, density 2 gives 72-pixel squares with 12-pixel
        // margins.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        int margin = size / 6;
        // The colour is final, so each anonymous listener captures its own swatch's value.
        for (final int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so it can be set after construction; taps
                    // before then are ignored.
                    if (listener != null) {
                        listener.setPaintColor(color);
                    }
                }
            });
            row.addView(swatch, params);
        }
        addView(row);
    }

    public void setOnPaintColorChangListener(OnPaintColorChangListener listener) {
        this.listener = listener;
    }
}
