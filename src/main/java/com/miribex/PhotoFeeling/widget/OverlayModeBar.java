/*
 * Bar with two overlay category buttons, noise and texture, each showing an icon loaded from
 * assets. A tap on either frame sends that category's OverlayManager type to the listener, through
 * a ModeClickListener bound to the type. recycleBitmaps frees the two icons when the owner is done
 * with the bar.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.resource.manager.OverlayManager;

import org.aurona.lib.bitmap.BitmapUtil;

/**
 * Bar of the overlay categories. A tap reports the category's type (OverlayManager.TYPE_NOISE or
 * OverlayManager.TYPE_TEXTURE) to the listener.
 */
public class OverlayModeBar extends FrameLayout {

    public interface OnItemSelectedListener {
        void selectItem(int type);
    }

    private OnItemSelectedListener itemSelectedListener;
    /**
     * Kept so that recycleBitmaps can free the icons loaded in the constructor.
     */
    private Bitmap noiseBitmap;
    private Bitmap textureBitmap;

    public OverlayModeBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_overlay_bar, this, true);
        // fr_1 is bound to noise and fr_2 to texture; the icons go to img_1 and img_2 in the same
        // order.
        findViewById(R.id.fr_1).setOnClickListener(new ModeClickListener(OverlayManager.TYPE_NOISE));
        findViewById(R.id.fr_2).setOnClickListener(new ModeClickListener(OverlayManager.TYPE_TEXTURE));
        noiseBitmap = BitmapUtil.loadAssetBitmap(getResources(), "overlay/icon/noise.png");
        textureBitmap = BitmapUtil.loadAssetBitmap(getResources(), "overlay/icon/texture.png");
        ((ImageView) findViewById(R.id.img_1)).setImageBitmap(noiseBitmap);
        ((ImageView) findViewById(R.id.img_2)).setImageBitmap(textureBitmap);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    /**
     * Each bitmap is recycled once and then set to null, so a second call does nothing.
     */
    public void recycleBitmaps() {
        if (noiseBitmap != null && !noiseBitmap.isRecycled()) {
            noiseBitmap.recycle();
            noiseBitmap = null;
        }
        if (textureBitmap != null && !textureBitmap.isRecycled()) {
            textureBitmap.recycle();
            textureBitmap = null;
        }
    }

    /**
     * One instance per button holds that button's type, so both buttons share the same click code.
     */
    class ModeClickListener implements OnClickListener {
        int type;

        ModeClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // Taps made before a listener is set do nothing.
            if (itemSelectedListener != null) {
                itemSelectedListener.selectItem(type);
            }
        }
    }
}
