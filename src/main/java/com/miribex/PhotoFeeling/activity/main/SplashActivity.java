/*
 * Lets the user apply one of seven splash shapes, with a selectable style, over a source photo,
 * then renders the result at the photo's full resolution. initIntentParam reads either an image
 * URI or a cache key from the intent, and onResume loads the bitmap once, from the cache or by an
 * asynchronous crop. It then sizes a SplashShapeView to fit the image area and adds it there.
 * Seven SplashSelectView buttons drive the shape and style on that view and share the fields
 * mCurSplashShape and styleBtnMode. Accept draws the view into a new bitmap, stores it in
 * BitmapHolder.result, finishes, and reports mCurSplashShape to the registered listener.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.miribex.PhotoFeeling.Application.PhotoFeelingApplication;
import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.LidowFragmentFather;
import com.miribex.PhotoFeeling.activity.SysConfig;
import com.miribex.PhotoFeeling.widget.SplashSelectView;
import com.miribex.PhotoFeeling.widget.SplashShapeView;

import org.aurona.lib.bitmap.AsyncBitmapCropper;
import org.aurona.lib.bitmap.OnBitmapCropListener;
import org.aurona.lib.io.BitmapIoCache;
import org.aurona.lib.util.SettingsStore;
import org.aurona.lib.holder.BitmapHolder;

/**
 * Screen for picking one of seven splash shapes and a style over a source image. Accept renders
 * the result at the source bitmap's full size into BitmapHolder.result.
 */
public class SplashActivity extends LidowFragmentFather {

    /**
     * Callback set through setOnSplashIndexClickListener; the accept handler invokes it once after
     * finish() with the current shape index.
     */
    public interface OnSplashIndexClickListener {
        public void onSplashIndex(int position);
    }

    /**
     * Must be set before the user presses accept, because the accept handler calls it without a
     * null check.
     */
    private OnSplashIndexClickListener mListener;

    /**
     * Created lazily in onResume once the source bitmap is available; until then shape and style
     * clicks that check for null do nothing, and accept cancels.
     */
    private SplashShapeView mSplashShapeView;

    /**
     * Index reported to the listener on accept. Each button stores its own value here, which is
     * not always its button number: buttons 1–7 store 1, 2, 5, 7, 3, 4, 6 respectively, while
     * setSplashShape receives the button number. The default 1 matches shape1.select() and the
     * setSplashShape(1) call in onResume.
     */
    private int mCurSplashShape = 1;
    private Uri srcUri;
    private SplashSelectView shape1;
    private SplashSelectView shape2;
    private SplashSelectView shape3;
    private SplashSelectView shape4;
    private SplashSelectView shape5;
    private SplashSelectView shape6;
    private SplashSelectView shape7;

    /**
     * Last style chosen on any button; resetButtonBar pushes it to all seven buttons so the style
     * survives a shape change.
     */
    private SplashSelectView.StyleBtnMode styleBtnMode = SplashSelectView.StyleBtnMode.STYLE_1;

    /**
     * Source bitmap owned by this screen; it is recycled and nulled in onDestroy, which makes a
     * later accept take the cancel branch.
     */
    private Bitmap src;
    /**
     * Cache name from the "srcCacheName" extra; when it is non-empty, onResume loads from the
     * cache and ignores srcUri.
     */
    private String cacheKey = null;


    /**
     * Resets every shape button to the current style mode; callers invoke it only when the
     * selected shape actually changes, so re-tapping the active button keeps its state.
     */
    private void resetButtonBar() {
        shape1.resetStyle(styleBtnMode);
        shape2.resetStyle(styleBtnMode);
        shape3.resetStyle(styleBtnMode);
        shape4.resetStyle(styleBtnMode);
        shape5.resetStyle(styleBtnMode);
        shape6.resetStyle(styleBtnMode);
        shape7.resetStyle(styleBtnMode);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_splash);

