/*
 * Collage toolbar with one equal-width button per aspect ratio. bindTemplateView must be called
 * before any tap, to supply the TemplateView and the available area. A tap computes the largest
 * width and height of that ratio that fit inside the area and passes them to
 * TemplateView.setCollageStyle.
 */
package com.miribex.PhotoFeeling.widget.scale;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.miribex.PhotoFeeling.widget.blurandpic.SubToolbarBase;

import com.miribex.PhotoFeeling.collage.TemplateView;

/**
 * Aspect ratio bar of the collage: each ratio lays the collage out again at the largest size of
 * that ratio within the available area.
 */
public class ScaleBarView extends SubToolbarBase {
    /**
     * Width-to-height pairs: 1:1 and the portrait ratios first, then the landscape ones.
     */
    private static final int[][] RATIOS = {{1, 1}, {4, 5}, {3, 4}, {2, 3}, {9, 16}, {5, 4}, {4, 3}, {16, 9}};
    private TemplateView templateView;
    private int availHeight;
    private int availWidth;

    public ScaleBarView(Context context) {
        super(context);
    }

    /**
     * Returns this so that binding can be chained onto construction.
     */
    public ScaleBarView bindTemplateView(TemplateView templateView, int availHeight, int availWidth) {
        this.templateView = templateView;
        this.availHeight = availHeight;
        this.availWidth = availWidth;
        return this;
    }

    @Override
    protected void buildContent(ViewGroup container) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (final int[] ratio : RATIOS) {
            Button button = new Button(getContext());
            button.setText(ratio[0] + ":" + ratio[1]);
            // eight share the width: without the button's side padding "16:9" fits on one line
            button.setPadding(0, 0, 0, 0);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyRatio(ratio[0], ratio[1]);
                }
            });
            // Width 0 with weight 1 splits the row evenly among the buttons.
            row.addView(button, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        container.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void applyRatio(int ratioWidth, int ratioHeight) {
        int width = availWidth;
        // Starts from the full width; if the matching height is too tall, the height is fitted
        // instead. For example, with an area of 1080 x 1200 and 9:16, 1080 * 16 / 9 = 1920 > 1200,
        // so the height becomes 1200 and the width 1200 * 9 / 16 = 675. Integer division rounds
        // down.
        int height = width * ratioHeight / ratioWidth;
        if (height > availHeight) {
            height = availHeight;
            width = height * ratioWidth / ratioHeight;
        }
        // Height is passed before width here.
        templateView.setCollageStyle(null, height, width);
    }
}
