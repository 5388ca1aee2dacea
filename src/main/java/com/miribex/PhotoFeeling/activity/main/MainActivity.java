/*
 * Main photo-editing screen. It takes an image from the launching intent (edit or send actions, a
 * "uri" extra, a picked path, or a BitmapIoCache key) and decodes it into src. It shows src in
 * mainView, scaled to fit a fixed box. Bottom-bar buttons open tool fragments or tool strips. Each
 * tool gets the current bitmap through BitmapHolder.input. onActivityResult then only raises
 * PROCESS_REQUEST or LAYOUT_REQUEST. The next resumeHandle call adopts BitmapHolder.result, pushes
 * it onto an undo/redo chain of cached bitmaps and refits the view. Usage events go to
 * MobclickAgent throughout.
 */
package com.miribex.PhotoFeeling.activity.main;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.ad.EventReporter;
import com.miribex.PhotoFeeling.ad.LockAdCallback;
import com.miribex.PhotoFeeling.ad.SplashLockAd;
import com.miribex.PhotoFeeling.activity.LidowActivityFather;
import com.miribex.PhotoFeeling.activity.LidowFragmentFather;
import com.miribex.PhotoFeeling.activity.ShareActivity;
import com.miribex.PhotoFeeling.activity.SysConfig;
import com.miribex.PhotoFeeling.rate.RateAgent;
import com.miribex.PhotoFeeling.view.MyImageView;
import com.miribex.PhotoFeeling.widget.BottomBar;
import com.miribex.PhotoFeeling.widget.BottomTabAdapter;
import com.miribex.PhotoFeeling.widget.EditToolList;
import com.miribex.PhotoFeeling.widget.FilterModeBar;
import com.miribex.PhotoFeeling.widget.FilterStylePopup;
import com.miribex.PhotoFeeling.widget.OverlayModeBar;
import com.miribex.PhotoFeeling.widget.ResImageCallback;
import com.miribex.PhotoFeeling.widget.EditBarView;
import com.miribex.PhotoFeeling.widget.TextModeBar;
import com.miribex.PhotoFeeling.widget.TopBar;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.aurona.lib.bitmap.AsyncBitmapCropper;
import org.aurona.lib.bitmap.OnBitmapCropListener;
import org.aurona.lib.holder.BitmapHolder;
import org.aurona.lib.io.BitmapIoCache;
import org.aurona.lib.resource.adapter.ResourceAdapter;
import org.aurona.lib.resource.view.ResImageLayout;
import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.util.SettingsStore;

/**
 * 图片主界面
 */
public class MainActivity extends LidowActivityFather implements FilterStylePopup.FilterStyleItemListener {
    /**
     * BitmapIoCache key for the first decoded image. Every tool launcher falls back to it when src
     * is null or recycled, and onDestroy removes it.
     */
    public static final String oriCacheName = "xsplash_ori_img";
    /**
     * BitmapIoCache key for the snapshot that setSrcCache stores once. fitPicture reloads from it
     * on reset when there is no uri, and the splash, mirror and blur tools receive this key
     * instead of a uri.
     */
    public static final String srcCacheName = "src_cache";

    /**
     * Request codes handed to tool fragments through setIntentAndResult. onActivityResult matches
     * them to decide whether a result needs reprocessing, relayout or both.
     */
    public static final int CROP_REQUEST_CODE = 0xFF04;
    public static final int FILTER_REQUEST_CODE = 0xFF03;
    public static final int SPLASH_REQUEST_CODE = 0xFF05;
    public static final int MIRROR_REQUEST_CODE = 0xFF06;
    /**
     * Request code given to the filter-style popup in showFilterPopWindow.
     */
    public static final int SHARE_APP = 0xF01;


    private BottomBar bottom_bar;
    /**
     * The tool fragment added most recently. The back key asks it to close first, code-3 results
     * are forwarded to it, and every other handled result clears it.
     */
    private LidowFragmentFather showFragment;
    private MyImageView mainView;
    private FrameLayout toolBarLayout;
    private View v_back;
    private View v_reset;
    private View v_share;

    /**
     * Bitmap currently shown and edited. Several paths recycle the old one before replacing it, so
     * any other holder of the old reference may end up with a recycled bitmap; every user checks
     * isRecycled.
     */
    private Bitmap src;
    private Uri srcUri;
    /**
     * Size in pixels of the box the image is fitted into. The matching ratios are width divided by
     * height and decide whether width or height is the binding side.
     */
    private int screenWidth;
    private int screenHeight;
    private float screenWHRatio;
    private float srcWHRatio;

    private FilterStylePopup filterWindow;
    private AlertDialog dialog;
    /**
     * Cache key from the "bitmapio" extra. When it is present srcUri stays null and fitPicture
     * loads the image from BitmapIoCache instead of decoding a uri.
     */
    private String bitmapIoKey;
    private boolean isFromCollagePic;
    /**
     * Starts true so the first resumeHandle decodes the image. resumeHandle clears it afterwards.
     */
    private boolean FIT_REQUEST = true;
    /**
     * Set when BitmapHolder.result holds a new image to adopt on the next resumeHandle.
     */
    private boolean PROCESS_REQUEST = false;
    /**
     * Set when mainView's size must be recomputed from src's proportions on the next resumeHandle.
     */
    private boolean LAYOUT_REQUEST = false;
    /**
     * Set by onDestroy and cleared by resumeHandle. The share button does nothing while it is set.
     */
    private boolean destroying = false;
    /**
     * Net rotation in degrees from the edit strip's rotate buttons. It is reset to 0 whenever a
     * fresh image is decoded or reloaded.
     */
    private int srcRotation = 0;
    /**
     * From the "recommend_func" extra. When true, the first dismissProcessDialog opens the
     * gradient filter once and then clears it.
     */
    private boolean isFuncRecommend = false;

    /**
     * Makes setSrcCache store the srcCacheName snapshot only once per activity instance.
     */
    private boolean oldBmp = true;

    /**
     * Only the first successful asynchronous decode plays the top bar animation and honours the
     * "iv_beauty_ad" extra.
     */
    boolean isFirstTopBarAnimotion = true;
    /**
     * Guards the edit strip's click handler so a rotate or flip doesn't start while another is in
     * progress.
     */
    boolean editing = false;
    /**
     * 编辑列表
     **/
    private ResImageCallback editScrollbar;
    private FilterModeBar filterModeBar;
    private TextModeBar textModeBar;
    private OverlayModeBar overlayModeBar;

    /**
     * Index of the newest cached step. currentSelectIndex is the step on screen: -1 means nothing
     * has been saved, and the first save makes both 0.
     */
    private int saveBitmpMaxStep;
    /**
     * Folder name used as the prefix of step keys in BitmapIoCache, e.g.
     * ".cachePicPathsFinder/temp2" for step 2.
     */
    private String cachePicPathsFinder = ".cachePicPathsFinder";
    private ImageView iv_step_back;
    private ImageView iv_step_add;
    private int currentSelectIndex = -1;

    /***
     * 用于统计的已选效果
     ***/
    private int curSplashIndex = -1;
    /**
     * Statistics state: -1 means no blur shape was picked. The three sets collect distinct
     * indices, so repeated picks of the same effect are reported once on share.
     */
    private int mCurBlurShape = -1;
    private Set<Integer> mCurTextureOveList = new HashSet<>();
    private Set<Integer> mCurNoiseOveList = new HashSet<>();
    private Set<Integer> mCurFlareList = new HashSet<>();

