/*
 * Shows a lens blur editor for one photo and writes the blurred result back to the caller. The
 * source bitmap comes from a bitmap cache key or an image uri passed in the intent. It is loaded
 * in onStart, scaled to fit the content area and handed to a LensBlurView. Five shape buttons and
 * two seek bars change the view's shape, blur mode, transition and blur strength. Accept rebuilds
 * the same effect as a GPU filter on the full-size source, stores the output in the shared
 * BitmapHolder and finishes with RESULT_OK. Cancel, back and any load failure finish with
 * RESULT_CANCELED.
 */
package com.miribex.PhotoFeeling.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.miribex.PhotoFeeling.Application.PhotoFeelingApplication;
import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.LidowFragmentFather;
import com.miribex.PhotoFeeling.activity.SysConfig;
import com.miribex.PhotoFeeling.view.LensBlurView;

import java.util.Calendar;

import org.aurona.instafilter.GPUFilter;
import org.aurona.lib.bitmap.AsyncBitmapCropper;
import org.aurona.lib.bitmap.OnBitmapCropListener;
import org.aurona.lib.io.BitmapIoCache;
import org.aurona.lib.filter.gpu.adjust.GPUImageLensBlurFilter;
import org.aurona.lib.filter.listener.OnPostFilteredListener;

/**
 * Screen lifecycle is driven by the parent: initIntentParam reads the inputs, initContentView
 * wires the controls, onStart builds the preview once, and onDestroy frees the view and the source
 * bitmap.
 */
public class BlurActivity extends LidowFragmentFather {

	/**
	 * Stays null until the source bitmap has loaded in onStart, so every control handler checks it
	 * before use.
	 */
	private LensBlurView lensBlurView;

    /**
     * Full-size source photo owned by this screen; it is filtered on accept and recycled in
     * onDestroy.
     */
    private Bitmap src;
    private SeekBar adjustBar;
    private SeekBar blurAdjustBar;// 模糊调整进度
    private ImageView shape1View;// 模糊图片1显示
    private ImageView shape2View;// 模糊图片2显示
    private ImageView shape3View;// 模糊图片3显示
    private ImageView shape4View;// 模糊图片4显示
    private ImageView shape5View;// 模糊形状图片5显示
    private ImageView shape6View;
    private LinearLayout ly_blur_size;
    private Uri srcUri;
    /**
     * Code of the selected shape button: shape1 stores 1, shape2 stores 3, shape3 stores 5, shape4
     * stores 2 and shape5 stores 4. A button compares against its own code to tell a repeat tap
     * from a switch. The value is also passed to mListener.onIndex on accept.
     */
    private int mCurBlurShape = 1;

    /**
     * Runs the delayed dialog dismissals and the first shape setup after the preview view has been
     * added.
     */
    private Handler handler = new Handler();

    /**
     * Key for BitmapIoCache taken from the "srcCacheName" extra; a non-empty key is loaded instead
     * of the uri.
     */
    private String cacheKey = null;
    /**
     * Milliseconds the progress dialog stays up after a shape tap; the shape buttons stay disabled
     * for this time too.
     */
    private int progressdialogDelay = 650;
	public static final String TAG = "fasebulrtest";


