/*
 * Shows up to three gradient colour slots above a ColorOptionPanelView and routes the panel's
 * picks into whichever slot is current. setColors loads the colours, hides the third slot when
 * colour 3 is -1 and selects slot 1. A slot tap makes that slot current and tells the panel which
 * marker to show and how many slots exist. onColorSelected writes the panel's colour into the
 * current slot, repaints it and passes the slot to the ColorChangeListener. The colours are stored
 * on the ColorsMode constants themselves, so every instance of this view reads and writes the same
 * three values.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.miribex.PhotoFeeling.R;

/**
 * The three colour slots of a gradient over the colour grid. Tapping a slot picks it; a colour
 * tapped in the grid goes into the picked slot and is reported. A two-colour gradient (colour 3
 * is -1) shows two slots.
 */
public class GradientColorsView extends FrameLayout implements ColorOptionPanelView.ColorSelectListener {

    public interface ColorChangeListener {
        void onColorChange(ColorsMode mode);
    }

    public enum ColorsMode {
        Color1, Color2, Color3;

        /**
         * Set only through setColors and onColorSelected; because it lives on an enum constant,
         * there is one value per slot for the whole process.
         */
        private int color;

        public int getColor() {
            return color;
        }
    }

    private ColorChangeListener colorChangeListener;
    private ColorOptionPanelView colorPanel;
    private View[] slots = new View[3];
    private ColorsMode curMode = ColorsMode.Color1;
    private int colorCount = 3;

    public GradientColorsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_gradient_colors, this, true);
        colorPanel = (ColorOptionPanelView) findViewById(R.id.gradient_color_panel);
        colorPanel.setOnSelectorColor(this);
        slots[0] = findViewById(R.id.gradient_color1);
        slots[1] = findViewById(R.id.gradient_color2);
        slots[2] = findViewById(R.id.gradient_color3);
        for (int i = 0; i < slots.length; i++) {
            // The slot index matches the enum ordinal, which selectSlot and onColorSelected rely
            // on to map a mode back to its slot.
            final ColorsMode mode = ColorsMode.values()[i];
            slots[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectSlot(mode);
                }
            });
        }
    }

    public void setOnColorChangeListener(ColorChangeListener listener) {
        colorChangeListener = listener;
    }

    public void setColors(int color1, int color2, int color3) {
        ColorsMode.Color1.color = color1;
        ColorsMode.Color2.color = color2;
        ColorsMode.Color3.color = color3;
        // -1 as the third colour marks a two-colour gradient; any other value keeps three slots.
        colorCount = color3 == -1 ? 2 : 3;
        for (int i = 0; i < slots.length; i++) {
            slots[i].setBackgroundColor(ColorsMode.values()[i].color);
        }
        slots[2].setVisibility(colorCount == 3 ? View.VISIBLE : View.GONE);
        // Each load resets the current slot to the first, so the next grid tap goes into colour 1.
        selectSlot(ColorsMode.Color1);
    }

    private void selectSlot(ColorsMode mode) {
        curMode = mode;
        // The panel receives the slot's ordinal (0 to 2) and the count (2 or 3).
        colorPanel.updateMarkers(mode.ordinal(), colorCount);
    }

    @Override
    public void onColorSelected(int color) {
        // The listener receives the enum constant, and its getColor now returns the new colour.
        curMode.color = color;
        slots[curMode.ordinal()].setBackgroundColor(color);
        if (colorChangeListener != null) {
            colorChangeListener.onColorChange(curMode);
        }
    }
}
