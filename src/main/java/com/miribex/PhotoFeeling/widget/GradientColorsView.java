package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Three colour slots over a palette. Tapping a slot picks it; tapping a palette colour puts that
 * colour in the picked slot and reports it.
 */
public class GradientColorsView extends LinearLayout {

    public interface ColorChangeListener {
        void onColorChange(ColorsMode mode);
    }

    public enum ColorsMode {
        Color1, Color2, Color3;

        private int color;

        public int getColor() {
            return color;
        }
    }

    private static final int[] PALETTE = new int[]{0xffff0000, 0xffff8800, 0xffffee00, 0xff66dd00,
            0xff00bbff, 0xff0044ff, 0xff8800ff, 0xffff00aa, 0xff000000, 0xff888888};

    private ColorChangeListener colorChangeListener;
    private View[] slots = new View[3];
    private ColorsMode curMode = ColorsMode.Color1;

    public GradientColorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xcc222222);
        int pad = (int) (6 * getResources().getDisplayMetrics().density);
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        LinearLayout slotRow = new LinearLayout(context);
        LinearLayout paletteRow = new LinearLayout(context);
        for (int i = 0; i < slots.length; i++) {
            final ColorsMode mode = ColorsMode.values()[i];
            slots[i] = new View(context);
            slots[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSlot(mode);
                }
            });
            LayoutParams params = new LayoutParams(0, size, 1);
            params.setMargins(pad, pad, pad, pad);
            slotRow.addView(slots[i], params);
        }
        for (final int color : PALETTE) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickColor(color);
                }
            });
            LayoutParams params = new LayoutParams(0, size, 1);
            params.setMargins(pad / 2, pad, pad / 2, pad);
            paletteRow.addView(swatch, params);
        }
        addView(slotRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(paletteRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        selectSlot(ColorsMode.Color1);
    }

    public void setOnColorChangeListener(ColorChangeListener listener) {
        colorChangeListener = listener;
    }

    public void setColors(int color1, int color2, int color3) {
        ColorsMode.Color1.color = color1;
        ColorsMode.Color2.color = color2;
        ColorsMode.Color3.color = color3;
        for (int i = 0; i < slots.length; i++) {
            slots[i].setBackgroundColor(ColorsMode.values()[i].color);
        }
    }

    private void selectSlot(ColorsMode mode) {
        curMode = mode;
        for (int i = 0; i < slots.length; i++) {
            // The picked slot is shown at full opacity, the others dimmed.
            slots[i].setAlpha(i == mode.ordinal() ? 1f : 0.5f);
        }
    }

    private void pickColor(int color) {
        curMode.color = color;
        slots[curMode.ordinal()].setBackgroundColor(color);
        if (colorChangeListener != null) {
            colorChangeListener.onColorChange(curMode);
        }
    }
}