    /**
     * Inflates the layout, wires the top buttons and computes the fitting box before any image is
     * shown. Must run before fitPicture, because the fit math divides by screenHeight.
     */
    protected void initContentView() {
        this.setContentView(R.layout.activity_main);
        v_back = findViewById(R.id.vBack);
        v_back.setOnClickListener(new BtnBackOnClickListener());
        v_reset = findViewById(R.id.vReset);
        v_reset.setOnClickListener(new BtnResetOnClickListener());
        v_share = findViewById(R.id.vShare);
        v_share.setOnClickListener(new BtnShareOnClickListener());
        mainView = (MyImageView) findViewById(R.id.imgMain);
        // The image box is the screen height minus 215dp of chrome, or minus 165dp when no ad is
        // shown. Example: a 640dp-tall screen with ads leaves 425dp; at density 3 that is 1275px.
        // With 1080px width, screenWHRatio ≈ 0.847.
        screenHeight = ScreenUtil.dip2px(this, ScreenUtil.getScreenHeightDp(this) - 215);
        if (!SysConfig.isShowAD()) {
            screenHeight = ScreenUtil.dip2px(this, ScreenUtil.getScreenHeightDp(this) - 165);
        }
        screenWidth = ScreenUtil.getScreenWidth(this);
        screenWHRatio = (float) screenWidth / screenHeight;
        toolBarLayout = (FrameLayout) findViewById(R.id.toolbar);
        bottom_bar = (BottomBar) findViewById(R.id.bottom_bar);
        BottomTabAdapter bottomTabAdapter = new BottomTabAdapter(this);
        bottom_bar.setAdapter(bottomTabAdapter);
        // Positions are the item ids supplied by BottomTabAdapter rather than list indices. Every
        // click bumps the rate counter; a known id opens its tool and logs the tool's name, and
        // unknown ids only count.
        bottom_bar.setItemClickListener(new ResImageLayout.ItemClickListener() {
            @Override
            public void ItemClick(View view, int position, String Id) {
                RateAgent.incrementRateCount(getApplicationContext());
                switch (position) {
                    case 33:
                        showBeautyActivity();
                        onMobclickAgent("bottom_bar", "Beauty");
                        break;
                    case 0:
                        showSplashActivity();
                        onMobclickAgent("bottom_bar", "Splash");
                        break;
                    case 2:
                        showAdjustActivity();
                        onMobclickAgent("bottom_bar", "Adjust");
                        break;
                    case 1:
                        showEditBar();
                        onMobclickAgent("bottom_bar", "Edit");
                        break;
                    case 32:
                        showTextActivity();
                        onMobclickAgent("bottom_bar", "Text");
                        break;
                    case 4:
                        showFilterPopWindow();
                        onMobclickAgent("bottom_bar", "Filter");
                        break;
                    case 6:
                        showStickerFragment();
                        onMobclickAgent("bottom_bar", "Sticker");
                        break;
                    case 18:
                        showMirrorActivity();
                        onMobclickAgent("bottom_bar", "Mirror");
                        break;
                    case 17:
                        showSquareActivity();
                        onMobclickAgent("bottom_bar", "Square");
                        break;
                    case 16:
                        showBlurActivity();
                        onMobclickAgent("bottom_bar", "Blur");
                        break;
                    case 8:
                        showOverlayActivity();
                        onMobclickAgent("bottom_bar", "OverLay");
                        break;
                    case 20:
                        showTextModeBar();
                        onMobclickAgent("bottom_bar", "Tag");
                        break;
                    case 52:
                        showLightLeakFragment();
                        onMobclickAgent("bottom_bar", "LightLeak");
                        break;
                    case 21:
                        showFlareFragment();
                        onMobclickAgent("bottom_bar", "Flare");
                        break;
                }
            }
        });
        // initStepPic wipes step bitmaps left from an earlier session and wires the undo/redo
        // buttons. It needs the views found above.
        initBackAd();
        initStepPic();
        onMobclickAgent("MainActivity_action", "in_MainActivity_all");
    }

