package com.miribex.PhotoFeeling.activity.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import com.miribex.PhotoFeeling.Application.PhotoFeelingApplication;
import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.LidowFragmentFather;
import com.miribex.PhotoFeeling.view.crop.CropImageView;
import com.miribex.PhotoFeeling.widget.crop.CropBottomBar;

import org.aurona.lib.resource.view.ResImageLayout;
import org.aurona.lib.holder.BitmapHolder;

/**
 * Crop screen. It reads its image from BitmapHolder.input on each resume and returns the cropped
 * image through BitmapHolder.result. The result intent stays null.
 */
public class CropActivity extends LidowFragmentFather implements ResImageLayout.ItemClickListener {
    private Bitmap src;
    private CropImageView img_display;
    private View bt_ok;
    private View bt_cancel;
    private CropBottomBar cropBottomBar;
    private OnResultBmpListener mListener;

    public interface OnResultBmpListener {
        public void onResultBmp(Bitmap resultBmp);
    }

    @Override
    protected void initIntentParam() {
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_crop);
        img_display = (CropImageView) findViewById(R.id.img_display);
        cropBottomBar = (CropBottomBar) findViewById(R.id.crop_bottom_bar);
        cropBottomBar.init();
        cropBottomBar.setItemClickListener(
                CropActivity.this);

        bt_ok = findViewById(R.id.overlayAccept);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bitmap resultBmp = img_display.getCropImage();
                if (mListener != null)
                    mListener.onResultBmp(resultBmp);
                // A bitmap is published only when it is new and live. If the crop returned src
                // itself, BitmapHolder.result is left as it was. Once handed off, the view's drawable is
                // cleared so it stops showing the result.
                if (resultBmp != src && resultBmp != null && !resultBmp.isRecycled()) {
                    BitmapHolder.result = resultBmp;
                    img_display.setDrawable(null, 0, 0);
                }
                CropActivity.this.setResult(Activity.RESULT_OK, null);
                finish();
            }
        });
        bt_cancel = findViewById(R.id.overlayBack);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CropActivity.this.setResult(Activity.RESULT_CANCELED, null);
                CropActivity.this.finish();
            }
        });
    }

    @Override
    protected void measureNoAd() {
        View adv = findViewById(R.id.ad_banner);
        adv.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onBackPressed() {
        setResult(Activity.RESULT_CANCELED, null);
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // src is recycled only when a result was published and src is not that result. BitmapHolder.result is
        // cleared in both cases.
        if (BitmapHolder.result != null) {
            if (src != null && !src.isRecycled() && src != BitmapHolder.result) {
                src.recycle();
                src = null;
            }
            BitmapHolder.result = null;
        }
        if (cropBottomBar != null) {
            cropBottomBar.dispose();
        }
    }

    // The position selects the crop ratio (width / height); 0 means free cropping.
    @Override
    public void ItemClick(View v, int position, String nameinfo) {
        // Positions outside 1 to 8 leave the current ratio unchanged.
        switch (position) {
            case 1:
                // This keeps the source's own aspect ratio. For example, a 4000x3000 source gives
                // 1.3333334.
                img_display.setFloatRationWH((float) src.getWidth()
                        / src.getHeight());
                break;
            case 2:
                img_display.setFloatRationWH(0);
                break;
            case 3:
                img_display.setFloatRationWH(1);
                break;
            case 4:
                img_display.setFloatRationWH(1.3333334f);
                break;
            case 5:
                img_display.setFloatRationWH(3f / 4f);
                break;
            case 6:
                img_display.setFloatRationWH(16f / 9f);
                break;
            case 7:
                img_display.setFloatRationWH(9f / 16f);
                break;
            case 8:
                img_display.setFloatRationWH((float) 0.618);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // BitmapHolder.input is read again on every resume. A missing or recycled image closes the screen with
        // a toast.
        src = BitmapHolder.input;
        if (src != null && !src.isRecycled()) {
            Drawable dra = new BitmapDrawable(getResources(),
                    src);
            img_display.setDrawable(dra, 0, 0);
            // Every resume starts with free cropping (ratio 0).
            img_display.setFloatRationWH(0);
        } else {
            finish();
            Toast.makeText(PhotoFeelingApplication.getContext(), R.string.no_image,
                    Toast.LENGTH_LONG).show();
        }
    }

    public void setOnResultBmpListener(OnResultBmpListener onResultBmpListener) {
        this.mListener = onResultBmpListener;
    }
}
