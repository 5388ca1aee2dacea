/*
 * Wraps a ViewTemplateAdjust and routes its events into the TemplateView. Slider values go through
 * applyValue by mode, the flip and rotate buttons act on the selected cell, and selecting a cell
 * switches the adjust view to the reported mode. The constructor takes over
 * templateView.selectListener, replacing any listener set before it.
 */
package com.miribex.PhotoFeeling.photoadjuest;

import android.content.Context;
import android.widget.FrameLayout;

import com.miribex.PhotoFeeling.collage.ViewTemplateAdjust;

import com.miribex.PhotoFeeling.collage.TemplateView;

/**
 * The collage's adjust page: ViewTemplateAdjust's spacing, shadow, corner and ratio sliders, and
 * its flip and rotate buttons for the selected cell, applied to the TemplateView.
 */
public class InnerOuterConnerShadowAdjuest extends FrameLayout {
    private TemplateView templateView;
    private ViewTemplateAdjust adjustView;

    public InnerOuterConnerShadowAdjuest(Context context, TemplateView templateView) {
        super(context);
        this.templateView = templateView;
        adjustView = new ViewTemplateAdjust(context);
        addView(adjustView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        adjustView.setOnCropSeekBarChangeListener(new ViewTemplateAdjust.CropSeekBarListener() {
            @Override
            public void onModeChanged() {
            }

            @Override
            public void onProgressChanged2(int mode, int value) {
                applyValue(mode, value);
            }
        });
        adjustView.setOnEditCurImgListener(new ViewTemplateAdjust.EditImgListener() {
            @Override
            public void flipLeftRight() {
                // A left-right flip passes 180 to flipSelected, and a top-bottom flip passes 0.
                InnerOuterConnerShadowAdjuest.this.templateView.flipSelected(180);
            }

            @Override
            public void flipTopBottom() {
                InnerOuterConnerShadowAdjuest.this.templateView.flipSelected(0);
            }

            @Override
            public void rotate90() {
                InnerOuterConnerShadowAdjuest.this.templateView.rotateSelected(90);
            }
        });
        templateView.selectListener = new TemplateView.OnSelectListener() {
            @Override
            public void onItemSelected(int mode) {
                adjustView.setCurMode(mode);
            }
        };
    }

    /**
     * Spacing 0..100 is 0..200 template units for the gaps and the border; shadow is its size in
     * pixels; corner is the radius in pixels; ratio 0..60 turns the square into 1:1 .. 1:2.
     */
    private void applyValue(int mode, int value) {
        // Both sizes are read on every change, so the ratio is computed from the collage's current
        // size.
        int height = templateView.getCollageHeight();
        int width = templateView.getCollageWidth();
        if (mode == ViewTemplateAdjust.MODE_SPACING) {
            // Example: spacing 50 gives 100 for both spacing arguments.
            templateView.updateLayout(height, width, value * 2, value * 2, 0, 0, null);
        } else if (mode == ViewTemplateAdjust.MODE_SHADOW) {
            // Example: 30 gives a shadow size of 10. A value of 0 turns the shadow off, while 1
            // and 2 turn it on with size 0.
            templateView.setShadowValue(value / 3);
            templateView.setShadow(value > 0, value / 3);
        } else if (mode == ViewTemplateAdjust.MODE_FILLET) {
            templateView.setRadius(value);
        } else if (mode == ViewTemplateAdjust.MODE_RATIO) {
            // The first size stays the longer side and the second shrinks. For example, side 1200
            // and value 30 give 1200*60/90=800, a 3:2 frame, and value 60 gives 600.
            int side = Math.max(width, height);
            templateView.setCollageStyle(null, side, side * 60 / (60 + value));
        }
    }
}