    /**
     * Reads launch extras and resolves where the image comes from. It also prepares the
     * lock-screen ad.
     */
    protected void initIntentParam() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        isFuncRecommend = intent.getBooleanExtra("recommend_func", false);
        // Collage input is recognised only for non-send, non-edit launches with the flag set. For
        // those, onDestroy deletes the source file.
        isFromCollagePic = !Intent.ACTION_SEND.equals(action) && !Intent.ACTION_EDIT.equals(action)
                && intent.getBooleanExtra("collagePic", false);
        bitmapIoKey = intent.getStringExtra("bitmapio");
        // Resolution order: a "bitmapio" key wins outright. Otherwise EDIT reads the intent data,
        // SEND reads EXTRA_STREAM, and any other action reads the "uri" string extra, then the
        // "SelectPicturePath" parcelable. A missing uri shows a toast and finishes.
        if (bitmapIoKey == null) {
            if (Intent.ACTION_EDIT.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    System.out.println("1111111111");
                    srcUri = intent.getData();
                    if (srcUri == null) {
                        Toast.makeText(this, R.string.no_image, Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            } else if (Intent.ACTION_SEND.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    System.out.println("1111111111");
                    srcUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (srcUri == null) {
                        Toast.makeText(this, R.string.no_image, Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
            } else {
                String str_uri = intent.getStringExtra("uri");
                if (str_uri != null && !str_uri.equals("")) {
                    srcUri = Uri.parse(str_uri);
                } else {
                    String SelectPicturePath = null;
                    // getParcelableExtra returns null when the extra is absent, so toString throws
                    // and the catch leaves the path null, which leads to the finish below.
                    try {
                        SelectPicturePath = intent.getParcelableExtra("SelectPicturePath").toString();
                    } catch (Exception e) {
                    } catch (Throwable e) {
                    }
                    if (SelectPicturePath == null || SelectPicturePath.equals("")) {
                        Toast.makeText(this, R.string.no_image, Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                    srcUri = Uri.parse(SelectPicturePath);
                }
            }
        }
        // Runs on every path except the early return above, including after finish() has been
        // requested.
        initSplashLock();


    }

    protected void measureNoAd() {

    }

    @Override
    protected void showSelfAd(boolean show) {
    }

    /**
     * Tears down in this order: strips (while toolBarLayout is still valid), listeners, the bottom
     * bar, then bitmaps. mainView is cleared before src is recycled so the view never draws a
     * recycled bitmap.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetBarViewStats();
        if (v_back != null) {
            v_back.setOnClickListener(null);
        }
        if (v_reset != null) {
            v_reset.setOnClickListener(null);
        }
        if (v_share != null) {
            v_share.setOnClickListener(null);
        }
        if (bottom_bar != null) {
            bottom_bar.resetTextColors();
            bottom_bar.release();
            bottom_bar.setItemClickListener(null);
            bottom_bar = null;
        }
        destroying = true;
        if (src != null && !src.isRecycled()) {
            mainView.setImageBitmap(null);
            src.recycle();
            src = null;
        }
        showFragment = null;
        if (isFromCollagePic) {
            deleteTempBmp();
        }

        if (filterWindow != null) {
            if (filterWindow.isShowing()) {
                filterWindow.dismiss();
            }
            filterWindow = null;
        }
        // BitmapHolder.result and input can be the same object as src. recycleBmp skips bitmaps
        // already recycled, so shared references are not recycled twice.
        recycleBmp(BitmapHolder.result);
        recycleBmp(BitmapHolder.input);
        BitmapIoCache.remove(oriCacheName);
        BitmapIoCache.remove(srcCacheName);
        if (lockNativeLibView != null) {
            lockNativeLibView.release();
            lockNativeLibView = null;
        }
        // Also recreates the cache folders via cachDir after starting the background delete.
        clearCachePic();
    }


    /**
     * Removes the collage temp file behind srcUri and then its MediaStore row. Any exception, such
     * as a null srcUri, is swallowed.
     */
    public void deleteTempBmp() {
        try {
            File file = new File(srcUri.getPath().toString());
            if (file.exists() && file.canWrite()) {
                file.delete();
                deleteUriInDB(srcUri.getPath());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Deletes MediaStore image rows whose DATA column equals path. The path is bound as a
     * selection argument rather than spliced into the where clause.
     */
    public void deleteUriInDB(String path) {
        Cursor c = null;
        try {
            ContentResolver mContentResolver = getContentResolver();
            StringBuffer where = new StringBuffer();
            where.append("(").append(MediaStore.Images.Media.DATA).append(" = ?").append(")");
            mContentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    where.toString(), new String[]{path});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
    }

    /**
     * Toggles the exit dialog: a showing dialog is dismissed; otherwise it is shown with a custom
     * layout whose confirm button finishes the activity and whose cancel button only dismisses.
     * Any failure finishes the activity directly.
     */
    protected void dialogCancel() {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                dialog.show();
                // setContentView is called after show(), because AlertDialog installs its own
                // layout when it is first shown, and that would replace a layout set earlier.
                dialog.getWindow().setContentView(R.layout.dialog_back_ad);
                FrameLayout nativeAdLayout = (FrameLayout) dialog.getWindow().findViewById(R.id.ad_back_native);
                dialog.getWindow().findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        MainActivity.this.finish();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }

    /**
     * Creates the single dialog instance that dialogCancel reuses. Must run before the back button
     * or back key can reach dialogCancel.
     */
    private void initBackAd() {
        dialog = new AlertDialog.Builder(this, R.style.Dialog_loading).create();
    }

    /**
     * Exceptions from resumeHandle are logged, not rethrown, so a bad image cannot crash the
     * resume.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            resumeHandle();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs three independent stages, each guarded by a flag: initial fit, adoption of a tool or
     * step result, and relayout. The undo/redo listeners also call it directly.
     */
    public void resumeHandle() {
        destroying = false;
        // With a uri, fitPicture decodes asynchronously and its callback dismisses the progress
        // dialog. The catch only covers synchronous failures.
        if (FIT_REQUEST || src == null) {
            showProcessDialog();
            try {
                fitPicture();

            } catch (Exception e) {
                dismissProcessDialog();
            }
            FIT_REQUEST = false;
        }
        if (PROCESS_REQUEST) {
            mainView.setImageBitmap(null);
            // BitmapHolder.input is dropped because the tool is done with it. src takes over
            // BitmapHolder.result, which is the new current image.
            BitmapHolder.input = null;
            src = BitmapHolder.result;
            if (src != null && !src.isRecycled()) {
                // Results reached by undo/redo (isStep true) are not pushed again, so stepping
                // through history doesn't grow the chain. onActivityResult clears isStep before
                // each tool result.
                if (!isStep) {
                    saveCachePic(src);
                    isStep = false;
                }

                mainView.setImageBitmap(src);
                srcWHRatio = (float) src.getWidth() / src.getHeight();
            }
            // Fit by the binding side. Example with screenWHRatio 0.847: a 4000x3000 image (1.333)
            // is width-bound, giving 1080x810. A 3000x4000 image (0.75) is height-bound, giving
            // (int)(1275*0.75+0.5)=956 wide by 1275 high.
            if (screenWHRatio < srcWHRatio) {
                mainView.getLayoutParams().width = screenWidth;
                mainView.getLayoutParams().height = (int) (screenWidth / srcWHRatio + 0.5f);
            } else {
                mainView.getLayoutParams().width = (int) (screenHeight * srcWHRatio + 0.5f);
                mainView.getLayoutParams().height = screenHeight;
            }
            PROCESS_REQUEST = false;
        }
        // Recomputes the fit from src's current proportions. Results that change the aspect, such
        // as crop, splash, blur, mirror and undo/redo, set LAYOUT_REQUEST.
        if (LAYOUT_REQUEST && src != null && !src.isRecycled()) {
            srcWHRatio = (float) src.getWidth() / src.getHeight();
            if (screenWHRatio < srcWHRatio) {
                mainView.getLayoutParams().width = screenWidth;
                mainView.getLayoutParams().height = (int) (screenWidth / srcWHRatio + 0.5f);
            } else {
                mainView.getLayoutParams().width = (int) (screenHeight * srcWHRatio + 0.5f);
                mainView.getLayoutParams().height = screenHeight;
            }
            LAYOUT_REQUEST = false;
        }
    }

    /**
     * Despite its name this clears PROCESS_REQUEST, so the next resumeHandle won't adopt
     * BitmapHolder.result.
     */
    public void setPROCESS_REQUEST() {
        PROCESS_REQUEST = false;
    }

    public void recycleBmp(Bitmap bmp) {
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    /**
     * Creates the hidden ".tmpb" folder and its step subfolder on external storage. mkdir makes
     * one level only, so the parent is created first.
     */
    public void cachDir() {
        File dir = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/");
        if (!dir.exists())
            dir.mkdir();
        File dircachePicPathsFinder = new File(Environment.getExternalStorageDirectory().getPath() + "/.tmpb/" + cachePicPathsFinder + "/");
        if (!dircachePicPathsFinder.exists())
            dircachePicPathsFinder.mkdir();
    }

    /**
     * Deletes the step files on a background thread so startup and teardown don't wait on file
     * I/O. Folder creation then runs on the calling thread.
     */
    private void clearCachePic() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File f = new File(BitmapIoCache.getCacheDir() + "/" + cachePicPathsFinder);
                deleteDirWihtFile(f);
            }
        }).start();
        cachDir();
    }

    /**
     * Deletes every file below dir, recursing into subfolders. The folders themselves are kept. A
     * null listFiles result, as on an I/O error, ends the walk.
     */
    private void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        if (dir.listFiles() == null) {
            return;
        } else
            for (File file : dir.listFiles()) {
                if (file.isFile())
                    file.delete();
                else if (file.isDirectory())
                    deleteDirWihtFile(file); // 递规的方式删除文件夹
            }
    }

    /**
     * Loads or reloads the base image. With no uri it either resets src to the srcCacheName
     * snapshot or takes the bitmapIoKey bitmap. With a uri it decodes asynchronously, capped by
     * the "high" quality size. Called on first resume and by the reset dialog.
     */
    private void fitPicture() {
        int maxSize = SysConfig.getImageQuality("high");
        if (srcUri == null) {
            // Reset path: a live src means the image was already loaded. The snapshot replaces it,
            // the rotation count restarts and the undo chain is left unchanged.
            if (src != null && !src.isRecycled()) {
                src.recycle();
                src = BitmapIoCache.getBitmap(srcCacheName);
                srcRotation = 0;
                mainView.setImageBitmap(src);
                srcWHRatio = (float) src.getWidth() / src.getHeight();
                if (screenWHRatio < srcWHRatio) {
                    mainView.getLayoutParams().width = screenWidth;
                    mainView.getLayoutParams().height = (int) (screenWidth / srcWHRatio + 0.5f);
                } else {
                    mainView.getLayoutParams().width = (int) (screenHeight * srcWHRatio + 0.5f);
                    mainView.getLayoutParams().height = screenHeight;
                }
            } else {
                // First load from the cache key: the bitmap becomes the original for tool
                // fallbacks and step 0 of the undo chain.
                src = BitmapIoCache.getBitmap(bitmapIoKey);
                mainView.setImageBitmap(src);
                BitmapIoCache.putBitmap(oriCacheName, src);
                saveCachePic(src);
                srcWHRatio = (float) src.getWidth() / src.getHeight();
                if (screenWHRatio < srcWHRatio) {
                    mainView.getLayoutParams().width = screenWidth;
                    mainView.getLayoutParams().height = (int) (screenWidth / srcWHRatio + 0.5f);
                } else {
                    mainView.getLayoutParams().width = (int) (screenHeight * srcWHRatio + 0.5f);
                    mainView.getLayoutParams().height = screenHeight;
                }
            }
            // Only the synchronous branches dismiss here. The uri branch dismisses inside the crop
            // callback.
            dismissProcessDialog();
        } else {
            // The view is cleared and src recycled before decoding, so src is null until the
            // callback delivers the decoded bitmap.
            mainView.setImageBitmap(null);
            if (src != null && !src.isRecycled()) {
                src.recycle();
            }
            src = null;
            AsyncBitmapCropper.crop(MainActivity.this, srcUri, maxSize, new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap srcBmp) {
                    if (srcBmp != null && !srcBmp.isRecycled()) {
                        srcRotation = 0;
                        src = srcBmp;
                        mainView.setImageBitmap(src);

                        // The decoded bitmap becomes the fallback original and a new undo step.
                        // Reset via this path therefore adds a step rather than rewinding the
                        // chain.
                        BitmapIoCache.putBitmap(oriCacheName, srcBmp);
                        saveCachePic(srcBmp);
                        srcWHRatio = (float) srcBmp.getWidth() / srcBmp.getHeight();
                        if (screenWHRatio < srcWHRatio) {
                            mainView.getLayoutParams().width = screenWidth;
                            mainView.getLayoutParams().height = (int) (screenWidth / srcWHRatio + 0.5f);
                        } else {
                            mainView.getLayoutParams().width = (int) (screenHeight * srcWHRatio + 0.5f);
                            mainView.getLayoutParams().height = screenHeight;
                        }
                        dismissProcessDialog();
                        if (isFirstTopBarAnimotion) {
                            ((TopBar) findViewById(R.id.top_Bar)).setStartAnimon();

                            // On the first successful decode only, an "iv_beauty_ad" extra opens
                            // the beauty tool straight away.
                            String str_beauty = getIntent().getStringExtra("iv_beauty_ad");
                            if (str_beauty != null) {
                                showBeautyActivity();
                                onMobclickAgent("iv_beauty_ad", "iv_beauty_ad");
                            }

                        }
                        isFirstTopBarAnimotion = false;
                    } else {
                        dismissProcessDialog();
                        Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Every dismissal also tries to snapshot src and, on the first call with recommend_func set,
     * opens the gradient filter. The snapshot is taken once, guarded by oldBmp.
     */
    @Override
    public void dismissProcessDialog() {
        setSrcCache();
        if (isFuncRecommend) {
            showGradientFilterFragment();
            isFuncRecommend = false;
        }
        super.dismissProcessDialog();
    }

    @Override
    public void showProcessDialog() {
        super.showProcessDialog();
    }

    /**
     * Stores the first non-null src seen at a dismissal under srcCacheName. Later edits never
     * overwrite it, so reset always returns to the image as first loaded.
     */
    private void setSrcCache() {
        if (src != null) {
            if (oldBmp) {
                oldBmp = false;
                BitmapIoCache.remove(srcCacheName);
                BitmapIoCache.putBitmap(srcCacheName, src);
            }
        }
    }

    /**
     * Closes whatever tool UI is open: hides the strip and its background, dismisses a showing
     * filter popup, and releases and nulls each strip. Because the strips are nulled, the next
     * show* call rebuilds them.
     */
    private void resetBarViewStats() {
        findViewById(R.id.toolbarbg).setVisibility(View.INVISIBLE);
        toolBarLayout.setVisibility(View.INVISIBLE);
        toolBarLayout.removeAllViews();
        if (filterWindow != null) {
            if (filterWindow.isShowing()) {
                filterWindow.dismiss();
                filterWindow = null;
            }
        }
        if (editScrollbar != null) {
            editScrollbar.release();
            editScrollbar.bindRes(null);
            toolBarLayout.removeView((View) editScrollbar);
            editScrollbar = null;
        }
        if (filterModeBar != null) {
            toolBarLayout.removeView(filterModeBar);
            filterModeBar.recycleBitmaps();
            filterModeBar = null;
        }
        if (overlayModeBar != null) {
            toolBarLayout.removeView(overlayModeBar);
            overlayModeBar.recycleBitmaps();
            overlayModeBar = null;
        }
        if (textModeBar != null) {
            textModeBar.removeView(textModeBar);
            textModeBar.recycleBitmaps();
            textModeBar = null;
        }
        showSelfAd(false);
    }

    /**
     * Null when the image came from a BitmapIoCache key.
     */
    public Uri getSrcUri() {
        return srcUri;
    }

    protected class BtnBackOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            dialogCancel();
        }
    }

    /**
     * Closes the tool strips first, then asks for confirmation. Confirming re-runs fitPicture,
     * which re-decodes the uri or restores the srcCacheName snapshot.
     */
    protected class BtnResetOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            resetBarViewStats();
            AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).setTitle(getString(R.string.prompt)).setMessage(getString(R.string.dialogexitask))
                    .setPositiveButton(getString(R.string.dialogyes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            MainActivity.this.showProcessDialog();
                            MainActivity.this.fitPicture();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(getString(R.string.dialogno), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            alertDialog.show();
        }
    }

    protected class BtnShareOnClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Hands the live src to the share screen through BitmapHolder.result. PROCESS_REQUEST
            // is cleared so coming back doesn't re-adopt it as a new edit.
            if (!destroying) {
                if (src == null) {
                    Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
                } else if (src.isRecycled()) {
                    Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
                } else {
                    BitmapHolder.result = src;

                    Intent intent = new Intent(MainActivity.this, ShareActivity.class);
                    // "come_type" becomes "camera" when the launching intent lacked that extra,
                    // and "single" otherwise.
                    if (getIntent().getStringExtra("come_type") == null) {
                        intent.putExtra("come_type", "camera");
                    } else {
                        intent.putExtra("come_type", "single");
                    }
                    PROCESS_REQUEST = false;
                    startActivity(intent);
                    onMobclickAgent("MainActivity_action", "in_MainActivity_all_share");
                    onImageStateMobclickAgent();
                }
            }
        }
    }

    /**
     * Recovers a usable src in order: current src, BitmapHolder.result, then the oriCacheName
     * original. It then passes src through BitmapHolder.input and adds the fragment with
     * FILTER_REQUEST_CODE, so the result replaces the image without relayout.
     */
    private void showAdjustActivity() {
        resetBarViewStats();
        if (src == null || src.isRecycled()) {
            src = BitmapHolder.result;
            if (src != null && !src.isRecycled() && mainView != null) {
                mainView.setImageBitmap(src);
            }
        }
        if (src == null || src.isRecycled()) {
            src = BitmapIoCache.getBitmap(oriCacheName);
            if (src != null && !src.isRecycled() && mainView != null) {
                mainView.setImageBitmap(src);
            }
        }
        if (src == null) {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        } else if (src.isRecycled()) {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        } else {
            BitmapHolder.input = src;
            AdjustActivity activity = new AdjustActivity();
            showFragment = activity;
            activity.setIntentAndResult(null, FILTER_REQUEST_CODE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            // commitAllowingStateLoss keeps the transaction from throwing if it runs after the
            // activity's state was saved.
            ft.add(R.id.fragment_layout, activity).commitAllowingStateLoss();
        }
    }

    /**
     * Does not close the strips, because it is launched from the edit strip. The fragment gets a
     * mutable ARGB_8888 copy, so cropping never touches src; failures, including out-of-memory
     * errors, are swallowed and nothing opens. Uses CROP_REQUEST_CODE so the result triggers
     * relayout.
     */
    private void showCropActivity() {
        if (src == null || src.isRecycled()) {
            src = BitmapIoCache.getBitmap(oriCacheName);
            if (src != null && !src.isRecycled() && mainView != null) {
                mainView.setImageBitmap(src);
            }
        }
        if (src == null) {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        } else if (src.isRecycled()) {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        } else {
            try {
                BitmapHolder.input = src.copy(Bitmap.Config.ARGB_8888, true);
                CropActivity activity = new CropActivity();
                showFragment = activity;
                activity.setIntentAndResult(null, CROP_REQUEST_CODE);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                ft.add(R.id.fragment_layout, activity).commitAllowingStateLoss();
            } catch (Exception e) {
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Uses CROP_REQUEST_CODE, so a square result is adopted and the view refitted like a crop.
     */
    private void showSquareActivity() {
        resetBarViewStats();
        if (src == null || src.isRecycled()) {
            src = BitmapIoCache.getBitmap(oriCacheName);
            if (src != null && !src.isRecycled() && mainView != null) {
                mainView.setImageBitmap(src);
            }
        }

        BitmapHolder.input = src;
        SquareActivity activity = new SquareActivity();
        showFragment = activity;
        activity.setIntentAndResult(null, CROP_REQUEST_CODE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.add(R.id.fragment_layout, activity).commitAllowingStateLoss();
    }

    /**
     * Only restores src from the original cache, with a toast when that fails. No fragment is
     * opened here.
     */
    private void showBeautyActivity() {
        resetBarViewStats();

        if (src == null || src.isRecycled()) {
            src = BitmapIoCache.getBitmap(oriCacheName);
            if (src != null && !src.isRecycled() && mainView != null) {
                mainView.setImageBitmap(src);
            } else {
                Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Records the chosen splash index for share-time statistics. The fragment receives srcUri, or
     * the srcCacheName key when there is no uri, so it can reload the full source itself.
     */
    private void showSplashActivity() {
        resetBarViewStats();
        if (src == null || src.isRecycled()) {
            src = BitmapIoCache.getBitmap(oriCacheName);
            if (src != null && !src.isRecycled() && mainView != null) {
                mainView.setImageBitmap(src);
            }
        }
        if (src == null) {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        } else if (src.isRecycled()) {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        } else {
            BitmapHolder.input = src;
            SplashActivity activity = new SplashActivity();
            activity.setOnSplashIndexClickListener(new SplashActivity.OnSplashIndexClickListener() {
                @Override
                public void onSplashIndex(int index) {
                    curSplashIndex = index;
                }
            });
            showFragment = activity;
            Intent data = new Intent();
            if (srcUri != null) {
                data.putExtra("uri", srcUri.toString());
            } else {
                data.putExtra("srcCacheName", srcCacheName);
            }
            activity.setIntentAndResult(data, SPLASH_REQUEST_CODE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            ft.add(R.id.fragment_layout, activity).commitAllowingStateLoss();
        }
    }

    /**
     * Like showAdjustActivity, tries BitmapHolder.result before the original cache when src is
     * unusable.
     */
    private void showLightLeakFragment() {
        resetBarViewStats();
        if (src == null || src.isRecycled()) {
            src = BitmapHolder.result;
            if (src != null && !src.isRecycled() && mainView != null) {
                mainView.setImageBitmap(src);
            }
        }
        if (src == null || src.isRecycled()) {
            src = BitmapIoCache.getBitmap(oriCacheName);
            if (src != null && !src.isRecycled() && mainView != null) {
                mainView.setImageBitmap(src);
            }
        }
        if (src == null) {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        } else if (src.isRecycled()) {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        } else {
            BitmapHolder.input = src;
            LightLeakFragment activity = new LightLeakFragment();
            showFragment = activity;
            activity.setIntentAndResult(null, FILTER_REQUEST_CODE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            ft.add(R.id.fragment_layout, activity).commitAllowingStateLoss();
        }
    }

    /**
     * Each flare the user taps is added to mCurFlareList. Repeats collapse in the set.
     */
    private void showFlareFragment() {
        resetBarViewStats();
        if (src == null || src.isRecycled()) {
            src = BitmapIoCache.getBitmap(oriCacheName);
            if (src != null && !src.isRecycled() && mainView != null) {
                mainView.setImageBitmap(src);
            }
        }
        if (src == null) {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        } else if (src.isRecycled()) {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        } else {
            BitmapHolder.input = src;
            FlareFragment activity = new FlareFragment();
            activity.setOnIndexClickListener(new LidowFragmentFather.OnIndexClickListener() {
                @Override
                public void onIndex(int groupPosition, int childPosition) {
                    mCurFlareList.add(childPosition);
                }
            });
            showFragment = activity;
            activity.setIntentAndResult(new Intent(), FILTER_REQUEST_CODE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            ft.add(R.id.fragment_layout, activity).commitAllowingStateLoss();
        }

    }

    /**
     * Also opened automatically once after the first load when recommend_func was set.
     */
    private void showGradientFilterFragment() {
        resetBarViewStats();
        if (src == null || src.isRecycled()) {
            src = BitmapIoCache.getBitmap(oriCacheName);
            if (src != null && !src.isRecycled() && mainView != null) {
                mainView.setImageBitmap(src);
            }
        }
        if (src == null) {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        } else if (src.isRecycled()) {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        } else {
            BitmapHolder.input = src;
            GradientFilterFragment activity = new GradientFilterFragment();
            showFragment = activity;
            activity.setIntentAndResult(null, FILTER_REQUEST_CODE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            ft.add(R.id.fragment_layout, activity).commitAllowingStateLoss();
        }
    }

    /**
     * Does not set BitmapHolder.input. The fragment works from the uri or cache key plus the
     * "puzzeItemName" extra, and its result is adopted directly in onActivityResult's
     * MIRROR_REQUEST_CODE case.
     */
    private void showMirrorActivity() {
        resetBarViewStats();
        if (src == null || src.isRecycled()) {
            src = BitmapIoCache.getBitmap(oriCacheName);
            if (src != null && !src.isRecycled() && mainView != null) {
                mainView.setImageBitmap(src);
            }
        }
        if (src == null) {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        } else if (src.isRecycled()) {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        } else {
            MirrorActivity activity = new MirrorActivity();
            showFragment = activity;
            Intent data = new Intent();
            if (srcUri != null) {
                data.putExtra("uri", srcUri.toString());
            } else {
                data.putExtra("srcCacheName", srcCacheName);
            }
            data.putExtra("puzzeItemName", "m2_1");
            activity.setIntentAndResult(data, MIRROR_REQUEST_CODE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            ft.add(R.id.fragment_layout, activity).commitAllowingStateLoss();
        }
    }

    /**
     * Remembers the last chosen blur shape. Uses SPLASH_REQUEST_CODE, so the result is adopted and
     * the view refitted.
     */
    private void showBlurActivity() {
        resetBarViewStats();
        if (src == null || src.isRecycled()) {
            src = BitmapIoCache.getBitmap(oriCacheName);
            if (src != null && !src.isRecycled() && mainView != null) {
                mainView.setImageBitmap(src);
            }
        }
        if (src == null) {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        } else if (src.isRecycled()) {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        } else {
            BitmapHolder.input = src;
            BlurActivity activity = new BlurActivity();
            activity.setOnIndexClickListener(new LidowFragmentFather.OnIndexClickListener() {
                @Override
                public void onIndex(int groupPosition, int childPosition) {
                    mCurBlurShape = childPosition;
                }
            });
            showFragment = activity;
            Intent data = new Intent();
            if (srcUri != null) {
                data.putExtra("uri", srcUri.toString());
            } else {
                data.putExtra("srcCacheName", srcCacheName);
            }
            activity.setIntentAndResult(data, SPLASH_REQUEST_CODE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            ft.add(R.id.fragment_layout, activity).commitAllowingStateLoss();
        }
    }

    /**
     * The "sticketType" argument tells the fragment it was opened from this screen.
     */
    private void showStickerFragment() {
        resetBarViewStats();
        if (src == null || src.isRecycled()) {
            src = BitmapIoCache.getBitmap(oriCacheName);
            if (src != null && !src.isRecycled() && mainView != null) {
                mainView.setImageBitmap(src);
            }
        }
        if (src != null && !src.isRecycled()) {
            BitmapHolder.input = src;
            StickerFragment activity = new StickerFragment();
            Bundle args = new Bundle();
            args.putString("sticketType", "main");
            activity.setArguments(args);
            showFragment = activity;
            activity.setIntentAndResult(null, FILTER_REQUEST_CODE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            ft.add(R.id.fragment_layout, activity).commitAllowingStateLoss();
        } else {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reached from the text strip's position 1.
     */
    private void showTagFragment() {
        resetBarViewStats();
        if (src == null || src.isRecycled()) {
            src = BitmapIoCache.getBitmap(oriCacheName);
            if (src != null && !src.isRecycled() && mainView != null) {
                mainView.setImageBitmap(src);
            }
        }
        if (src == null) {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        } else if (src.isRecycled()) {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        } else {
            BitmapHolder.input = src;
            TagFragment activity = new TagFragment();
            showFragment = activity;
            activity.setIntentAndResult(null, FILTER_REQUEST_CODE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            ft.add(R.id.fragment_layout, activity).commitAllowingStateLoss();
        }
    }

    /**
     * Opens the filter fragment for a named style from the popup. The seek-bar flag is passed
     * along with the name.
     */
    private void showFilterModeActivity(String filterName, boolean showSeekbar) {
        if (src == null || src.isRecycled()) {
            src = BitmapHolder.result;
            if (src != null && !src.isRecycled() && mainView != null) {
                mainView.setImageBitmap(src);
            }
        }
        if (src == null || src.isRecycled()) {
            src = BitmapIoCache.getBitmap(oriCacheName);
            if (src != null && !src.isRecycled() && mainView != null) {
                mainView.setImageBitmap(src);
            }
        }
        if (src == null) {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        } else if (src.isRecycled()) {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        } else {
            BitmapHolder.input = src;
            FilterActivity activity = new FilterActivity();
            showFragment = activity;
            Intent data = new Intent();
            data.putExtra("filterName", filterName);
            data.putExtra("isShowSeekBar", showSeekbar);
            activity.setIntentAndResult(data, FILTER_REQUEST_CODE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            ft.add(R.id.fragment_layout, activity).commitAllowingStateLoss();
        }
    }

    private void showFilterActivity() {
        // Acts as a toggle: if the strip already existed, the reset below closes it and only the
        // bar highlight is cleared. Otherwise a fresh strip is built and shown.
        boolean filterInit = filterModeBar != null ? true : false;
        resetBarViewStats();
        if (!filterInit) {
            filterModeBar = new FilterModeBar(this);
            filterModeBar.setOnFilterModeSelectedListener(new FilterModeBar.ModeSelectedListener() {
                @Override
                public void OnModeItemSelected(int position) {
                    // Each mode tap opens FilterActivity with the mode position, recovering src
                    // the same way as the adjust tool.
                    if (src == null || src.isRecycled()) {
                        src = BitmapHolder.result;
                        if (src != null && !src.isRecycled() && mainView != null) {
                            mainView.setImageBitmap(src);
                        }
                    }
                    if (src == null || src.isRecycled()) {
                        src = BitmapIoCache.getBitmap(oriCacheName);
                        if (src != null && !src.isRecycled() && mainView != null) {
                            mainView.setImageBitmap(src);
                        }
                    }
                    if (src == null) {
                        Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
                    } else if (src.isRecycled()) {
                        Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
                    } else {
                        BitmapHolder.input = src;
                        FilterActivity activity = new FilterActivity();
                        showFragment = activity;
                        Intent data = new Intent();
                        data.putExtra("filterMode", position);
                        activity.setIntentAndResult(data, FILTER_REQUEST_CODE);
                        FragmentManager fm = getSupportFragmentManager();
                        fm.beginTransaction().add(R.id.fragment_layout, activity).commitAllowingStateLoss();
                    }
                }
            });
            toolBarLayout.addView(filterModeBar);
            toolBarLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.toolbarbg).setVisibility(View.VISIBLE);
        } else {
            if (bottom_bar != null) {
                bottom_bar.resetTextColors();
            }
        }
    }

    private void showOverlayActivity() {
        // Toggle like showFilterActivity. Each selection opens OverlayActivity with its type and
        // records the picked overlay for statistics.
        final boolean filterInit = overlayModeBar != null ? true : false;
        resetBarViewStats();
        if (!filterInit) {
            overlayModeBar = new OverlayModeBar(this);
            overlayModeBar.setOnItemSelectedListener(new OverlayModeBar.OnItemSelectedListener() {
                @Override
                public void selectItem(int type) {
                    if (src == null || src.isRecycled()) {
                        src = BitmapIoCache.getBitmap(oriCacheName);
                        if (src != null && !src.isRecycled() && mainView != null) {
                            mainView.setImageBitmap(src);
                        }
                    }
                    if (src == null) {
                        Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
                    } else if (src.isRecycled()) {
                        Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
                    } else {
                        BitmapHolder.input = src;
                        OverlayActivity activity = new OverlayActivity();
                        activity.setOnIndexClickListener(new LidowFragmentFather.OnIndexClickListener() {
                            @Override
                            public void onIndex(int groupPosition, int childPosition) {
                                // Group 5 picks go to the texture statistics set; all other groups
                                // go to the noise set.
                                if (groupPosition == 5) {
                                    mCurTextureOveList.add(childPosition);
                                } else {
                                    mCurNoiseOveList.add(childPosition);
                                }
                            }
                        });
                        showFragment = activity;
                        Intent data = new Intent();
                        data.putExtra("type", type);
                        activity.setIntentAndResult(data, FILTER_REQUEST_CODE);
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                        ft.add(R.id.fragment_layout, activity).commitAllowingStateLoss();
                    }
                }
            });
            toolBarLayout.addView(overlayModeBar);
            toolBarLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.toolbarbg).setVisibility(View.VISIBLE);
        } else {
            if (bottom_bar != null) {
                bottom_bar.resetTextColors();
            }
        }
    }

    private void showTextModeBar() {
        // Toggle strip whose position 1 opens the tag fragment and position 2 the snap fragment.
        // Other positions do nothing.
        final boolean filterInit = textModeBar != null ? true : false;
        resetBarViewStats();
        if (!filterInit) {
            textModeBar = new TextModeBar(this);
            textModeBar.setOnTextModeSelectedListener(new TextModeBar.OnModeSelectedListener() {
                @Override
                public void OnModeItemSelected(int position) {
                    if (position == 1) {
                        showTagFragment();
                    } else if (position == 2) {
                        showSnapFragment();
                    }
                }
            });
            toolBarLayout.addView(textModeBar);
            toolBarLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.toolbarbg).setVisibility(View.VISIBLE);
        } else {
            if (bottom_bar != null) {
                bottom_bar.resetTextColors();
            }
        }
    }

    private void showEditBar() {
        // Toggle strip for crop, rotate and flip. Rotate and flip act immediately on src without a
        // fragment, and they don't push an undo step.
        final boolean filterInit = editScrollbar != null ? true : false;
        resetBarViewStats();
        if (filterInit) {
            if (bottom_bar != null) {
                bottom_bar.resetTextColors();
            }
        } else {
            editScrollbar = new EditBarView(this);
            ResourceAdapter editToolList = new EditToolList(this);
            editToolList.setImageSize(25, 25);
            editScrollbar.bindRes(editToolList);
            editScrollbar.setItemClickListener(new ResImageLayout.ItemClickListener() {
                @Override
                public void ItemClick(View view, int position, String Id) {
                    if (src == null || src.isRecycled()) {
                        src = BitmapHolder.result;
                        if (src != null && !src.isRecycled() && mainView != null) {
                            mainView.setImageBitmap(src);
                        }
                    }
                    if (src == null || src.isRecycled()) {
                        src = BitmapIoCache.getBitmap(oriCacheName);
                        if (src != null && !src.isRecycled() && mainView != null) {
                            mainView.setImageBitmap(src);
                        }
                    }
                    if (src == null || src.isRecycled()) {
                        Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
                    } else {
                        if (!editing) {
                            editing = true;
                            // 0xFF00 裁剪, 0xFF01/0xFF02 旋转, 0xFF03/0xFF04 翻转
                            if (position == 0xFF00) {
                                showCropActivity();
                            }
                            // Keeps the counter small: -360 or 360 becomes 0, so after the ±90
                            // below it stays within -270..270.
                            if (srcRotation % 360 == 0) {
                                srcRotation = 0;
                            }
                            if (position == 0xFF01) {
                                // A 90° turn swaps width and height, so the ratio is inverted
                                // before refitting. Example: 4000x3000 (1.333) becomes 0.75, and
                                // the view turns height-bound.
                                srcWHRatio = 1f / srcWHRatio;
                                FrameLayout.LayoutParams fl_lp = (android.widget.FrameLayout.LayoutParams) mainView.getLayoutParams();
                                if (screenWHRatio < srcWHRatio) {
                                    fl_lp.width = screenWidth;
                                    fl_lp.height = (int) (screenWidth / srcWHRatio + 0.5f);
                                } else {
                                    fl_lp.width = (int) (screenHeight * srcWHRatio + 0.5f);
                                    fl_lp.height = screenHeight;
                                }
                                mainView.setLayoutParams(fl_lp);
                                mainView.invalidate();
                                srcRotation -= 90;
                                if (src == null) {
                                    return;
                                }
                                Matrix m = new Matrix();
                                m.postRotate(-90, src.getWidth() / 2, src.getHeight() / 2);
                                int w = src.getWidth();
                                int h = src.getHeight();
                                // createBitmap with the rotation matrix returns a new bitmap of
                                // swapped size. The old one is recycled only if a new object came
                                // back, after the view has let go of it.
                                Bitmap bmpOut = Bitmap.createBitmap(src, 0, 0, w, h, m, true);
                                if (src != bmpOut && src != null && !src.isRecycled()) {
                                    mainView.setImageBitmap(null);
                                    src.recycle();
                                    src = null;
                                }
                                src = bmpOut;
                                mainView.setImageBitmap(src);
                            } else if (position == 0xFF02) {
                                srcWHRatio = 1f / srcWHRatio;
                                FrameLayout.LayoutParams fl_lp = (android.widget.FrameLayout.LayoutParams) mainView.getLayoutParams();
                                if (screenWHRatio < srcWHRatio) {
                                    fl_lp.width = screenWidth;
                                    fl_lp.height = (int) (screenWidth / srcWHRatio + 0.5f);
                                } else {
                                    fl_lp.width = (int) (screenHeight * srcWHRatio + 0.5f);
                                    fl_lp.height = screenHeight;
                                }
                                mainView.setLayoutParams(fl_lp);
                                mainView.invalidate();
                                srcRotation += 90;
                                Bitmap bitmap = src;
                                if (bitmap == null) {
                                    return;
                                }
                                Matrix m = new Matrix();
                                m.postRotate(90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                                int w = bitmap.getWidth();
                                int h = bitmap.getHeight();
                                Bitmap bmpOut = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
                                if (bitmap != bmpOut && bitmap != null && !bitmap.isRecycled()) {
                                    mainView.setImageBitmap(null);
                                    bitmap.recycle();
                                }
                                src = bmpOut;
                                mainView.setImageBitmap(src);
                            } else if (position == 0xFF03) {
                                Bitmap bitmap = src;
                                if (bitmap == null) {
                                    return;
                                }
                                Matrix m = new Matrix();
                                // Flipping y and then turning 180° maps (x, y) to (-x, y), a
                                // left-right mirror. Size is unchanged, so no refit is needed.
                                m.postScale(1, -1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                                m.postRotate(180, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                                int w = bitmap.getWidth();
                                int h = bitmap.getHeight();
                                Bitmap bmpOut = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
                                if (bitmap != bmpOut && bitmap != null && !bitmap.isRecycled()) {
                                    mainView.setImageBitmap(null);
                                    bitmap.recycle();
                                }
                                src = bmpOut;
                                mainView.setImageBitmap(src);
                            } else if (position == 0xFF04) {
                                Bitmap bitmap = src;
                                if (bitmap == null) {
                                    return;
                                }
                                Matrix m = new Matrix();
                                // The y flip alone gives an upside-down mirror.
                                m.postScale(1, -1, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                                int w = bitmap.getWidth();
                                int h = bitmap.getHeight();
                                Bitmap bmpOut = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
                                if (bitmap != bmpOut && bitmap != null && !bitmap.isRecycled()) {
                                    mainView.setImageBitmap(null);
                                    bitmap.recycle();
                                }
                                src = bmpOut;
                                mainView.setImageBitmap(src);
                            }
                            editing = false;
                        }
                    }
                }
            });
            toolBarLayout.removeAllViews();
            // The strip is 5 × 70 = 350dp wide, 25dp shorter than the toolbar area, and centred in
            // it.
            float scale = 5f;
            int maxWidth = ScreenUtil.dip2px(this, (scale * 70));
            FrameLayout.LayoutParams scroll_lp = new FrameLayout.LayoutParams(maxWidth, FrameLayout.LayoutParams.MATCH_PARENT);
            scroll_lp.height = ScreenUtil.dip2px(this, ScreenUtil.px2dip(this, toolBarLayout.getHeight()) - 25);

            scroll_lp.gravity = Gravity.CENTER;
            toolBarLayout.addView((View) editScrollbar, scroll_lp);
            toolBarLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.toolbarbg).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the text fragment on the current or original image. Its result takes the
     * FILTER_REQUEST_CODE path.
     */
    private void showTextActivity() {
        resetBarViewStats();
        if (src == null || src.isRecycled()) {
            src = BitmapIoCache.getBitmap(oriCacheName);
            if (src != null && !src.isRecycled() && mainView != null) {
                mainView.setImageBitmap(src);
            }
        }
        BitmapHolder.input = src;
        TextActivity activity = new TextActivity();
        showFragment = activity;
        activity.setIntentAndResult(null, FILTER_REQUEST_CODE);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        ft.add(R.id.fragment_layout, activity).commitAllowingStateLoss();
    }

    /**
     * Opens the snap fragment from the text strip's position 2.
     */
    private void showSnapFragment() {
        resetBarViewStats();
        showSelfAd(true);
        if (src == null || src.isRecycled()) {
            src = BitmapIoCache.getBitmap(oriCacheName);
            if (src != null && !src.isRecycled() && mainView != null) {
                mainView.setImageBitmap(src);
            }
        }
        if (src == null) {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        } else if (src.isRecycled()) {
            Toast.makeText(MainActivity.this, R.string.no_image, Toast.LENGTH_LONG).show();
        } else {
            BitmapHolder.input = src;
            SnapFragment activity = new SnapFragment();
            showFragment = activity;
            activity.setIntentAndResult(null, FILTER_REQUEST_CODE);
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
            ft.add(R.id.fragment_layout, activity).commitAllowingStateLoss();
        }
    }

    /**
     * Records results only; the next resumeHandle adopts them. Crop sets reprocess and relayout,
     * filter only reprocess, and splash both. Mirror swaps src in immediately. Code 3 is forwarded
     * to the open fragment. A non-OK result only clears the bar highlight.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CROP_REQUEST_CODE:
                    if (BitmapHolder.result != null && !BitmapHolder.result.isRecycled()) {
                        PROCESS_REQUEST = true;
                        isStep = false;
                        LAYOUT_REQUEST = true;
                    }
                    break;
                case FILTER_REQUEST_CODE:
                    if (BitmapHolder.result != null && !BitmapHolder.result.isRecycled()) {
                        PROCESS_REQUEST = true;
                        isStep = false;
                        bottom_bar.resetTextColors();
                    }
                    break;
                case SPLASH_REQUEST_CODE:
                    if (BitmapHolder.result != null && !BitmapHolder.result.isRecycled()) {
                        PROCESS_REQUEST = true;
                        isStep = false;
                        LAYOUT_REQUEST = true;
                        bottom_bar.resetTextColors();
                    }
                    break;
                case MIRROR_REQUEST_CODE:
                    if (BitmapHolder.result != null && !BitmapHolder.result.isRecycled()) {
                        // Mirror results are adopted here rather than in resumeHandle: the old src
                        // is recycled, the result becomes src and is pushed as an undo step, and
                        // only relayout is left for resumeHandle.
                        mainView.setImageBitmap(null);
                        if (src != null && !src.isRecycled()) {
                            src.recycle();
                        }
                        src = null;
                        src = BitmapHolder.result;
                        if (src != null && !src.isRecycled()) {
                            mainView.setImageBitmap(src);
                            saveCachePic(src);
                            LAYOUT_REQUEST = true;
                        }
                        bottom_bar.resetTextColors();
                    }
                    break;
                case 3:
                    if (showFragment != null) {
                        showFragment.onActivityResult(requestCode, resultCode, data);
                    }
                    // Returns before showFragment is cleared, so the fragment stays current for
                    // its own later results.
                    return;
            }
        } else {
            bottom_bar.resetTextColors();
        }
        // Any handled result or cancellation ends the current tool session.
        showFragment = null;
    }

    /**
     * Back key priority: open fragment, then filter popup, then tool strip, then the exit dialog.
     * Back is always reported as consumed so the default finish never runs; other keys return
     * false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isOnKeyDown = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isOnKeyDown = true;
            if (showFragment != null) {
                resetBarViewStats();
                // A true return means the fragment closed itself. Otherwise it stays current and
                // handles the next back press too.
                if (showFragment.onBackPressed()) {
                    showFragment = null;
                }
            } else if (filterWindow != null && filterWindow.isShowing()) {
                filterWindow.dismiss();
                filterWindow = null;
            } else {
                if (toolBarLayout.getVisibility() == View.VISIBLE) {
                    resetBarViewStats();
                    bottom_bar.resetTextColors();
                } else {
                    dialogCancel();
                }
            }
        }
        return isOnKeyDown;
    }

    /**
     * "Leaky" and "Grad" map to their dedicated fragments. Every other style name goes to the
     * generic filter fragment with its seek-bar flag.
     */
    @Override
    public void onFilterStyleItemClick(String filterName, boolean showSeekbar) {
        resetBarViewStats();
        if (bottom_bar != null) {
            bottom_bar.resetTextColors();
        }

        switch (filterName) {
            case "Leaky":
                showLightLeakFragment();
                break;
            case "Grad":
                showGradientFilterFragment();
                break;
            default:
                showFilterModeActivity(filterName, showSeekbar);
                break;
        }
    }

    /**
     * Toggles the full-screen filter popup: a showing popup is dismissed and discarded, otherwise
     * it is created once and shown at the top of the bottom bar's window.
     */
    private void showFilterPopWindow() {
        int width = ScreenUtil.getScreenWidth(this);
        int height = ScreenUtil.getScreenHeight(this);

        if (filterWindow == null) {
            filterWindow = new FilterStylePopup(width, height, this).setActivity(this).setRequestCode(SHARE_APP);
        } else if (filterWindow.isShowing()) {
            filterWindow.dismiss();
            filterWindow = null;
            if (bottom_bar != null) {
                bottom_bar.resetTextColors();
            }
            return;
        }

        filterWindow.setTouchable(true);
        filterWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets touches reach the popup's own handling instead of being
                // swallowed.
                return false;
            }
        });

        filterWindow.setAnimationStyle(R.anim.fade_in);
        Drawable dw = getResources().getDrawable(R.color.bg_transparent_black);
        filterWindow.setBackgroundDrawable(dw);
        filterWindow.showAtLocation(bottom_bar, Gravity.TOP, 0, 0);
        // The listener is attached after showing. Item clicks arrive in onFilterStyleItemClick.
        filterWindow.setListener(this);
    }

    /**
     * Expose the inherited screen and content sizes to the tool fragments.
     */
    public int getScreenWidthDp() {
        return screenWidthDp;
    }

    public int getScreenHeightDp() {
        return screenHeightDp;
    }

    public int getImageContentWidth() {
        return imageContentWidth;
    }

    public int getImageContentHeight() {
        return imageContentHeight;
    }


    /***********add  图片步骤状态*************/

    private boolean isStep = false;

    /**
     * Undo: loads the previous step into BitmapHolder.result and runs resumeHandle at once. isStep
     * keeps the restored image from being pushed as a new step. Nothing happens at step 0.
     */
    private ImageView.OnClickListener backOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BitmapHolder.result = backPic();
            if (BitmapHolder.result != null && !BitmapHolder.result.isRecycled()) {
                PROCESS_REQUEST = true;
                LAYOUT_REQUEST = true;
                isStep = true;
                resumeHandle();
            }

        }
    };

    /**
     * Redo: loads the next cached step and adopts it the same way. Nothing happens at the newest
     * step.
     */
    private ImageView.OnClickListener addOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BitmapHolder.result = addPic();
            if (BitmapHolder.result != null && !BitmapHolder.result.isRecycled()) {
                PROCESS_REQUEST = true;
                LAYOUT_REQUEST = true;
                isStep = true;
                resumeHandle();
            }
        }
    };

    /**
     * Clears old step files, wires undo and redo, and starts both buttons on their "_nor" images,
     * since nothing can be navigated yet.
     */
    private void initStepPic() {
        clearCachePic();
        iv_step_back = (ImageView) findViewById(R.id.back);
        iv_step_back.setOnClickListener(backOnclick);
        iv_step_add = (ImageView) findViewById(R.id.add);
        iv_step_add.setOnClickListener(addOnclick);
        iv_step_add.setImageResource(R.drawable.img_back_step_nor);
        iv_step_back.setImageResource(R.drawable.img_add_step_nor);
    }


    /**
     * Pushes b as a new step. Setting the max to the new index discards any redo branch. Example:
     * steps 0–3, undo to 1, then a new edit saves as step 2 with max 2, and the old temp3 becomes
     * unreachable.
     */
    private void saveCachePic(Bitmap b) {
        currentSelectIndex++;
        saveBitmpMaxStep = currentSelectIndex;
        // After a push there is nothing to redo. Going back is possible only once at least two
        // steps exist.
        iv_step_add.setImageResource(R.drawable.img_back_step_nor);
        if (saveBitmpMaxStep > 0)
            iv_step_back.setImageResource(R.drawable.img_add_step);
        else
            iv_step_back.setImageResource(R.drawable.img_add_step_nor);
        BitmapIoCache.putBitmap(cachePicPathsFinder + "/temp" + currentSelectIndex, b);
    }

    /**
     * Advances one step and loads it, or returns null at the newest step. The icons update when
     * reaching the end or leaving step 0.
     */
    private Bitmap addPic() {
        if (currentSelectIndex == saveBitmpMaxStep) {
            return null;
        }
        currentSelectIndex++;
        if (currentSelectIndex == saveBitmpMaxStep)
            iv_step_add.setImageResource(R.drawable.img_back_step_nor);
        if (currentSelectIndex > 0)
            iv_step_back.setImageResource(R.drawable.img_add_step);
        Bitmap b = BitmapIoCache.getBitmap(cachePicPathsFinder + "/temp" + (currentSelectIndex));
        return b;
    }

    /**
     * Steps back one and loads that bitmap, or returns null at step 0. The icons update when
     * reaching step 0 or when a redo becomes available.
     */
    private Bitmap backPic() {
        if (currentSelectIndex == 0) {
            return null;
        }
        currentSelectIndex--;
        if (currentSelectIndex == 0)
            iv_step_back.setImageResource(R.drawable.img_add_step_nor);
        if (currentSelectIndex < saveBitmpMaxStep)
            iv_step_add.setImageResource(R.drawable.img_back_step);
        Bitmap b = BitmapIoCache.getBitmap(cachePicPathsFinder + "/temp" + (currentSelectIndex));
        return b;
    }



    /*********  开屏锁屏   ***********/

    SplashLockAd lockNativeLibView;

    /**
     * 初始化锁屏广告
     */
    private void initSplashLock() {
        // The lock ad is created only while no "splash_lock" value is stored under "temp".
        // Clicking the ad stores one, so later launches skip creating it.
        boolean isUnlock = SettingsStore.getString(this, "temp", "splash_lock") != null;
        if (!isUnlock) {
            lockNativeLibView = new SplashLockAd();
            lockNativeLibView.initView(this);
            lockNativeLibView.setPlacement("wm");
            lockNativeLibView.setListener(new LockAdCallback.LockAdListener() {
                @Override
                public void adClick() {
                    EventReporter.logEvent(MainActivity.this, "Splash_Lock", "lock", "ad_click");
                    SettingsStore.putString(MainActivity.this, "temp", "splash_lock", "unlock");
                }
            });
        }
    }


    /**
     * Changes the lock view's placement. Does nothing when the lock was never created.
     */
    public void setSplashLockType(String splashType) {
        if (lockNativeLibView != null) {
            lockNativeLibView.setPlacement(splashType);
        }
    }


    /**
     * False whenever the lock view was never created or was released in onDestroy.
     */
    public boolean splashLockIsShow() {
        boolean result = false;
        if (lockNativeLibView != null) {
            result = lockNativeLibView.isLockShowing(this);
        }
        return result;
    }

    /**
     * Sent on share: reports the last splash index and blur shape, plus one event per distinct
     * texture, noise and flare index. The sets are never cleared here, so later shares report
     * earlier picks again.
     */
    private void onImageStateMobclickAgent() {
        if (curSplashIndex != -1)
            onMobclickAgent("4.51_" + "Splash", curSplashIndex + "");
        if (mCurBlurShape != -1)
            onMobclickAgent("4.51_" + "Blur", mCurBlurShape + "");
        if (mCurTextureOveList.size() != 0)
            for (Integer overlay : mCurTextureOveList)
                onMobclickAgent("4.51_" + "Overlay_Texture", overlay + "");
        if (mCurNoiseOveList.size() != 0)
            for (Integer overlay : mCurNoiseOveList)
                onMobclickAgent("4.51_" + "Overlay_Noise", overlay + "");
        if (mCurFlareList.size() != 0)
            for (Integer flare : mCurFlareList)
                onMobclickAgent("4.51_" + "Flare", flare + "");
    }

    /**
     * Wraps one key/value pair in a map and sends it under a single fixed event id with value 1.
     * Every action on this screen shares that id.
     */
    private void onMobclickAgent(String key, String value) {
        Map<String, String> splash = new HashMap<>();
        splash.put(key, value);
        MobclickAgent.onEventValue(this, "Action_MainActivity_4_51", splash, 1);

    }

}
