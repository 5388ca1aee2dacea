/*
 * Grid cell that shows one photo thumbnail, cropped to fill the cell, and covers it with a
 * translucent foreground colour while picked. setPicked always changes the flag and the foreground
 * together, so isPicked matches what is drawn.
 */
package com.miribex.PhotoFeeling.photoselect;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One photo of the collage picker grid; a picked photo is covered by a tint.
 */
public class PhotoItemGradView extends FrameLayout {
    private ImageView imageView;
    private boolean picked;

    public PhotoItemGradView(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
        // A new drawable is made on every call. Null clears the foreground, so an unpicked cell
        // shows the plain photo.
        setForeground(picked ? new ColorDrawable(0x88FF365C) : null);
    }
}