        // Cancel goes through onBackPressed so both exits set RESULT_CANCELED the same way.
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The view or the source may not exist yet (crop still running) or may already be
                // recycled, so accept falls back to cancelling instead of drawing.
                if (mSplashShapeView != null && src != null && !src.isRecycled()) {
                    // The output canvas matches the source bitmap's pixel size, not the on-screen
                    // view size, so drawResult renders at full resolution even though the view
                    // shows a scaled copy.
                    Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    mSplashShapeView.drawResult(canvas);

                    //如果生成图和原图不同
                    if (bitmap != src && bitmap != null && !bitmap.isRecycled()) {
                        // The caller picks the rendered image up from this static holder after
                        // receiving RESULT_OK; no data is returned in the intent.
                        BitmapHolder.result = bitmap;
                    }
                    setResult(Activity.RESULT_OK, null);
                    dismissProcessDialog();
                    finish();
                    mListener.onSplashIndex(mCurSplashShape);
                } else {
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                }
            }
        });

        shape1 = (SplashSelectView) findViewById(R.id.shape1);
        shape2 = (SplashSelectView) findViewById(R.id.shape2);
        shape3 = (SplashSelectView) findViewById(R.id.shape3);
        shape7 = (SplashSelectView) findViewById(R.id.shape7);
        shape4 = (SplashSelectView) findViewById(R.id.shape4);
        shape5 = (SplashSelectView) findViewById(R.id.shape5);
        shape6 = (SplashSelectView) findViewById(R.id.shape6);

        shape1.setBgResource(R.drawable.splash_s1, R.drawable.splash_c2);
        // onClick switches the shape and clears the button bar when the shape differs.
        // onClickChange only re-applies the shape, without touching mCurSplashShape or the bar,
        // and onClickStyle records the style and forwards its styleMode to the view. Buttons 2–7
        // follow the same pattern.
        shape1.setOnSplashClickListener(new SplashSelectView.OnSplashClickListener() {
            @Override
            public void onClick() {
                if (mSplashShapeView != null) {
                    mSplashShapeView.setSplashShape(1);
                }
                if (mCurSplashShape != 1) {
                    resetButtonBar();
                }
                mCurSplashShape = 1;
            }

            @Override
            public void onClickChange() {
                if (mSplashShapeView != null) {
                    mSplashShapeView.setSplashShape(1);
                }
            }

            @Override
            public void onClickStyle(SplashSelectView.StyleBtnMode styleBtnMode) {
                SplashActivity.this.styleBtnMode = styleBtnMode;
                if (mSplashShapeView != null) {
                    mSplashShapeView.setStyleMode(styleBtnMode.styleMode);
                }
            }
        });

        shape2.setBgResource(R.drawable.splash_c1, R.drawable.splash_i2);
        shape2.setOnSplashClickListener(new SplashSelectView.OnSplashClickListener() {
            @Override
            public void onClick() {
                if (mSplashShapeView != null) {
                    mSplashShapeView.setSplashShape(2);
                }
                if (mCurSplashShape != 2) {
                    resetButtonBar();
                }
                mCurSplashShape = 2;
            }

            @Override
            public void onClickChange() {
                if (mSplashShapeView != null) {
                    mSplashShapeView.setSplashShape(2);
                }
            }

            @Override
            public void onClickStyle(SplashSelectView.StyleBtnMode styleBtnMode) {
                SplashActivity.this.styleBtnMode = styleBtnMode;
                mSplashShapeView.setStyleMode(styleBtnMode.styleMode);
            }
        });

        shape3.setBgResource(R.drawable.splash_i1, R.drawable.splash_s2);
        shape3.setOnSplashClickListener(new SplashSelectView.OnSplashClickListener() {
            @Override
            public void onClick() {
                if (mSplashShapeView != null) {
                    mSplashShapeView.setSplashShape(3);
                }
                // This button passes shape 3 to the view but records 5 as the current index, so
                // the value later sent to the listener is 5.
                if (mCurSplashShape != 5) {
                    resetButtonBar();
                }
                mCurSplashShape = 5;
            }

            @Override
            public void onClickChange() {
                if (mSplashShapeView != null) {
                    mSplashShapeView.setSplashShape(3);
                }
            }

            @Override
            public void onClickStyle(SplashSelectView.StyleBtnMode styleBtnMode) {
                SplashActivity.this.styleBtnMode = styleBtnMode;
                mSplashShapeView.setStyleMode(styleBtnMode.styleMode);
            }
        });

        shape4.setBgResource(R.drawable.splash_4, R.drawable.splash_4_press);
        shape4.setOnSplashClickListener(new SplashSelectView.OnSplashClickListener() {
            @Override
            public void onClick() {
                if (mSplashShapeView != null) {
                    mSplashShapeView.setSplashShape(4);
                }
                if (mCurSplashShape != 7) {
                    resetButtonBar();
                }
                mCurSplashShape = 7;
            }

            @Override
            public void onClickChange() {
                if (mSplashShapeView != null) {
                    mSplashShapeView.setSplashShape(4);
                }
            }

            @Override
            public void onClickStyle(SplashSelectView.StyleBtnMode styleBtnMode) {
                SplashActivity.this.styleBtnMode = styleBtnMode;
                mSplashShapeView.setStyleMode(styleBtnMode.styleMode);
            }
        });

        findViewById(R.id.shape5_lock);
        findViewById(R.id.shape6_lock);
        shape5.setBgResource(R.drawable.splash_5, R.drawable.splash_5_press);
        shape5.setOnSplashClickListener(new SplashSelectView.OnSplashClickListener() {
            @Override
            public void onClick() {
                // Shape 5 is gated: when the "splash_lock" setting under "temp" has never been
                // stored and the host reports the lock as shown, the tap only asks the host to
                // show the "square" lock and leaves the shape, index and style unchanged.
                // getActivity() is cast to MainActivity, so this screen must be hosted by
                // MainActivity.
                boolean isShowSquareWm = SettingsStore.getString(getContext(), "temp", "splash_lock") == null && ((MainActivity) getActivity()).splashLockIsShow();
                if (isShowSquareWm) {
                    ((MainActivity) getActivity()).setSplashLockType("square");
                } else {
                    if (mSplashShapeView != null) {
                        mSplashShapeView.setSplashShape(5);
                    }
                    if (mCurSplashShape != 3) {
                        resetButtonBar();
                    }
                    mCurSplashShape = 3;
                }
            }

            @Override
            public void onClickChange() {
                // Same lock check as onClick, so the change gesture cannot bypass the lock.
                boolean isShowSquareWm = SettingsStore.getString(getContext(), "temp", "splash_lock") == null && ((MainActivity) getActivity()).splashLockIsShow();
                if (isShowSquareWm) {
                    ((MainActivity) getActivity()).setSplashLockType("square");
                } else if (mSplashShapeView != null) {
                    mSplashShapeView.setSplashShape(5);
                }
            }

            @Override
            public void onClickStyle(SplashSelectView.StyleBtnMode styleBtnMode) {
                // Style changes are gated too; while locked, styleBtnMode is not updated, so the
                // shared style is unaffected.
                boolean isShowSquareWm = SettingsStore.getString(getContext(), "temp", "splash_lock") == null && ((MainActivity) getActivity()).splashLockIsShow();
                if (isShowSquareWm) {
                    ((MainActivity) getActivity()).setSplashLockType("square");
                } else {
                    SplashActivity.this.styleBtnMode = styleBtnMode;
                    mSplashShapeView.setStyleMode(styleBtnMode.styleMode);
                }
            }
        });

        shape6.setBgResource(R.drawable.splash_6, R.drawable.splash_6_press);
        shape6.setOnSplashClickListener(new SplashSelectView.OnSplashClickListener() {
            @Override
            public void onClick() {
                // Same gate as shape 5, but it requests the "wm" lock type instead of "square".
                boolean isShowSquareWm = SettingsStore.getString(getContext(), "temp", "splash_lock") == null && ((MainActivity) getActivity()).splashLockIsShow();
                if (isShowSquareWm) {
                    ((MainActivity) getActivity()).setSplashLockType("wm");
                } else {
                    if (mSplashShapeView != null) {
                        mSplashShapeView.setSplashShape(6);
                    }
                    if (mCurSplashShape != 4) {
                        resetButtonBar();
                    }
                    mCurSplashShape = 4;
                }
            }

            @Override
            public void onClickChange() {
                boolean isShowSquareWm = SettingsStore.getString(getContext(), "temp", "splash_lock") == null && ((MainActivity) getActivity()).splashLockIsShow();
                if (isShowSquareWm) {
                    ((MainActivity) getActivity()).setSplashLockType("wm");
                } else if (mSplashShapeView != null) {
                    mSplashShapeView.setSplashShape(6);
                }
            }

            @Override
            public void onClickStyle(SplashSelectView.StyleBtnMode styleBtnMode) {
                boolean isShowSquareWm = SettingsStore.getString(getContext(), "temp", "splash_lock") == null && ((MainActivity) getActivity()).splashLockIsShow();
                if (isShowSquareWm) {
                    ((MainActivity) getActivity()).setSplashLockType("wm");
                } else {
                    SplashActivity.this.styleBtnMode = styleBtnMode;
                    mSplashShapeView.setStyleMode(styleBtnMode.styleMode);
                }
            }
        });

        shape7.setBgResource(R.drawable.splash_7, R.drawable.splash_7_press);
        shape7.setOnSplashClickListener(new SplashSelectView.OnSplashClickListener() {
            @Override
            public void onClick() {
                if (mSplashShapeView != null) {
                    mSplashShapeView.setSplashShape(7);
                }
                if (mCurSplashShape != 6) {
                    resetButtonBar();
                }
                mCurSplashShape = 6;
            }

            @Override
            public void onClickChange() {
                if (mSplashShapeView != null) {
                    mSplashShapeView.setSplashShape(7);
                }
            }

            @Override
            public void onClickStyle(SplashSelectView.StyleBtnMode styleBtnMode) {
                SplashActivity.this.styleBtnMode = styleBtnMode;
                mSplashShapeView.setStyleMode(styleBtnMode.styleMode);
            }
        });

        // Marks the first button as selected, matching the default mCurSplashShape of 1 and the
        // setSplashShape(1) call made when the view is built.
        shape1.select();
    }

    @Override
    protected void initIntentParam() {
        // Reads the "uri" and "srcCacheName" extras; the screen closes here only when the URI is
        // missing or empty and no cache key was given.
        Intent toMain = getIntent();
        String uriStr = null;
        if (toMain != null) {
            uriStr = toMain.getStringExtra("uri");
            cacheKey = toMain.getStringExtra("srcCacheName");
        }

        if (uriStr == null || uriStr.equals("")) {
            if (cacheKey == null) {
                Toast.makeText(PhotoFeelingApplication.getContext(), R.string.no_image, Toast.LENGTH_LONG).show();
                setResult(Activity.RESULT_CANCELED, null);
                finish();
                return;
            }
        }
        // An empty URI string with a cache key present leaves srcUri null, so onResume loads from
        // the cache.
        if (uriStr != null)
            srcUri = Uri.parse(uriStr);
    }

    @Override
    protected void measureNoAd() {
        // INVISIBLE rather than GONE keeps the banner's space in the layout, so the image area
        // keeps the same size.
        LinearLayout ad = (LinearLayout) findViewById(R.id.ad_banner);
        ad.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onBackPressed() {
        setResult(Activity.RESULT_CANCELED, null);
        finish();
        // Returning true marks the back press as handled after cancelling and finishing.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSplashShapeView != null) {
            // The view's bitmap reference is cleared before src is recycled below, so the view is
            // not left holding a recycled bitmap.
            mSplashShapeView.setImageBitmap(null, 0);
            mSplashShapeView.release();
        }

        if (src != null && !src.isRecycled()) {
            src.recycle();
        }
        src = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the input check because initIntentParam accepts a cache key that is an empty
        // string; with no URI, that still ends here.
        if (srcUri == null && (cacheKey == null || cacheKey.equals(""))) {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
            Toast.makeText(PhotoFeelingApplication.getContext(), R.string.no_image, Toast.LENGTH_LONG).show();
            return;
        }

        // Builds the view only on the first resume; later resumes keep the existing view and
        // bitmap.
        if (mSplashShapeView == null) {
            if (cacheKey != null && !cacheKey.equals("")) {
                // The cache path runs synchronously on the UI thread; a cache miss cancels the
                // screen.
                src = BitmapIoCache.getBitmap(cacheKey);
                if (src == null) {
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                    Toast.makeText(PhotoFeelingApplication.getContext(), R.string.no_image, Toast.LENGTH_LONG).show();
                    return;
                }
                mSplashShapeView = new SplashShapeView(PhotoFeelingApplication.getContext());
                int w = src.getWidth();
                int h = src.getHeight();
                // Fits the image inside the content area while keeping its aspect ratio. If the
                // image is relatively taller (cx <= sx), the height fills the area and the width
                // shrinks. For example, a 1080x1440 area (sx 0.75) and a 2000x3000 image (cx about
                // 0.667) give scale 1440/3000 = 0.48 and showW 960. A 3000x2000 image (cx 1.5)
                // instead gives scale 1080/3000 = 0.36 and showH 720.
                float sx = (float) imageContentWidth / (float) (imageContentHeight);
                float cx = (float) w / h;
                float x = (float) w;
                float y = (float) h;
                float scale = 1.0f;
                int showW = imageContentWidth;
                int showH = imageContentHeight;
                if (cx <= sx) {
                    scale = (float) imageContentHeight / h;
                    showW = (int) (x * scale);
                } else {
                    scale = (float) imageContentWidth / w;
                    showH = (int) (y * scale);
                }
                // Shape 1 is applied before the bitmap so the first draw uses the same shape as
                // the preselected button.
                mSplashShapeView.setSplashShape(1);
                mSplashShapeView.setImageBitmap(src, scale);
                // The view gets exactly the scaled image size and is centred, so any leftover
                // space in the image frame stays empty.
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(showW, showH);
                param.gravity = Gravity.CENTER;
                ((FrameLayout) findViewById(R.id.image)).addView(mSplashShapeView, param);
            } else {

                // The URI path decodes the image at the size returned for the "high" quality
                // setting, asynchronously, with a progress dialog shown until the callback runs.
                int baseSize = SysConfig.getImageQuality("high");

                showProcessDialog();

                AsyncBitmapCropper.crop(PhotoFeelingApplication.getContext(), srcUri, baseSize, new OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        // A null or recycled result cancels the screen; otherwise the view is
                        // built with the same fit calculation as the cache path.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            src = bitmap;
                            mSplashShapeView = new SplashShapeView(PhotoFeelingApplication.getContext());
                            int w = src.getWidth();
                            int h = src.getHeight();
                            float sx = (float) imageContentWidth / (float) (imageContentHeight);
                            float cx = (float) w / h;
                            float x = (float) w;
                            float y = (float) h;
                            float scale = 1.0f;
                            int showW = imageContentWidth;
                            int showH = imageContentHeight;
                            if (cx <= sx) {
                                scale = (float) imageContentHeight / h;
                                showW = (int) (x * scale);
                            } else {
                                scale = (float) imageContentWidth / w;
                                showH = (int) (y * scale);
                            }
                            mSplashShapeView.setSplashShape(1);
                            mSplashShapeView.setImageBitmap(src, scale);
                            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(showW, showH);
                            param.gravity = Gravity.CENTER;
                            ((FrameLayout) findViewById(R.id.image)).addView(mSplashShapeView, param);

                            // The dialog is dismissed only on success; the failure branch finishes
                            // the screen instead.
                            dismissProcessDialog();
                        } else {
                            setResult(Activity.RESULT_CANCELED, null);
                            finish();
                            Toast.makeText(PhotoFeelingApplication.getContext(), R.string.no_image, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }
    }


    /**
     * Stores a single listener, replacing any earlier one; it must be set before accept is
     * pressed.
     */
    public void setOnSplashIndexClickListener(OnSplashIndexClickListener l) {
        mListener = l;
    }


}
