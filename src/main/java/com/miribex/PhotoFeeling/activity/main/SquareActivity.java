/*
 * Lets the user set the input photo inside a square frame and choose a colour, a pattern or a
 * blurred-photo background, with an optional shadow, then renders the square at full size.
 * initIntentParam takes the source bitmap first, and initContentView then sizes the SquareView and
 * wires the background bar. It also decodes a first blur image from the host MainActivity's source
 * Uri. Gallery picks come back through onActivityResult, which replaces bgBitmap and reapplies the
 * blur through setBlurSeekBar. mBlurProgress holds the last slider value, so each new blur image
 * reuses it.
 */
package com.miribex.PhotoFeeling.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.LidowFragmentFather;
import com.miribex.PhotoFeeling.view.square.SquareView;
import com.miribex.PhotoFeeling.widget.blurandpic.colorbg.PaintColorBarView;
import com.miribex.PhotoFeeling.widget.squarebg.SquareBgGroupBarNewView;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.io.IntentUriUtil;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.holder.BitmapHolder;
import org.aurona.libcommoncollage.res.BgImageRes;

/**
 * Edits a square background around BitmapHolder.input. OK puts the rendered square into
 * BitmapHolder.result; cancel or a missing source returns RESULT_CANCELED.
 */
public class SquareActivity extends LidowFragmentFather {


    /**
     * Request code used to start the gallery picker in onBlurPicChange and matched in
     * onActivityResult.
     */
    static final int BG_PICK_IMAGE = 3;
    SquareView img_main;

    Bitmap src;

    SquareBgGroupBarNewView mNewBgBar;
    Handler handler = new Handler();
    private Uri picUir = null;
    private boolean isUsedShadownEffect = false;
    private WBImageRes imageRes;
    private Bitmap bgBitmap;
    private int colorRes;
    /**
     * Last blur slider value. It is divided by 100 when applied, so the default 20 becomes a ratio
     * of 0.2.
     */
    private int mBlurProgress = 20;

    @Override
    protected void initIntentParam() {
        src = BitmapHolder.input;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_square);
        img_main = (SquareView) findViewById(R.id.img_main);
        // maxSize is the screen width and minSize is the screen height less 160dp for the tool
        // bar. If the leftover height is smaller it limits the width; otherwise the height is set
        // to the width. For example, a width of 1080 and a minSize of 1440 set the height to 1080.
        int maxSize = ScreenUtil.getScreenWidth(getActivity());
        int minSize = ScreenUtil.getScreenHeight(getActivity()) - ScreenUtil.dip2px(getActivity(), 160.0F);
        if (minSize < maxSize) {
            img_main.getLayoutParams().width = minSize;
        } else {
            img_main.getLayoutParams().height = maxSize;
        }
        img_main.setPictureImageBitmap(src);
        img_main.setSizeRotationEnable(true);
        //手势缩放
        img_main.setSizeScaleEnable(true);
        img_main.resetBackground();

        /*
        选择背景
         */
        mNewBgBar = (SquareBgGroupBarNewView) findViewById(R.id.tool);
        mNewBgBar.setOnBgGroupClickedListener(new SquareBgGroupBarNewView.OnBgGroupClickedListener() {
            // Kept per listener instance, so only the first colour button press sets the default
            // near-white background. Later presses keep whatever colour is current.
            boolean isFirstClick = true;

            @Override
            public void colorBtnClick() {
                if (isFirstClick) {
                    ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#fdfdfe"));
                    img_main.setSquareBackground(colorDrawable, SquareView.BGType.COLOR);
                }
                isFirstClick = false;
            }

            @Override
            public void onBlurPicChange() {
                Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                i.setType("image/*");
                getActivity().startActivityForResult(i, BG_PICK_IMAGE);
            }

            @Override
            public void onBlurRatioChange(float ratio) {
                // Stored as an int so setBlurSeekBar can restore it later. The view receives ratio
                // / 100, so 35.0 becomes 0.35.
                mBlurProgress = (int) ratio;
                img_main.setBlurBackground(ratio / 100f, bgBitmap);
            }

            @Override
            public void onGroupClicked(WBRes r, int pos) {
                // The cast expects the bar to deliver only WBImageRes items. Location and fit
                // types are copied only for the listed values; any other value leaves the
                // BgImageRes default.
                WBImageRes res = (WBImageRes) r;
                BgImageRes bgres = new BgImageRes();
                bgres.setContext(getActivity());
                bgres.setImageFileName(res.getImageFileName());
                if (res.getImageType() == WBRes.LocationType.ASSERT) {
                    bgres.setImageType(WBRes.LocationType.ASSERT);
                } else if (res.getImageType() == WBRes.LocationType.CACHE) {
                    bgres.setImageType(WBRes.LocationType.CACHE);
                } else if (res.getImageType() == WBRes.LocationType.ONLINE) {
                    bgres.setImageType(WBRes.LocationType.ONLINE);
                }

                if (res.getFitType() == WBImageRes.FitType.TITLE) {
                    bgres.setScaleType(WBImageRes.FitType.TITLE);
                } else if (res.getFitType() == WBImageRes.FitType.SCALE) {
                    bgres.setScaleType(WBImageRes.FitType.SCALE);
                }
                imageRes = bgres;
                img_main.setSquareBackGround(bgres);
            }

            @Override
            public void onShadowClicked() {
                // Toggles the shadow between depth 15 and 0 on each press.
                if (!isUsedShadownEffect) {
                    isUsedShadownEffect = true;
                    img_main.setShadow(15);
                } else {
                    isUsedShadownEffect = false;
                    img_main.setShadow(0);
                }
            }
        });

