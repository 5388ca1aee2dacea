/*
 * Shows one image in a square mirror-puzzle editor and returns the rendered result. The image
 * comes either from a content URI, cropped asynchronously on resume, or from a BitmapIoCache key.
 * In both cases onResume builds the original bitmap and a blurred 400-pixel-wide copy, then fills
 * each photo slot of the current PuzzleLayout with one of them. Bottom-bar taps pick a puzzle
 * name, which setPuzzle resolves through FragmentPuzzleManager and parses from an asset XML.
 * Accept renders the puzzle and passes it back through BitmapHolder.result before finishing, while
 * cancel or back finishes with RESULT_CANCELED; onResume relies on the source and puzzle name set
 * by initIntentParam.
 */
package com.miribex.PhotoFeeling.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.miribex.PhotoFeeling.Application.AppInstallHelper;
import com.miribex.PhotoFeeling.Application.PhotoFeelingApplication;
import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.LidowFragmentFather;
import com.miribex.PhotoFeeling.activity.SysConfig;
import com.miribex.PhotoFeeling.resource.manager.FragmentPuzzleManager;
import com.miribex.PhotoFeeling.resource.res.PuzzleRes;
import com.miribex.PhotoFeeling.view.mirror.FragmentView;
import com.miribex.PhotoFeeling.view.mirror.PuzzleInfoParser;
import com.miribex.PhotoFeeling.view.mirror.PuzzlePhoto;
import com.miribex.PhotoFeeling.view.mirror.PuzzleLayout;
import com.miribex.PhotoFeeling.widget.MainRecomendView;
import com.miribex.PhotoFeeling.widget.MirrorBottomBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.aurona.lib.bitmap.AsyncBitmapCropper;
import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.bitmap.OnBitmapCropListener;
import org.aurona.lib.filter.cpu.normal.FastBlurFilter;
import org.aurona.lib.io.BitmapIoCache;
import org.aurona.lib.io.FileLocation;
import org.aurona.lib.recommend.RecommendInfo;
import org.aurona.lib.resource.view.ResImageLayout;
import org.aurona.lib.save.BitmapSaver;
import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.holder.BitmapHolder;

/**
 * Also acts as the listener for the recommendation panel's OK and cancel buttons, which open the
 * market or hide the panel.
 */
public class MirrorActivity extends LidowFragmentFather implements MainRecomendView.OnMainRecomendListener {

    public static final int BROWSE = 1;
    public static final int EDIT = 2;
    /**
     * Downscaled, blurred copy of oriBitmap, used for every puzzle slot whose PuzzlePhoto reports
     * isBlur(); recycled in onDestroy.
     */
    Bitmap blurBitmap;
    private FragmentPuzzleManager manager;
    Context mContext;

    /**
     * Currently parsed layout; stays null until setPuzzle(PuzzleRes) accepts a non-disabled
     * layout, and onResume uses that null to decide whether to parse one.
     */
    PuzzleLayout mPuzzle;
    /**
     * Key passed to manager.getRes; starts as "m1_1", then the intent extra and bottom-bar taps
     * may replace it.
     */
    private String mPuzzleName;
    private FragmentView mirrorView;
    MirrorBottomBar mirrorBottomBar;
    private int mode = BROWSE;
    /**
     * Set true once the source image has been placed in mirrorView, so later onResume calls
     * neither reload the cache nor crop again.
     */
    boolean isCropedImage = false;
    /**
     * 当前编辑过的滤镜名称
     */
    String filterTypeString = "";

    private View cancelView;
    private View acceptView;

    String fileName;

    /**
     * Full-size source bitmap, taken from the cache or from the cropper; recycled in onDestroy.
     */
    private Bitmap oriBitmap;
    /**
     * Most recent render from onShareEventImpl; it is recycled before the next render starts.
     */
    Bitmap shareBitmap;

    MainRecomendView recView;
    int screenWidth;
    int screenHeight;


    boolean filtering = false;

    /**
     * Side of the square mirror area in pixels, set in initView; the URI crop size is never
     * smaller than this width.
     */
    int containerWidth = 0;
    int containerHeight = 0;
    float screenscale = 1.0f;

    Uri imageUri;
    Uri firstImageUri;
    boolean mDestroy = false;
    boolean blnShareClicked = false;
    boolean croping = false;

