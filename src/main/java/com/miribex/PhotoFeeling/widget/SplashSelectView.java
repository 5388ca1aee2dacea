/*
 * Text button for one splash shape that keeps a selected flag and a style. When the button is
 * unselected, a tap calls onClick and then select, which swaps to the selected background and
 * shows the style label. Each later tap advances the style, shows its label and calls
 * onClickChange then onClickStyle. resetStyle puts the button back to unselected with a chosen
 * style; this is how the other buttons are deselected.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A shape button of the splash bar. The first tap selects it; each tap on the selected button
 * moves to the next style, whose name it shows.
 */
public class SplashSelectView extends TextView implements View.OnClickListener {

    public interface OnSplashClickListener {
        void onClick();

        void onClickChange();

        void onClickStyle(StyleBtnMode styleBtnMode);
    }

    /**
     * Each style pairs a SplashShapeView.StyleMode with the short label shown on the button.
     */
    public enum StyleBtnMode {
        STYLE_1(SplashShapeView.StyleMode.B_W, "B/W"),
        STYLE_2(SplashShapeView.StyleMode.MOSAIC, "Mosaic"),
        STYLE_3(SplashShapeView.StyleMode.POLKA_DOT, "Dots");

        public SplashShapeView.StyleMode styleMode;
        private String label;

        StyleBtnMode(SplashShapeView.StyleMode styleMode, String label) {
            this.styleMode = styleMode;
            this.label = label;
        }
    }

    private int normalResource;
    private int selectedResource;
    private boolean selected = false;
    /**
     * Kept while the button is unselected, so reselecting it shows the last style rather than
     * STYLE_1.
     */
    private StyleBtnMode style = StyleBtnMode.STYLE_1;
    private OnSplashClickListener listener;

    public SplashSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        setTextSize(10);
        setOnClickListener(this);
    }

    public void setBgResource(int normalResource, int selectedResource) {
        this.normalResource = normalResource;
        this.selectedResource = selectedResource;
        // Backgrounds may be set after selection; the current state picks which one is shown.
        setBackgroundResource(selected ? selectedResource : normalResource);
    }

    public void setOnSplashClickListener(OnSplashClickListener listener) {
        this.listener = listener;
    }

    public void select() {
        selected = true;
        setBackgroundResource(selectedResource);
        setText(style.label);
    }

    /**
     * Shows the button unselected, with the given style for its next selection.
     */
    public void resetStyle(StyleBtnMode mode) {
        style = mode;
        selected = false;
        setBackgroundResource(normalResource);
        setText("");
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps change nothing at all, not even the selection.
        if (listener == null) {
            return;
        }
        if (!selected) {
            listener.onClick();
            select();
        } else {
            // Styles wrap around: STYLE_3 has ordinal 2, and (2 + 1) % 3 = 0, so the next style is
            // STYLE_1.
            style = StyleBtnMode.values()[(style.ordinal() + 1) % StyleBtnMode.values().length];
            setText(style.label);
            // The listener hears onClickChange before onClickStyle.
            listener.onClickChange();
            listener.onClickStyle(style);
        }
    }
}
