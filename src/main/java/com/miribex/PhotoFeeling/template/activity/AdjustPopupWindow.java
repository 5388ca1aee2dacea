/*
 * Popup with a row of four buttons that act on one collage cell. Rotate and the two flips call
 * TemplateView on its selected photo, so they act on whichever cell is selected when tapped.
 * Delete instead goes through the PhotoSelectView given by setContent, using the cell index fixed
 * at construction, and then closes the popup. getContentHeight measures the row, so a caller can
 * know its height before showing the popup.
 */
package com.miribex.PhotoFeeling.template.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.photoselect.PhotoSelectView;

import com.miribex.PhotoFeeling.collage.TemplateView;

/**
 * Actions on the tapped collage cell: rotate, flip either way, and delete its photo.
 */
public class AdjustPopupWindow extends PopupWindow {
    private TemplateView templateView;
    private int cellIndex;
    private int anchorId;
    private PhotoSelectView photoSelectView;
    private LinearLayout content;

    public AdjustPopupWindow(Context context, TemplateView templateView, int cellIndex) {
        super(context);
        this.templateView = templateView;
        this.cellIndex = cellIndex;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundColor(0xEE333333);
        addButton(context, R.string.collage_rotate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdjustPopupWindow.this.templateView.rotateSelected(90);
            }
        });
        addButton(context, R.string.collage_flip_h, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // flipSelected gets 180 for the horizontal-flip button and 0 for the vertical one.
                AdjustPopupWindow.this.templateView.flipSelected(180);
            }
        });
        addButton(context, R.string.collage_flip_v, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdjustPopupWindow.this.templateView.flipSelected(0);
            }
        });
        addButton(context, R.string.collage_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If setContent was never called, delete only closes the popup.
                if (photoSelectView != null) {
                    photoSelectView.removeSelectedAt(AdjustPopupWindow.this.cellIndex);
                }
                dismiss();
            }
        });
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside touches take effect and a tap outside the
        // popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    private void addButton(Context context, int textId, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(textId);
        button.setOnClickListener(listener);
        content.addView(button);
    }

    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }

    /**
     * The photo panel that owns the collage's photos; it stays where it is.
     */
    public void setContent(PhotoSelectView photoSelectView) {
        this.photoSelectView = photoSelectView;
    }

    public int getContentHeight() {
        // Unspecified specs let the row report its natural size even before the popup has been
        // shown or laid out.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return content.getMeasuredHeight();
    }
}