    private String useFilterString = "";
    private String useTemplateString = "";
    private String useFrameString = "";
    /**
     * Only read when the intent has no "uri" extra; onResume then looks the bitmap up in
     * BitmapIoCache with it.
     */
    private String cacheKey = null;
    PuzzleRes mPuzzleRes = null;

    /**
     * Handler bound to the thread that creates the activity; the 10 ms delayed runnables below run
     * on that thread.
     */
    Handler handler = new Handler();


    @Override
    protected void initContentView() {
        this.setContentView(R.layout.activity_fragment_mirror);
        // Must follow setContentView, because initView looks up views that exist only after the
        // layout is inflated.
        initView();
    }

    private void initView() {


        manager = new FragmentPuzzleManager(PhotoFeelingApplication.getContext());
        cancelView = findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareEventImpl();
            }
        });

        mirrorView = (FragmentView) findViewById(R.id.size);

        recView = (MainRecomendView) findViewById(R.id.rec_view);
        recView.setAppName(R.string.mirror_rec);
        recView.setDesc(R.string.mirror_rec_word);
        recView.setOnMainRecomendListener(this);


        // Available height is the screen height minus 200dp, converted to pixels; for example a
        // 640dp screen at density 3 gives 440dp, or 1320 px.
        screenHeight = ScreenUtil.dip2px(PhotoFeelingApplication.getContext(), ScreenUtil.getScreenHeightDp(PhotoFeelingApplication.getContext()) - 200);
        screenWidth = ScreenUtil.getScreenWidth(PhotoFeelingApplication.getContext());


        // 镜像区域为正方形，边长取屏幕宽高中较小者
        if (screenHeight > (int) (screenWidth + 0.5f)) {
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mirrorView.getLayoutParams();
            param.width = screenWidth;
            param.height = (int) (screenWidth + 0.5f);
            // screenscale is set to 1.0 in both branches.
            screenscale = 1.0f;
            containerWidth = param.width;
            containerHeight = param.height;
        } else {
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) mirrorView.getLayoutParams();
            param.width = (int) (screenHeight + 0.5f);
            param.height = screenHeight;
            screenscale = 1.0f;
            containerWidth = param.width;
            containerHeight = param.height;
        }
        mirrorBottomBar = (MirrorBottomBar) findViewById(R.id.mirror_bottom_bar);
        // Each bar item either opens the recommendation panel or switches the puzzle layout by its
        // id.
        mirrorBottomBar.onItemClickListener = new ResImageLayout.ItemClickListener() {

            @Override
            public void ItemClick(View view, int id, String parent) {

                // The item whose parent is "photomirror_rec" only shows the recommendation view
                // and leaves the puzzle unchanged.
                if (parent != null && parent.equals("photomirror_rec")) {
                    recView.setVisibility(View.VISIBLE);
                } else {
                    // Only ids 16–18 and 32–34 map to a puzzle name; any other id is ignored.
                    switch (id) {

                        case 16:
                            mPuzzleName = "m1_1";
                            setPuzzle();
                            break;
                        case 17:
                            mPuzzleName = "m2_1";
                            setPuzzle();
                            break;
                        case 18:
                            mPuzzleName = "m3_1";
                            setPuzzle();
                            break;
                        case 32:
                            mPuzzleName = "m1_2";
                            setPuzzle();
                            break;
                        case 33:
                            mPuzzleName = "m2_2";
                            setPuzzle();
                            break;
                        case 34:
                            mPuzzleName = "m3_2";
                            setPuzzle();
                            break;
                        default:
                            break;
                    }
                }


            }
        };


    }


    /**
     * 编辑后 输出图片接口
     */
    private void onShareEventImpl() {
        // The previous render is freed first so two full-size outputs are not held at the same
        // time.
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
        }
        shareBitmap = null;
        showProcessDialog();

       // Every attempt below reads the same "high" setting from SysConfig.
       int quality = SysConfig.getImageQuality("high");
        if (mirrorView != null) {
            // Rendering is tried up to three times, with a GC between attempts after an
            // OutOfMemoryError. If every attempt fails, shareBitmap stays null and nothing is
            // placed in BitmapHolder.result.
            try {
                shareBitmap = mirrorView.renderPuzzle(quality);
            } catch (OutOfMemoryError e) {
                System.gc();


                quality = SysConfig.getImageQuality("high");
                try {
                    shareBitmap = mirrorView.renderPuzzle(quality);
                } catch (OutOfMemoryError e1) {
                    System.gc();


                    quality = SysConfig.getImageQuality("high");
                    try {
                        shareBitmap = mirrorView.renderPuzzle(quality);
                    } catch (OutOfMemoryError e2) {
                        dismissProcessDialog();
                    }

                }

            }


            // The rendered image goes to the caller through the static BitmapHolder.result, and only
            // when it is a distinct bitmap that has not been recycled.
            if (shareBitmap != oriBitmap) {
                if (shareBitmap != null && !shareBitmap.isRecycled()) {
                    BitmapHolder.result = shareBitmap;
                }
            }

            // The result carries no data intent, so the receiver must read the image from
            // BitmapHolder.result.
            this.setResult(Activity.RESULT_OK, null);
            // The progress dialog is dismissed before finish so it is not left attached to a
            // closing activity.
            dismissProcessDialog();

            finish();


        } else
            dismissProcessDialog();

    }

    @Override
    protected void measureNoAd() {

        // INVISIBLE hides the banner but keeps its space in the layout, so the mirror area does
        // not shift.
        LinearLayout bannerLayout = (LinearLayout) this.findViewById(R.id.ad_banner);
        bannerLayout.setVisibility(View.INVISIBLE);


    }

    @Override
    protected void initIntentParam() {
        Intent intent = getIntent();
        // Default layout name, kept unless the intent supplies "puzzeItemName".
        mPuzzleName = "m1_1";

        if (intent != null) {
            // A "uri" extra takes priority; only without it is "srcCacheName" read as the cache
            // key, so onResume follows exactly one of the two loading paths.
            String imageuri = intent.getStringExtra("uri");
            if (imageuri != null) {
                imageUri = Uri.parse(imageuri);
                firstImageUri = Uri.parse(imageuri);
            } else {
                cacheKey = intent.getStringExtra("srcCacheName");
            }
            // The extra key is spelled "puzzeItemName"; a sender has to use that exact string.
            if (intent.getStringExtra("puzzeItemName") != null)
                mPuzzleName = intent.getStringExtra("puzzeItemName");
        } else {
            // Without an intent there is no image source, so the activity cancels and closes at
            // once.
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        }

    }

    /**
     * 保存图片
     */
    protected Boolean Savetofile(Bitmap bitmap, String fileName) {
        // Saves into the "Lidow" folder using the two-argument BitmapSaver overload's default
        // format.
        return BitmapSaver.save(PhotoFeelingApplication.getContext(), "Lidow", fileName, bitmap);
    }

    protected Boolean Savetofile(Bitmap bitmap, String folderName, String fileName) {
        // Same as above but with a caller-chosen folder and an explicit JPEG format.
        return BitmapSaver.save(PhotoFeelingApplication.getContext(), folderName, fileName, bitmap, Bitmap.CompressFormat.JPEG);
    }


    @Override
    public boolean onBackPressed() {

        // Back always cancels without rendering, and returning true marks the event as handled.
        setResult(Activity.RESULT_CANCELED, null);
        finish();

        return true;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // The view is reset before its reference is dropped, and the source bitmaps are recycled
        // only afterwards.
        if (mirrorView != null) {
            mirrorView.reset();
        }
        mirrorView = null;
        if (oriBitmap != null && !oriBitmap.isRecycled()) {
            oriBitmap.recycle();
            oriBitmap = null;
        }
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
            blurBitmap = null;
        }
        if (mirrorBottomBar != null) {
            mirrorBottomBar.release();
        }
        if (recView != null) recView.release();

        // The banner container may be absent, so it is null-checked before its child views are
        // removed.
        LinearLayout bannerLayout = (LinearLayout) this.findViewById(R.id.ad_banner);
        if (bannerLayout != null)
            bannerLayout.removeAllViews();

        // Cleared again in onResume.
        mDestroy = true;
        System.gc();
    }

    @Override
    public void onMainRecOkClick() {
        AppInstallHelper.openMarket(RecommendInfo.getAppPackage());

    }

    @Override
    public void onMainRecCanceClick() {
        recView.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        mDestroy = false;
        Bitmap bitmap;

        // After one successful load nothing below runs again, so returning to the activity keeps
        // the current edit.
        if (!isCropedImage) {
            if (imageUri == null) {
                bitmap = BitmapIoCache.getBitmap(cacheKey);

                if (oriBitmap != bitmap) {
                    if (oriBitmap != null && !oriBitmap.isRecycled()) {
                        oriBitmap.isRecycled();
                        oriBitmap = null;
                    }
                }

                oriBitmap = bitmap;
                if (oriBitmap != null) {
                    // Width is fixed at 400 and height keeps the aspect ratio with integer
                    // division; for example 1200 x 900 becomes 400 x 300.
                    Bitmap temp = BitmapUtil.resize(oriBitmap, 400, oriBitmap.getHeight() * 400 / oriBitmap.getWidth());
                    // Blur radius 6 on the small copy, which is cheaper than blurring the
                    // full-size image.
                    blurBitmap = FastBlurFilter.blur(temp, 6, false);


                    // temp is recycled only if it is neither the blur result nor oriBitmap, so a
                    // bitmap still in use is never freed.
                    if (blurBitmap != temp) {
                        if (oriBitmap != temp && temp != null && !temp.isRecycled()) {
                            temp.recycle();
                        }
                    }
                }


                if (bitmap != null && mirrorView != null) {

                    List<Uri> uris = new ArrayList<>();
                    List<Bitmap> bitmaps = new ArrayList<>();
                    // mPuzzleRes is refreshed from the current name even when an existing mPuzzle
                    // is reused.
                    MirrorActivity.this.mPuzzleRes = (PuzzleRes) MirrorActivity.this.manager.getRes(mPuzzleName);
                    if (mPuzzle != null) {
                        // Each slot gets blurBitmap or oriBitmap according to its isBlur flag, and
                        // every slot gets imageUri, which is null on this cache path.
                        for (int i = 0; i < mPuzzle.getPhotos().size(); ++i) {

                            if (((PuzzlePhoto) mPuzzle.getPhotos().get(i)).isBlur()) {
                                bitmaps.add(blurBitmap);
                            } else {
                                bitmaps.add(oriBitmap);
                            }

                            uris.add(imageUri);
                        }
                        mirrorView.setPhotos(bitmaps, uris, true);
                        mirrorView.setPuzzle(mPuzzle);

                        // The scale reset is posted 10 ms later instead of being called directly.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mirrorView.scalePhotos(1.0f);
                            }
                        }, 10);


                    } else if (mPuzzle == null) {
                        // On first load no layout exists yet, so the one named by mPuzzleName is
                        // parsed after 10 ms; setPuzzle fills the slots itself.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MirrorActivity.this.setPuzzle(MirrorActivity.this.mPuzzleRes);
                            }
                        }, 10);
                    }


                    isCropedImage = true;
                } else {
                    // isCropedImage stays false here, so the next onResume tries the cache again.
                    Toast.makeText(PhotoFeelingApplication.getContext(), "The image does not exist!", Toast.LENGTH_LONG).show();
                    dismissProcessDialog();
                }
            } else {
                showProcessDialog();
                // The crop size is the larger of the configured "high" value and containerWidth;
                // for example a configured 960 with a 1080 container crops at 1080.
                int qualityPx = SysConfig.getImageQuality("high");
                if (qualityPx > containerWidth) {
                    qualityPx = SysConfig.getImageQuality("high");
                } else {
                    qualityPx = containerWidth;
                }
                try {
                    // The listener repeats the cache path's steps with the cropped bitmap, and
                    // also dismisses the progress dialog opened above.
                    AsyncBitmapCropper.crop(PhotoFeelingApplication.getContext(), imageUri, qualityPx, new OnBitmapCropListener() {

                        @Override
                        public void onBitmapCropFinish(Bitmap bitmap) {

                            if (oriBitmap != bitmap) {
                                if (oriBitmap != null && !oriBitmap.isRecycled()) {
                                    oriBitmap.isRecycled();
                                    oriBitmap = null;
                                }
                            }

                            oriBitmap = bitmap;
                            if (oriBitmap != null) {
                                Bitmap temp = BitmapUtil.resize(oriBitmap, 400, oriBitmap.getHeight() * 400 / oriBitmap.getWidth());
                                blurBitmap = FastBlurFilter.blur(temp, 6, false);


                                if (blurBitmap != temp) {
                                    if (oriBitmap != temp && temp != null && !temp.isRecycled()) {
                                        temp.recycle();
                                    }
                                }
                            }


                            if (bitmap != null && mirrorView != null) {

                                List<Uri> uris = new ArrayList<>();
                                List<Bitmap> bitmaps = new ArrayList<>();
                                MirrorActivity.this.mPuzzleRes = (PuzzleRes) MirrorActivity.this.manager.getRes(mPuzzleName);
                                if (mPuzzle != null) {
                                    for (int i = 0; i < mPuzzle.getPhotos().size(); ++i) {

                                        if (((PuzzlePhoto) mPuzzle.getPhotos().get(i)).isBlur()) {
                                            bitmaps.add(blurBitmap);
                                        } else {
                                            bitmaps.add(oriBitmap);
                                        }

                                        uris.add(imageUri);
                                    }
                                    mirrorView.setPhotos(bitmaps, uris, true);
                                    mirrorView.setPuzzle(mPuzzle);

                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mirrorView.scalePhotos(1.0f);
                                        }
                                    }, 10);


                                } else if (mPuzzle == null) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            MirrorActivity.this.setPuzzle(MirrorActivity.this.mPuzzleRes);
                                        }
                                    }, 10);
                                }

                                // Marks the load as done only when a bitmap arrived and the view
                                // still exists.
                                isCropedImage = true;

                                dismissProcessDialog();
                            } else {
                                // On a null crop result the flag stays false, so the next resume
                                // crops again.
                                Toast.makeText(PhotoFeelingApplication.getContext(), getString(R.string.no_image), Toast.LENGTH_LONG).show();
                                dismissProcessDialog();

                            }

                        }
                    });
                } catch (Exception e) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("CropError", e.toString());

                    // A crop that throws while starting closes the dialog and leaves isCropedImage
                    // false, so the next resume retries.
                    dismissProcessDialog();

                }
            }

        }



    }

    public void setContext() {

    }

    @Override
    public void onStop() {

        super.onStop();

    }

    /**
     * Resolves mPuzzleName through the manager; any exception is swallowed, so a failed lookup
     * leaves the shown layout as it was.
     */
    private void setPuzzle() {
        try {
            mPuzzleRes = (PuzzleRes) manager.getRes(mPuzzleName);

            setPuzzle(mPuzzleRes);


        } catch (Exception e) {
        }

    }

    /**
     * mPuzzleRes is replaced before parsing, so it changes even when the new layout is later
     * rejected.
     */
    private void setPuzzle(PuzzleRes mPR) {
        try {


            mPuzzleRes = mPR;

            // The path is a plain string join, so getPuzzlePath must end with a separator; "m/a/"
            // gives "m/a/PuzzleInfo.xml".
            PuzzleLayout puzzleTemp = PuzzleInfoParser.parse(getResources().getAssets().open(mPR.getPuzzlePath() + "PuzzleInfo.xml"));
            if (puzzleTemp == null) {
                return;
            }
            // The template name is recorded before the disabled check, so it changes even when the
            // layout is not applied.
            useTemplateString = "Template_" + mPuzzleRes.getName();

            // A disabled layout is skipped and the previous mPuzzle stays on screen.
            if (!puzzleTemp.isDisabled()) {

                mPuzzle = puzzleTemp;
                mPuzzle.setPuzzlePath(mPuzzleRes.getPuzzlePath());
                mPuzzle.setFileLocation(FileLocation.ASSERT);

                List<Uri> uris = new ArrayList<>();
                List<Bitmap> bitmaps = new ArrayList<>();
                // Slots are filled as in onResume, from the current oriBitmap and blurBitmap;
                // before the first load both are still null.
                for (int i = 0; i < mPuzzle.getPhotos().size(); ++i) {

                    if (((PuzzlePhoto) puzzleTemp.getPhotos().get(i)).isBlur()) {
                        bitmaps.add(blurBitmap);
                    } else {
                        bitmaps.add(oriBitmap);
                    }

                    uris.add(imageUri);
                }
                mirrorView.setPhotos(bitmaps, uris, false);
                mirrorView.setPuzzle(mPuzzle);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // mirrorView may have been nulled by onDestroy during the 10 ms delay,
                        // hence the check.
                        if (mirrorView != null)
                            mirrorView.scalePhotos(1.0f);
                    }
                }, 10);

            }

        } catch (Exception e) {
        }
    }

}