        //模糊背景
        if (bgBitmap == null) {
            try {
                // Any decode failure is swallowed and leaves bgBitmap null. setBlurSeekBar still
                // restores the slider, but it skips the blur because no bitmap is available.
                bgBitmap = BitmapUtil.decodeBitmapFromUri(getActivity(), ((MainActivity) getActivity()).getSrcUri(), 400);
            } catch (Exception e) {
            } catch (Throwable e) {
            }
            setBlurSeekBar();
        }

        //颜色背景
        PaintColorBarView listview_colorbar = (PaintColorBarView) mNewBgBar.findViewById(R.id.listview_colorbar);
        listview_colorbar.setOnPaintColorChangListener(new PaintColorBarView.OnPaintColorChangListener() {

            public void moreColorClicked() {

            }

            public void onOkClicked() {
            }

            @Override
            public void setPaintColor(int color) {
                // colorRes records the picked colour, and the preview is switched to a solid
                // background of that colour.
                colorRes = color;
                ColorDrawable colorDrawable = new ColorDrawable(color);
                img_main.setSquareBackground(colorDrawable, SquareView.BGType.COLOR);
            }
        });
        mNewBgBar.findViewById(R.id.editortmenu_layout_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                setResult(Activity.RESULT_CANCELED, null);
                finish();
            }
        });
        mNewBgBar.findViewById(R.id.editortmenu_layout_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {


                // Without a live source bitmap, OK finishes as cancelled.
                if (null != src && !src.isRecycled()) {

                    //保存bitmao
                    int srcWidth = src.getWidth();
                    if (srcWidth < src.getHeight()) {
                        srcWidth = src.getHeight();
                    }

                    Bitmap resultBitmap = Bitmap.createBitmap(srcWidth, srcWidth, Bitmap.Config.ARGB_8888);
                    // The view renders at that side, and the render is stretched onto dst over a
                    // white fill. If the render is null or recycled, the result stays plain white.
                    Bitmap temp = img_main.renderBitmap(srcWidth);

                    Canvas mCanvas = new Canvas(resultBitmap);
                    mCanvas.drawColor(Color.WHITE);
                    Rect dst = new Rect(0, 0, srcWidth, srcWidth);
                    if (null != temp && !temp.isRecycled()) {
                        mCanvas.drawBitmap(temp, null, dst, null);
                    }

                    // The result is stored only when it is not the source object itself. RESULT_OK
                    // is set whenever the source was valid.
                    if (resultBitmap != src && null != resultBitmap && !resultBitmap.isRecycled()) {
                        BitmapHolder.result = resultBitmap;
                    }
                    setResult(Activity.RESULT_OK, null);
                    dismissProcessDialog();
                    finish();
                } else {
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                }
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
    protected void measureNoAd() {
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Uri is found in order: the intent data, then IntentUriUtil, then the bitmap in the
        // "data" extra. The extra is used only when both Uri lookups fail while extras exist.
        if (requestCode == BG_PICK_IMAGE) {
            if (data != null) {
                Uri mImageCaptureUri = data.getData();
                if (mImageCaptureUri == null && data.getExtras() != null) {
                    mImageCaptureUri = IntentUriUtil.getUri(data);
                    if (mImageCaptureUri == null) {
                        Bundle extras = data.getExtras();
                        // The previous blur bitmap is recycled before it is replaced, so the view
                        // must not keep drawing the old instance.
                        if (null != bgBitmap && !bgBitmap.isRecycled()) {
                            bgBitmap.recycle();
                            bgBitmap = null;
                        }
                        bgBitmap = (Bitmap) extras.get("data");
                        setBlurSeekBar();
                        return;
                    }
                }
                if (mImageCaptureUri != null) {
                    if (null != bgBitmap && !bgBitmap.isRecycled()) {
                        bgBitmap.recycle();
                        bgBitmap = null;
                    }
                    try {
                        // The old bitmap is already recycled at this point, so a failed decode
                        // leaves bgBitmap null.
                        bgBitmap = BitmapUtil.decodeBitmapFromUri(getActivity(), mImageCaptureUri, 400);
                    } catch (Exception e) {
                    } catch (Throwable e) {
                    }
                    setBlurSeekBar();

                } else {
                    // This is reached only when the intent has no data Uri and no extras.
                    Toast.makeText(getActivity(), "The image does not exist!", Toast.LENGTH_LONG).show();
                }
                picUir = mImageCaptureUri;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The source is recycled only after a result was produced, and only if it is not that
        // result. The shared result slot is then cleared.
        if (BitmapHolder.result != null) {
            if (src != null && !src.isRecycled() && src != BitmapHolder.result) {
                src.recycle();
                src = null;
            }
            BitmapHolder.result = null;
        }
    }


    /**
     * Gives the current blur image to the bar, restores the saved slider position and reapplies
     * the blur at mBlurProgress / 100.
     */
    private void setBlurSeekBar() {
        if (null != bgBitmap && mNewBgBar != null) {
            mNewBgBar.setBlurImage(bgBitmap);
        }
        //保存的模糊值,设置上上次的值
        mNewBgBar.setBlurSeekBarRatio(mBlurProgress);
        setBlurBackgroundBg(mBlurProgress / 100f);
    }

    /**
     * Skips the view update when no usable blur bitmap is held.
     */
    private void setBlurBackgroundBg(float blurRatio) {
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            img_main.setBlurBackground(blurRatio, bgBitmap);
        }
    }

}