    /**
     * Builds the layout and attaches all listeners; shape1 starts highlighted to match the default
     * shape 1 set up in onStart.
     */
    @Override
    protected void initContentView() {

        setContentView(R.layout.activity_blur);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });
        findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no preview or no usable source there is nothing to filter, so the screen
                // cancels instead of returning a result.
                if(lensBlurView == null || src == null|| src.isRecycled()){
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                    return;
                }
                // The filter repeats on the full-size source what the preview shows, using the
                // view's current shape values. The angle is sent as 180 minus the view angle, so
                // 30 degrees becomes 150. The top is sent as 1 minus the view top, so 0.2 becomes
                // 0.8. The radius is the transition minus 0.5.
                final GPUImageLensBlurFilter filter = new GPUImageLensBlurFilter(getResources().getString(R.string.lens_blur_vertex_shader),getResources().getString(R.string.lens_blur_fragment_shader));
                filter.setTransform2(180-(int)lensBlurView.getShapeAngle(),lensBlurView.getShapeLeft(),1.0f-lensBlurView.getShapeTop(), lensBlurView.getShapeScale(),lensBlurView.getWidth(),lensBlurView.getHeight());
                filter.setCircleRadius(lensBlurView.getShapeTransition() - 0.5f);

                Bitmap bp = lensBlurView.getBlurBitmap();
                // Flips the preview's blur bitmap top to bottom about its centre before it is used
                // as the filter's second texture. The flip follows the same vertical inversion
                // applied to the shape top above.
                Matrix matrix = new Matrix();
                matrix.postScale(1, -1, bp.getWidth() / 2, bp.getHeight() / 2);
                final Bitmap newBlur = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(), matrix, true);
                filter.setBitmap2(newBlur);
                filter.setBitmap3(lensBlurView.getShapeBitmap());
                filter.setBlurMode(lensBlurView.getBlurMode());
                // Filtering runs asynchronously and the rest of accept happens in the callback.
                // The output is stored only when it is a new, live bitmap distinct from src. src
                // is recycled later in onDestroy. The flipped copy is recycled here because
                // nothing else refers to it.
                GPUFilter.filterBitmapAsync(src, filter, new OnPostFilteredListener() {
                    @Override
                    public void postFiltered(Bitmap bmp) {
                        if ( bmp != src && bmp != null && !bmp.isRecycled() )
                            org.aurona.lib.holder.BitmapHolder.result = bmp;
                        if( newBlur != null && !newBlur.isRecycled() )
                            newBlur.recycle();
                        setResult(Activity.RESULT_OK, null);
                        dismissProcessDialog();
                        mListener.onIndex(0,mCurBlurShape);
                        finish();
                    }
                });
            }
        });

        // Transition strength follows the bar live, on every progress change, including the
        // programmatic changes made by setBlurMode.
        adjustBar = (SeekBar) findViewById(R.id.seekBarBlur);
        adjustBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progerss,
                                          boolean arg2) {
                if (lensBlurView != null) {
                    lensBlurView.setTransitionPercent(progerss);
                }

            }
        });
        // Blur strength is applied only when the user lifts the finger, not while dragging. For
        // this reason setBlurMode sets the view's blur percent itself.
        blurAdjustBar = (SeekBar) findViewById(R.id.seekBarBlur2);// 模糊调整进度
        blurAdjustBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
                if (lensBlurView != null) {
                    lensBlurView.setBlurPercent(arg0.getProgress());
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progerss,
                                          boolean arg2) {

            }
        });
        shape1View = (ImageView) findViewById(R.id.shape1);// 模糊图片1显示
        shape1View.setOnClickListener(new View.OnClickListener() {

			@Override

			public void onClick(View arg0) {
				// Every shape button follows the same order. Lock all buttons, show the dialog and
				// reset the icons, then highlight the tapped one. Next update the view and record
				// the shape code, and after progressdialogDelay unlock again.
				setAllshapeViewEnabled(false);
				showProcessDialog();
				resetButtonBar();
				shape1View.setImageResource(R.drawable.blur_1_p);
				if (lensBlurView != null) {
					try {
						// A repeat tap on the active shape toggles the blur mode: from mode 1 it
						// calls setShape with 2 and switches to mode 2, otherwise it uses the
						// one-argument setShape and mode 1. A tap that switches shape always
						// starts in mode 2.
						if (mCurBlurShape == 1) {
							float blurMode = lensBlurView.getBlurMode();
							lensBlurView.resetShape();
							if (blurMode == 1) {
								lensBlurView.setShape(1, 2);
								setBlurMode(2);
							} else {
								lensBlurView.setShape(1);
								setBlurMode(1);
							}
						} else {
							lensBlurView.resetShape();
							lensBlurView.setShape(1);
							setBlurMode(2);
						}
					} catch (Exception e){
						Log.i(TAG, "onClick: 1"+e);
					} catch (Throwable e){
						Log.i(TAG, "onClick: 1"+e);
					}
				}
				// Set after the view update, so the repeat-tap check above sees the code of the
				// previous tap.
				mCurBlurShape = 1;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissProcessDialog();
						setAllshapeViewEnabled(true);
					}
				}, progressdialogDelay);

			}
		});
        // Same steps as shape1, but the stored code for this button is 3.
        shape2View = (ImageView) findViewById(R.id.shape2);// 模糊图片2显示
        shape2View.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setAllshapeViewEnabled(false);
				showProcessDialog();
				resetButtonBar();
				shape2View.setImageResource(R.drawable.blur_2_p);
				if (lensBlurView != null) {
					try {
						if (mCurBlurShape == 3) {
							float blurMode = lensBlurView.getBlurMode();
							lensBlurView.resetShape();
							if (blurMode == 1) {
								lensBlurView.setShape(2, 2);
								setBlurMode(2);
							} else {
								lensBlurView.setShape(2);
								setBlurMode(1);
							}
						} else {
							lensBlurView.resetShape();
							lensBlurView.setShape(2);
							setBlurMode(2);
						}
					} catch (Exception e){
						Log.i(TAG, "onClick: 2"+e);
					} catch (Throwable e){
						Log.i(TAG, "onClick: 2"+e);
					}
				}
				mCurBlurShape = 3;

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissProcessDialog();
						setAllshapeViewEnabled(true);
					}
				}, progressdialogDelay);

			}
		});
        // Same steps as shape1, with stored code 5.
        shape3View = (ImageView) findViewById(R.id.shape3);// 模糊图片3显示
        shape3View.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setAllshapeViewEnabled(false);
				showProcessDialog();
				resetButtonBar();
				shape3View.setImageResource(R.drawable.blur_3_p);
				if (lensBlurView != null) {
					try {
						if (mCurBlurShape == 5) {
							float blurMode = lensBlurView.getBlurMode();
							lensBlurView.resetShape();
							if (blurMode == 1) {
								lensBlurView.setShape(3, 2);
								setBlurMode(2);
							} else {
								lensBlurView.setShape(3);
								setBlurMode(1);
							}
						} else {
							lensBlurView.resetShape();
							lensBlurView.setShape(3);
							setBlurMode(2);
						}
					} catch (Exception e){
						Log.i(TAG, "onClick: 3"+e);
					} catch (Throwable e){
						Log.i(TAG, "onClick: 3"+e);
					}
				}
				mCurBlurShape = 5;

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissProcessDialog();
						setAllshapeViewEnabled(true);
					}
				}, progressdialogDelay);

			}
		});
        // Same steps as shape1, with stored code 2.
        shape4View = (ImageView) findViewById(R.id.shape4);// 模糊图片4显示
        shape4View.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setAllshapeViewEnabled(false);
				showProcessDialog();
				resetButtonBar();
				shape4View.setImageResource(R.drawable.blur_4_p);
				if (lensBlurView != null) {
					try {
						if (mCurBlurShape == 2) {
							float blurMode = lensBlurView.getBlurMode();
							lensBlurView.resetShape();
							if (blurMode == 1) {
								lensBlurView.setShape(4, 2);
								setBlurMode(2);
							} else {
								lensBlurView.setShape(4);
								setBlurMode(1);
							}
						} else {
							lensBlurView.resetShape();
							lensBlurView.setShape(4);
							setBlurMode(2);
						}
					} catch (Exception e){
						Log.i(TAG, "onClick: 4"+e);
					} catch (Throwable e){
						Log.i(TAG, "onClick: 4"+e);
					}
				}
				mCurBlurShape = 2;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissProcessDialog();
						setAllshapeViewEnabled(true);
					}
				}, progressdialogDelay);

			}
		});
        // Same steps as shape1, with stored code 4.
        shape5View = (ImageView) findViewById(R.id.shape5);// 模糊形状图片5显示
        shape5View.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setAllshapeViewEnabled(false);
				showProcessDialog();
				resetButtonBar();
				shape5View.setImageResource(R.drawable.blur_5_p);
				if (lensBlurView != null) {
					try {
						if (mCurBlurShape == 4) {
							float blurMode = lensBlurView.getBlurMode();
							lensBlurView.resetShape();
							if (blurMode == 1) {
								lensBlurView.setShape(5, 2);
								setBlurMode(2);
							} else {
								lensBlurView.setShape(5);
								setBlurMode(1);
							}
						} else {
							lensBlurView.resetShape();
							lensBlurView.setShape(5);
							setBlurMode(2);
						}

					} catch (Exception e){
						Log.i(TAG, "onClick: 5"+e);
					} catch (Throwable e){
						Log.i(TAG, "onClick: 5"+e);
					}
				}
				mCurBlurShape = 4;

				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissProcessDialog();
						setAllshapeViewEnabled(true);
					}
				}, progressdialogDelay);
			}
		});

        shape1View.setImageResource(R.drawable.blur_1_p);
        ly_blur_size = (LinearLayout) findViewById(R.id.ly_blur_size);

    }



    /**
     * Cancels only when both inputs are absent; an empty uri with a cache key passes, and an empty
     * cache key is caught again in onStart. A non-null uri string is parsed even when a cache key
     * is also present.
     */
    @Override
    protected void initIntentParam() {
        String uriString = "";
        Intent data = getIntent();
        if (data != null) {
            uriString = data.getStringExtra("uri");
            cacheKey = data.getStringExtra("srcCacheName");
        }
        if ((uriString == null || uriString.equals("")) && cacheKey==null) {
            Toast.makeText(PhotoFeelingApplication.getContext(), R.string.no_image, Toast.LENGTH_LONG).show();
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        }else {
            if(uriString != null) {
                srcUri = Uri.parse(uriString);
            }
        }
    }

    /**
     * INVISIBLE hides the banner but keeps its layout space, so the image area does not grow.
     */
    @Override
    protected void measureNoAd() {
        LinearLayout lyAd = (LinearLayout) findViewById(R.id.ad_banner);
        lyAd.setVisibility(View.INVISIBLE);
    }

    /**
     * Back always cancels without keeping any edit; returning true reports the event as handled.
     */
    @Override
    public boolean onBackPressed() {
        setResult(Activity.RESULT_CANCELED, null);
        finish();
        return true;
    }

    /**
     * Clears the view's image before releasing it, then recycles src; src is set to null so no
     * later code touches the recycled bitmap.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (lensBlurView != null){
            lensBlurView.setImageBitmap(null);
            lensBlurView.release();
        }
        if ( src != null && !src.isRecycled() )
            src.recycle();
        src = null;
    }

    /**
     * Runs on every start, but loading happens only while lensBlurView is null, so returning to
     * the screen does not reload or reset the edit.
     */
    @Override
    public void onStart() {
        super.onStart();
        if( srcUri == null &&  ( cacheKey == null || cacheKey.equals("") ) ) {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
            Toast.makeText(PhotoFeelingApplication.getContext(),R.string.no_image, Toast.LENGTH_LONG).show();
        } else if (lensBlurView == null) {
            // The view is built only once; a later start keeps it and its shape.
            showProcessDialog();
            // When both are given, a non-empty cache key takes priority over the uri.
            if( cacheKey != null && !cacheKey.equals("") ){
                // A cache miss ends the screen just like missing input, after first dismissing the
                // dialog shown above.
                src = BitmapIoCache.getBitmap(cacheKey);
                if (src == null) {
                    dismissProcessDialog();
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                    Toast.makeText(PhotoFeelingApplication.getContext(),R.string.no_image, Toast.LENGTH_LONG).show();
                    return;
                }
                lensBlurView = new LensBlurView(PhotoFeelingApplication.getContext(), null);
                int width = src.getWidth();
                int height = src.getHeight();
                // Fits the image inside imageContentWidth by imageContentHeight without changing
                // its aspect ratio. Example with a 1080 by 1440 area (ratio 0.75). A 2000 by 1000
                // photo (ratio 2) is wider, so width becomes 1080 and height 1080/2000*1000 = 540.
                // A 1000 by 2000 photo (ratio 0.5) is narrower, so height becomes 1440 and width
                // 1440/2000*1000 = 720.
                float mImageratio = (float)imageContentWidth / (float)imageContentHeight;
                float reatio = width / (float) height;
                if (reatio <= mImageratio) {
                    width = (int) (imageContentHeight / (float) height * width);
                    height = imageContentHeight;
                } else {
                    height = (int) (imageContentWidth / (float) width * height);
                    width = imageContentWidth;
                }
                lensBlurView.setImageBitmap(src);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                layoutParams.gravity = Gravity.CENTER;
                ((FrameLayout) findViewById(R.id.image)).addView(lensBlurView,
                        layoutParams);
                // Posted rather than run inline, so the default setup runs after this call returns
                // and the view is in the frame. It sets shape 1 in mode 2, which matches the field
                // default of mCurBlurShape and the highlighted shape1 icon.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lensBlurView.resetShape();
                        lensBlurView.setBlurMode(2);//设置模糊效果
                        lensBlurView.setShape(1);
                        setBlurMode(2);//设置模糊效果
                        dismissProcessDialog();
                    }

                }, 10);

            } else
                AsyncBitmapCropper.crop(PhotoFeelingApplication.getContext(), srcUri, SysConfig.getImageQuality("high"), new OnBitmapCropListener() {
                    @Override
                    public void onBitmapCropFinish(Bitmap bitmap) {
                        // Crop callback: this path builds the preview the same way as the cache
                        // path, including the same fit-to-area sizing and the same deferred
                        // default shape.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            src = bitmap;
                            lensBlurView = new LensBlurView(PhotoFeelingApplication.getContext(), null);
                            int width = src.getWidth();
                            int height = src.getHeight();
                            float mImageratio = imageContentWidth
                                    / (float) imageContentHeight;
                            float reatio = width / (float) height;
                            if (reatio <= mImageratio) {
                                width = (int) (imageContentHeight / (float) height * width);
                                height = imageContentHeight;
                            } else {
                                height = (int) (imageContentWidth / (float) width * height);
                                width = imageContentWidth;
                            }
                            lensBlurView.setImageBitmap(src);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                            layoutParams.gravity = Gravity.CENTER;
                            ((FrameLayout) findViewById(R.id.image)).addView(lensBlurView,
                                    layoutParams);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    lensBlurView.resetShape();
                                    lensBlurView.setBlurMode(2);//设置模糊效果
                                    lensBlurView.setShape(1);
                                    setBlurMode(2);//设置模糊效果
                                    dismissProcessDialog();
                                }

                            }, 10);

                        } else {
                            // A null or recycled crop result cancels the screen; this path is the
                            // one case where the dialog shown before the crop is not dismissed
                            // first.
                            setResult(Activity.RESULT_CANCELED, null);
                            finish();
                            Toast.makeText(PhotoFeelingApplication.getContext(),R.string.no_image, Toast.LENGTH_LONG).show();
                        }
                    }
                });
        }
    }

    /**
     * Shows the size bar and puts every shape icon in its unselected state; each click handler
     * then sets its own selected icon right after this call.
     */
    private void resetButtonBar() {
        ly_blur_size.setVisibility(View.VISIBLE);
        shape1View.setImageResource(R.drawable.blur_c);
        shape2View.setImageResource(R.drawable.blur_h);
        shape3View.setImageResource(R.drawable.blur_3);
        shape4View.setImageResource(R.drawable.blur_4);
        shape5View.setImageResource(R.drawable.blur_5);
    }
    /**
     * Locks or unlocks the five shape buttons together, so a second tap cannot start while a shape
     * change is still showing its dialog.
     */
    private void setAllshapeViewEnabled(boolean flag) {
        shape1View.setEnabled(flag);
        shape2View.setEnabled(flag);
        shape3View.setEnabled(flag);
        shape4View.setEnabled(flag);
        shape5View.setEnabled(flag);
    }

    /**
     * Applies the preset for a mode: mode 1 sets transition 90 and blur 15, and any other value
     * sets 95 and 35. Callers must make sure lensBlurView is non-null. adjustBar's change listener
     * passes its new value to the view. The blur bar acts only on touch release, so the blur
     * percent is also set on the view directly.
     */
    private void setBlurMode(float blurtype) {
        if (blurtype == 1) {
            lensBlurView.setBlurMode(1);
            adjustBar.setProgress(90);
            blurAdjustBar.setProgress(15);
            lensBlurView.setBlurPercent(15);
        }else {
            lensBlurView.setBlurMode(2);
            adjustBar.setProgress(95);
            blurAdjustBar.setProgress(35);
            lensBlurView.setBlurPercent(35);
        }

    }

	/**
	 * Click listener that passes a click on to onNoDoubleClick only if more than
	 * MIN_CLICK_DELAY_TIME ms have gone by since the last accepted click. The first click always
	 * passes because lastClickTime starts at 0.
	 */
	public abstract class NoDoubleClickListener implements View.OnClickListener {

		public static final int MIN_CLICK_DELAY_TIME = 300;
		private long lastClickTime = 0;

		@Override
		public void onClick(View v) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			// A click at 1000 ms after one accepted at 800 ms (200 ms apart) is dropped and does
			// not move lastClickTime, so a click at 1101 ms is accepted (301 ms).
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				onNoDoubleClick(v);
			}
		}

		protected abstract void onNoDoubleClick(View v);
	}

}
