/*
 * Crops the image named by the intent's "uri" extra, lets the user shape a frame around it in a
 * FrameShapeView, and renders the framed result at the cropped size. initIntentParam stores
 * srcUri, or cancels and finishes when the extra is missing or empty. The first onResume crops the
 * image asynchronously, and the callback stores src and builds the view. The accept handler and
 * onDestroy both read the src and mFrameShapeView set by that callback. Accept draws the view into
 * a new bitmap as large as src and publishes it through BitmapHolder.result.
 */
package com.miribex.PhotoFeeling.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.miribex.PhotoFeeling.Application.PhotoFeelingApplication;
import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.LidowFragmentFather;
import com.miribex.PhotoFeeling.activity.SysConfig;
import com.miribex.PhotoFeeling.view.FrameShapeView;

import org.aurona.lib.bitmap.AsyncBitmapCropper;
import org.aurona.lib.bitmap.OnBitmapCropListener;
import org.aurona.lib.holder.BitmapHolder;

/**
 * Frame editor. It loads the image named by the "uri" extra and crops it at high quality. It then
 * shows it in a FrameShapeView fitted inside the content area. On accept it renders the result
 * into a new bitmap of source size and hands it over through BitmapHolder.result.
 */
public class FrameFragment extends LidowFragmentFather { 
    private Uri srcUri = null;
    private Bitmap src = null;
    private FrameShapeView mFrameShapeView = null; 
    private int mCurSplashShape = 1;
    
    @Override
    protected void initIntentParam() {
        String uriPath = null;
        Intent intent = getIntent();
        if (intent != null) {
            uriPath = intent.getStringExtra("uri");
        }  
        
        // An empty string is treated the same as a missing extra, so srcUri stays null and
        // onResume cancels again if it is still reached.
        if (uriPath != null && !uriPath.equals("")) {
            srcUri = Uri.parse(uriPath); 
        } else {
            Toast.makeText(PhotoFeelingApplication.getContext(),
                            R.string.no_image, Toast.LENGTH_LONG).show();
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        } 
    } 
    
    @Override
    public void onResume() {
        super.onResume();
        if (srcUri == null) {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
            Toast.makeText(PhotoFeelingApplication.getContext(),
                            R.string.no_image, Toast.LENGTH_LONG).show();
            return;
        }
        // The null check makes the crop run only once, because later resumes find the view already
        // built. A failed crop finishes the screen instead.
        if (mFrameShapeView == null) {
            int quality = SysConfig.getImageQuality("high");
            showProcessDialog();
            AsyncBitmapCropper.crop(PhotoFeelingApplication.getContext(), srcUri, quality, new OnBitmapCropListener() { 
            	@Override
				public void onBitmapCropFinish(final Bitmap newSrc) { 
            		dismissProcessDialog(); 
                    // A null or recycled crop result leaves src unset, so the screen cancels
                    // without building the view.
                    if (newSrc != null && !newSrc.isRecycled()) {
                    	src = newSrc;
                    } else {
                        setResult(Activity.RESULT_CANCELED, null);
                        finish();
                        Toast.makeText(PhotoFeelingApplication.getContext(),
                                        R.string.no_image,
                                        Toast.LENGTH_LONG).show();
                        return; 
                    } 
           
                    mFrameShapeView = new FrameShapeView(
                            PhotoFeelingApplication.getContext());
                    int w_i = src.getWidth();
                    int h_i = src.getHeight();
                    // The view is fitted inside the content area while keeping the image's aspect
                    // ratio. For example, with content 1080x1440 (ratio 0.75) and an image of
                    // 2000x1000 (ratio 2.0), the width limits, so insratio = 1080/2000 = 0.54 and
                    // the view is 1080x540. An image of 600x1200 (ratio 0.5) is limited by height
                    // instead: insratio = 1440/1200 = 1.2 and the view is 720x1440.
                    float ratioContent = (float) (imageContentWidth)
                            / imageContentHeight;
                    float ratioImage = (float) (w_i) / (float) (h_i);
                    int targetWidth = imageContentWidth;
                    int targetHeight = imageContentHeight;
                    float insratio = 1.0f;
                    if (ratioImage <= ratioContent) {
                        insratio = (float) imageContentHeight / ((float) h_i);
                        // The cast truncates, so the view can be up to one pixel narrower than
                        // insratio * w_i.
                        targetWidth = (int) (insratio * w_i);
                    } else {
                        insratio = (float) imageContentWidth / ((float) w_i);
                        targetHeight = (int) (insratio * h_i);
                    } 
                    mFrameShapeView.setShapeIndex(1); 
                    // insratio tells the view how source pixels map to its on-screen size.
                    mFrameShapeView.setImageBitmap(src,
                            insratio);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            targetWidth, targetHeight);
                    // The view is centred, so any letterbox space is split evenly on both sides.
                    params.gravity = Gravity.CENTER;
                    FrameLayout frameLayout = (FrameLayout) findViewById(R.id.image);
                    frameLayout.addView(mFrameShapeView, params); 
				}
			});
        }
    } 
    
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_frame);
        View cancelBt = findViewById(R.id.cancel);
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        View okBt = findViewById(R.id.accept);
        okBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { 
            	// Accept cancels if the crop never finished or src has already been recycled by
            	// onDestroy.
            	if (mFrameShapeView == null || src == null 
            			|| src.isRecycled()) {
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                    return; 
                } 
            	
                // The output is sized to src rather than to the on-screen view, so the result
                // keeps the cropped resolution.
                Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                mFrameShapeView.drawScaled(canvas); 
                    
                // A result is stored only when it is a new bitmap, but RESULT_OK is sent either
                // way.
                if (bitmap != src && null != bitmap && !bitmap.isRecycled()) {
                    BitmapHolder.result = bitmap;
                } 
                setResult(Activity.RESULT_OK, null);
                FrameFragment.this.dismissProcessDialog();
                finish();
            }
        }); 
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
        // The view's own bitmaps are released before src is recycled. src is then set to null so a
        // late accept click takes the cancel path.
        if (mFrameShapeView != null) {
            mFrameShapeView.recycleBitmaps();
        }  
        
        if (src != null && !src.isRecycled()) {
        	src.recycle();
        } 
        src = null;
    }

    @Override
    protected void measureNoAd() {
        // nothing 
    } 
}
