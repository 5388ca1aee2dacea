/*
 * Runs the app's home screen. It copies remote ad-display settings into AdConfig, animates a top
 * icon whose image can come from a cached download chosen by a stored JSON rate table, and sends
 * the gallery, camera (button or pull-down pager) and collage entries through one permission check
 * before opening the next screen. Each of those entries ends in onMobclickAgentClick, which logs
 * timing, hour-of-day and language buckets. The methods share mRecFolder as the cache root,
 * mAWRateItem and mAWRandom (set by loadAWRate before initGifView reads them), and
 * permissionsDispatcher, whose request code picks the action that resumes after a grant. onStart
 * loads the background bitmap and onStop recycles it.
 */
package com.miribex.PhotoFeeling.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.ad.RecButtonAdManager;
import com.miribex.PhotoFeeling.activity.camera.ScrollPager;
import com.miribex.PhotoFeeling.activity.camera.SweetCameraActivity;
import com.miribex.PhotoFeeling.rate.AdConfig;
import com.miribex.PhotoFeeling.rate.RateAgent;
import com.miribex.PhotoFeeling.rate.RateDialog;
import com.miribex.PhotoFeeling.template.activity.CommonCollageActivity;
import com.miribex.PhotoFeeling.view.MyImageView;
import com.miribex.permissionsdispatcher.PermissionsDispatcher;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.aurona.admanager.ButtonAdManagerInterface;
import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.bitmap.asset.AssetBitmapLoader;
import org.aurona.lib.helper.FolderResumeHelper;
import org.aurona.lib.helper.ResumeHelper;
import org.aurona.lib.io.FileKeyUtil;
import org.aurona.lib.onlinestore.loader.ImageDownloader;
import org.aurona.lib.util.SettingsStore;
import org.aurona.lib.share.ShareUtil;
import org.aurona.libnativemanager.AdRate.AppWallRateItem;
import org.aurona.libnativemanager.NatvieAdManagerInterface;
import org.aurona.view.view_native_layout;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home activity built on FragmentActivityTemplate; its lifecycle callbacks own the bitmaps, the
 * icon animation loop and the analytics pause/resume pairing.
 */
public class HomeActivity extends FragmentActivityTemplate {
    /**
     * Created during construction on the main thread, so posted runnables run on the UI thread; it
     * drives the repeating icon animation and is emptied in onDestroy.
     */
    private Handler mHandler = new Handler();

    /**
     * Static launch counter, -1 until initStartAppTimes parses the stored value; newFuncJudge
     * shows the new-camera hint only when it equals 1.
     */
    public static int START_TIMES = -1;
    ImageView img_redpoint;
    ImageView mGifView;
    /**
     * Default item, replaced by loadAWRate when the stored rate table has an entry for the
     * requested position.
     */
    AppWallRateItem mAWRateItem = new AppWallRateItem();
    /**
     * Random value in 0..99 drawn by loadAWRate; initGifView shows the cached icon only when the
     * item's rate is at least this value.
     */
    int mAWRandom = 0;
    private MyImageView img_rec;
    private TextView txt_rec;
    /**
     * Root of the icon cache; downloaded icons live under its awgif subfolder as <key>.gdata
     * files.
     */
    private String mRecFolder = Environment.getExternalStorageDirectory().getPath() + "/.lidow/rec_button";


    private FrameLayout ly_home_nativead;


    private  View diaView;//home_背景透明DIalog
    private Dialog dialog;

    NatvieAdManagerInterface altamobNatvieManagerInterface_exit;
    NatvieAdManagerInterface batmobiNatvieManagerInterface_exit;
    NatvieAdManagerInterface mobPowerNatvieManagerInterface_exit;
    NatvieAdManagerInterface dapNatvieManagerInterface_exit;
    /**
     * True from onCreate until the first tracked action, so the time-to-first-click bucket is
     * logged once per activity creation.
     */
    private boolean isFirstClick;
    /**
     * Time of onCreate in milliseconds, the start point for the time-to-first-click calculation.
     */
    private long in_home_time;
    private long firstClickTime;

    private PermissionsDispatcher permissionsDispatcher;
    /**
     * Each request code names the action to run once PermissionsDispatcher reports a grant; all
     * four entries ask for the same three permissions, so only the code tells them apart.
     */
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 10;
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_COLLAGE = 11;
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 12;
    private static final int CAMERA_PERMISSION_REQUEST_CODE2 = 13;

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    /**
     * Starts an asynchronous fetch and, when it completes, activates any new values and copies
     * them into AdConfig.
     */
    private void fetchWelcome() {
        try {
            // A cache expiration of 0 seconds asks the server on every call instead of reusing
            // values cached from an earlier fetch.
            com.google.android.gms.tasks.Task<Void> task = mFirebaseRemoteConfig.fetch(0L);
            task.addOnCompleteListener(this, new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    if (task.isSuccessful()) {
                        // Fetched values take effect only after activation; a failed fetch skips
                        // this and keeps the defaults or earlier activated values.
                        mFirebaseRemoteConfig.activateFetched();
                    }
                    // Runs on success and on failure, so AdConfig is always refreshed from
                    // whatever values are currently active.
                    getFirebaseConfig();
                }
            });
        } catch (Exception e) {
            // A failure to start the fetch is only printed; AdConfig then keeps whatever it stored
            // on earlier runs.
            e.printStackTrace();
        }
    }

    /**
     * 接收Firebase传过来值
     */
    private void getFirebaseConfig() {
        // Copies each remote key into the matching AdConfig setter. For example,
        // "home_button_ad_show" is read back in onCreate to decide whether initIconButtonAd runs.
        String value = mFirebaseRemoteConfig.getString("home_top_ad_show");
        if (value != null) {
            AdConfig.getInstance().setHomeTopAdShow(this, value);
        }

        value = mFirebaseRemoteConfig.getString("home_exit_ad_show");
        if (value != null) {
            AdConfig.getInstance().setHomeExitAdShow(this, value);
        }

        value = mFirebaseRemoteConfig.getString("home_top_right_ad_show");
        if (value != null) {
            AdConfig.getInstance().setHomeTopRightAdShow(this, value);
        }

        value = mFirebaseRemoteConfig.getString("home_button_ad_show");
        if (value != null) {
            AdConfig.getInstance().setHomeButtonAdShow(this, value);
        }

        value = mFirebaseRemoteConfig.getString("slideshow_back_ad_show");
        if (value != null) {
            AdConfig.getInstance().setSlideshowBackAdShow(this, value);
        }

        value = mFirebaseRemoteConfig.getString("video_back_ad_show");
        if (value != null) {
            AdConfig.getInstance().setVideoBackAdShow(this, value);
        }

        value = mFirebaseRemoteConfig.getString("record_back_ad_show");
        if (value != null) {
            AdConfig.getInstance().setRecordBackAdShow(this, value);
        }

        value = mFirebaseRemoteConfig.getString("share_ad_style");
        if (value != null) {
            AdConfig.getInstance().setShareAdStyle(this, value);
        }

        value = mFirebaseRemoteConfig.getString("noorganic_show");
        if (value != null) {
            AdConfig.getInstance().setNoOrganicShow(this, value);
        }

        value = mFirebaseRemoteConfig.getString("photo_select_banner_ad_style");
        if (value != null) {
            AdConfig.getInstance().setPhotoSelectBannerAdStyle(this, value);
        }

        value = mFirebaseRemoteConfig.getString("swipe_show");
        if (value != null) {
            AdConfig.getInstance().setSwipeShow(this, value);
        }

        // The key is read with its spelling as shown, so the remote parameter must use exactly
        // this name.
        value = mFirebaseRemoteConfig.getString("rate_feedbak_sow");
        if (value != null) {
            AdConfig.getInstance().setRateFeedbackShow(this, value);
        }
    }


    private void initFirebaseRomote() {
        // The instance is stored in a field because the fetch callback and getFirebaseConfig read
        // it later.
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings firebaseRemoteConfigSettings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setDeveloperModeEnabled(false)
                        .build();

        mFirebaseRemoteConfig.setConfigSettings(firebaseRemoteConfigSettings);
        // Defaults from the XML resource give every key a value before any fetch has completed.
        mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);

        // Called at the end so settings and defaults are in place before the first fetch.
        fetchWelcome();
    }

    /**
     * Sets up the swinging top icon and, if the rate check passes, replaces its image with the
     * cached downloaded icon.
     */
    private void initGifView() {

        // Must run first: it fills mAWRateItem and mAWRandom, which the rate check at the end of
        // this method reads.
        loadAWRate(AppWallRateItem.AdPosition.HomeTop);
        mGifView = (ImageView) findViewById(R.id.btn_top_mob);
        // Swings ±12 degrees about the view's centre; a repeat count of 4 with REVERSE gives 5
        // passes of 200 ms, about 1 second in total.
        final RotateAnimation animation = new RotateAnimation(-12.0F, 12.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(4);
        animation.setDuration(200L);

        // Same swing but slower: 5 passes of 900 ms, about 4.5 seconds.
        final RotateAnimation animation1 = new RotateAnimation(-12.0F, 12.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        animation1.setRepeatMode(Animation.REVERSE);
        animation1.setRepeatCount(4);
        animation1.setDuration(900L);

        // One cycle plays the fast swing, starts the slow swing 800 ms later (a view holds one
        // animation, so it replaces the fast one), then reposts itself 3600 ms after that, giving
        // a cycle of 4400 ms that restarts the fast swing shortly before the slow one would end.
        this.runnable = new Runnable() {
            public void run() {
                HomeActivity.this.mGifView.startAnimation(animation);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGifView.startAnimation(animation1);
                        // Reposting the field rather than a local copy lets onDestroy stop the
                        // loop with removeCallbacksAndMessages.
                        mHandler.postDelayed(runnable, 3600);
                    }
                }, 800);
            }
        };

        mHandler.post(this.runnable);

        // An empty listener still makes the view clickable, so taps on it are consumed instead of
        // passing to views behind it.
        findViewById(R.id.ly_mob).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // With a rate of 30, the icon shows when mAWRandom is 0..30, on about 31 of 100 launches;
        // a rate of 100 or more always passes.
        if (mAWRateItem.getAppwall_rate() >= mAWRandom) {
            //加载appwall广告
            if (mAWRateItem.getAppwall_icon_url() != null && mAWRateItem.getAppwall_icon_url().length() > 8) {
                try {
                    // The key is derived from the icon URL the same way loadAWRate names the
                    // downloaded file, so both build the same path.
                    String keyname = FileKeyUtil.getKeyName(mAWRateItem.getAppwall_icon_url());
                    String bitmapname = mRecFolder + "/awgif/" + keyname + ".gdata";
                    File file = new File(bitmapname);
                    // If the download has not produced the file yet, the layout's own image stays
                    // in place.
                    if (file.exists()) {
                        try {
                            InputStream input = new FileInputStream(file);
                            Bitmap bitmap = BitmapFactory.decodeStream(input);
                            mGifView.setImageBitmap(bitmap);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception q) {
                    q.printStackTrace();
                }
            }
        }
    }

    Runnable runnable;


    /**
     * Reads the stored launch count as a string; when it is null, START_TIMES keeps its previous
     * value (-1 on a fresh process).
     */
    private void initStartAppTimes() {
        String startTimes = SettingsStore.getString(this, "start_times", "start_times");
        if (startTimes != null) {
            // The stored string must hold a decimal integer for the parse to succeed.
            START_TIMES = Integer.parseInt(startTimes);
        }
    }

    /**
     * Shows the new-camera hint only on the launch whose stored count is 1, and hides it on every
     * other launch.
     */
    private void newFuncJudge() {
        //如果启动次数为1 显示新功能
        if (START_TIMES == 1) {
            final View newCamera = findViewById(R.id.new_camera_hint);
            newCamera.setVisibility(View.VISIBLE);
            // Stores a flag under the "temp" store so other code can tell the hint was shown.
            SettingsStore.putString(this, "temp", "new_camera_btn", "yes");
        } else {
            final View newCamera = findViewById(R.id.new_camera_hint);
            newCamera.setVisibility(View.GONE);
        }
    }

    /**
     * 当用户触发某一事件 的时候调用该函数实现统计.
     */
    private void onMobclickAgentClick(String event) {
        // Only the first tracked action after onCreate logs how long the user waited and the first
        // action name.
        if (isFirstClick) {
            firstClickTime = System.currentTimeMillis();
            // Whole seconds since onCreate; a click after 7.4 s gives 7 and the "5~10s" bucket,
            // and a click under 1 s gives 0, which matches none of the buckets.
            int second = (int) ((firstClickTime - in_home_time) / 1000L);
            if (second > 0 && second <= 5) {
                Map<String, String> time = new HashMap<String, String>();
                time.put("in_to_click_time", "0~5s");
                MobclickAgent.onEventValue(this, "Action_HomeActivity", time, 1);
            }
            if (second > 5 && second <= 10) {
                Map<String, String> time = new HashMap<String, String>();
                time.put("in_to_click_time", "5~10s");
                MobclickAgent.onEventValue(this, "Action_HomeActivity", time, 1);
            }
            if (second > 10 && second <= 15) {
                Map<String, String> time = new HashMap<String, String>();
                time.put("in_to_click_time", "10~15s");
                MobclickAgent.onEventValue(this, "Action_HomeActivity", time, 1);
            }
            if (second > 15 && second <= 20) {
                Map<String, String> time = new HashMap<String, String>();
                time.put("in_to_click_time", "15~20s");
                MobclickAgent.onEventValue(this, "Action_HomeActivity", time, 1);
            }
            if (second > 25 && second <= 30) {
                Map<String, String> time = new HashMap<String, String>();
                time.put("in_to_click_time", "25~30s");
                MobclickAgent.onEventValue(this, "Action_HomeActivity", time, 1);
            }
            if (second > 30) {
                Map<String, String> time = new HashMap<String, String>();
                time.put("in_to_click_time", "30s~");
                MobclickAgent.onEventValue(this, "Action_HomeActivity", time, 1);
            }

            // Records which action came first, e.g. "in_homeActivity_do_action_CameraClick".
            Map<String, String> in_action = new HashMap<String, String>();
            in_action.put("in_homeActivity_do", "in_homeActivity_do_action_" + event);
            //Action_HomeActivity  home页相关
            MobclickAgent.onEventValue(this, "Action_HomeActivity", in_action, 1);

            Map<String, String> in_action_all = new HashMap<String, String>();
            in_action_all.put("Action_HomeActivity", "in_homeActivity_do_action_all");
            //Action_HomeActivity  home页相关
            MobclickAgent.onEventValue(this, "Action_HomeActivity", in_action_all, 1);


            // Cleared here so later clicks skip the first-click block until the activity is
            // created again.
            isFirstClick = false;
        }

        // Logged on every call, first click or not.
        Map<String, String> map = new HashMap<String, String>();
        map.put("all_click_times", event);
        MobclickAgent.onEventValue(this, "Action_HomeActivity", map, 1);


        // Hour of day on the device's local clock picks the evening bucket; a click at hour 14
        // logs no time bucket at all.
        Calendar mCalendar = Calendar.getInstance();
        int time_int = mCalendar.get(Calendar.HOUR_OF_DAY);
        if (time_int >= 19 && time_int < 21) {
            Map<String, String> time = new HashMap<String, String>();
            time.put(event, "19~21");
            MobclickAgent.onEventValue(this, "Action_HomeActivity", time, 1);

            String language = getResources().getConfiguration().locale.getLanguage();
            // Only these language codes get a per-language record, under the separate
            // "Action_HomeActivity_lau" event.
            if (language.endsWith("zh") || language.endsWith("en") || language.endsWith("pt") || language.endsWith("ca") || language.endsWith("hi") || language.endsWith("ru")
                    || language.endsWith("in")) {
                Map<String, String> time_lan = new HashMap<String, String>();
                // The key joins the event with the bucket, e.g. "GalleryClick19~21", and the value
                // is the language code.
                time_lan.put(event + "19~21", language);
                MobclickAgent.onEventValue(this, "Action_HomeActivity_lau", time_lan, 1);
            }


        }
        if (time_int >= 21 && time_int < 23) {
            Map<String, String> time = new HashMap<String, String>();
            time.put(event, "21~23");
            MobclickAgent.onEventValue(this, "Action_HomeActivity", time, 1);
            String language = getResources().getConfiguration().locale.getLanguage();
            if (language.endsWith("zh") || language.endsWith("en") || language.endsWith("pt") || language.endsWith("ca") || language.endsWith("hi") || language.endsWith("ru")
                    || language.endsWith("in")) {
                Map<String, String> time_lan = new HashMap<String, String>();
                time_lan.put(event + "21~23", language);
                MobclickAgent.onEventValue(this, "Action_HomeActivity_lau", time_lan, 1);
            }
        }

        // This bucket wraps midnight: hours 23, 0 and 1 all fall in "23~2".
        if (time_int >= 23 || (time_int >= 0 && time_int < 2)) {
            Map<String, String> time = new HashMap<String, String>();
            time.put(event, "23~2");
            MobclickAgent.onEventValue(this, "Action_HomeActivity", time, 1);
            String language = getResources().getConfiguration().locale.getLanguage();
            if (language.endsWith("zh") || language.endsWith("en") || language.endsWith("pt") || language.endsWith("ca") || language.endsWith("hi") || language.endsWith("ru")
                    || language.endsWith("in")) {
                Map<String, String> time_lan = new HashMap<String, String>();
                time_lan.put(event + "23~2", language);
                MobclickAgent.onEventValue(this, "Action_HomeActivity_lau", time_lan, 1);
            }

        }

    }

    private Bitmap bmp_bg;
    private MyImageView home_bg;


    /**
     * Deletes a file or a whole directory tree depth-first, children before their parent; a null
     * argument does nothing.
     */
    public void RecursionDeleteFile(File file) {
        if (file == null)
            return;
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            // An empty directory, or one whose listing returns null, is deleted directly.
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (File childFile1 : childFile) {
                RecursionDeleteFile(childFile1);
            }
            // The directory can be deleted only once its children are gone, so this comes after
            // the loop.
            file.delete();
        }
    }



    /**
     * Inflates the exit dialog content once so showBackNativeAd can reuse the same view each time.
     */
    protected void initBackNative() {
        try {
            diaView = View.inflate(this, R.layout.dialog_exit, null);
            ly_home_nativead = (FrameLayout) diaView.findViewById(R.id.ly_home_nativead);
            // Confirming exit dismisses the dialog first and then finishes the activity.
            diaView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    finish();
                }
            });
            // On API level 14 and below the native ad container is hidden.
            if (Build.VERSION.SDK_INT <= 14) {
                ly_home_nativead.setVisibility(View.GONE);
            }

        } catch (Exception exception) {

        } catch (Throwable throwable) {

        }

    }

    /**
     * The entry event and the start time are recorded before super.onCreate, so the first-click
     * timer starts at the earliest point of creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //友盟自定义统计自定义事件，用于统计 进入home首页的用户使用情况
        Map<String, String> in_action = new HashMap<String, String>();
        in_action.put("Action_HomeActivity", "in_HomeActivity_all");
        MobclickAgent.onEventValue(this, "Action_HomeActivity", in_action, 1);
        in_home_time = System.currentTimeMillis();
        isFirstClick = true;


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Loading the class here runs its static initializer on the main thread before any later
        // use.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignored) {
        }

        // initView sets up the views and listeners; the permissionsDispatcher they use is assigned
        // near the end of this method, which works because the listeners read the field only when
        // tapped.
        initView();
        initGifView();
        initFirebaseRomote();
        // The fetch callback cannot run until onCreate returns on the main thread, so this check
        // reads values AdConfig stored on an earlier run.
        if (!AdConfig.getInstance().getHomeButtonAdShow(this).equals("0") || AdConfig.getInstance().isNoOrganicShow(this)) {


            initIconButtonAd();
        }
        initStartAppTimes();
        // A launch marked with the isShareStart extra skips the new-feature hint.
        if (!getIntent().getBooleanExtra("isShareStart", false)) {
            newFuncJudge();
        }
        // The rate prompt is offered only while it has been closed at most twice; the enter count
        // is incremented afterwards on every creation.
        if (RateAgent.getCloseCount(getApplicationContext()) <= 2) {
            RateAgent.showRateIfNeeded(this);
        }
        RateAgent.incrementEnterCount(getApplicationContext());

        permissionsDispatcher = new PermissionsDispatcher(this);
        permissionsDispatcher.setPermissionGrantedListener(new PermissionsDispatcher.PermissionGrantedListener() {
            @Override
            public void permissionGranted(int requestCode) {
                // Runs the action that was waiting for the grant; the two camera codes differ only
                // in the analytics event name they log.
                switch (requestCode) {
                    case WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE:
                        onSingleClick();
                        break;
                    case WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_COLLAGE:
                        onCollageClick();
                        break;
                    case CAMERA_PERMISSION_REQUEST_CODE:
                        Intent intent = new Intent(HomeActivity.this, SweetCameraActivity.class);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                        onMobclickAgentClick("CameraClick");
                        MobclickAgent.onEvent(HomeActivity.this, "CameraClick");
                        break;
                    case CAMERA_PERMISSION_REQUEST_CODE2:
                        Intent intent1 = new Intent(HomeActivity.this, SweetCameraActivity.class);
                        startActivity(intent1);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                        onMobclickAgentClick("PullDownCamera");
                        MobclickAgent.onEvent(HomeActivity.this, "PullDownCamera");
                        break;
                }
            }
        });
    }
    /**
     * Released in onDestroy.
     */
    RecButtonAdManager recAdManagerInterface;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable, stopping the icon animation loop so it does
        // not touch views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        try {
            // Failures while releasing the recommend icon and its manager are printed and do not
            // interrupt destruction.
            img_rec.setImageBitmap(null);
            recAdManagerInterface.dispose();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 添加背景透明的view
     */
    private void showBackNativeAd() {
        // 退出当前应用当前Activity时,询问是否退出
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 5);
        // A view can have only one parent, so diaView is detached from the previous dialog before
        // it is attached to a new one.
        ViewGroup viewGroup = (ViewGroup) diaView.getParent();
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        builder.setView(diaView);
        dialog = builder.create();
        // Loading starts without looping only while exitNativeIsRun is false; on later shows the
        // ad is reloaded.
        if (!exitNativeIsRun) {
            vnative_layout_exit.setIsLoop(false);
            vnative_layout_exit.startLoad();
        }
        if (isHaveShowBackNativeAD) {
            vnative_layout_exit.reload();
        }
        dialog.show();

        // Set after the first show so the next call reloads the ad instead of keeping the old one.
        isHaveShowBackNativeAD = true;

    }

    view_native_layout vnative_layout_exit;
    boolean isHaveShowBackNativeAD = false;
    boolean exitNativeIsRun = false;

    /**
     * Paired with MobclickAgent.onResume in onResume so the analytics session covers only the
     * visible period.
     */
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands results to the dispatcher, which calls the grant listener set in onCreate with the
        // matching request code.
        permissionsDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Notifies the resume helpers with the same app tag, then points the folder helper at the
        // icon cache before its resume call.
        ResumeHelper.onResume("android_Lidow", this);

        try {
            showIconButtonAd();
            // mRecFolder holds the rec_button folder path from its declaration onward.
            FolderResumeHelper.setFolder(mRecFolder);

            FolderResumeHelper.onResume("android_Lidow", this);

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {

            // Replays the recommend-button animation on each resume only when isBtnAdAnimotion is
            // set; errors are ignored so the screen still resumes.
            if (this.isBtnAdAnimotion) {
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.rec_button_anim);//加载动画资源文件
                img_rec.startAnimation(animation); //给组件播放动画效果
            }
        }catch (Exception e){
        }
        catch (Throwable e) {
        }
        // 在恢复视图的onResume方法中调用
        MobclickAgent.onResume(this);

    }

    /**
     * Frees the preview bitmap and reloads the background from assets each time the screen becomes
     * visible.
     */
    @Override
    protected void onStart() {

        // The view's reference is cleared before the bitmap is recycled, so it never draws a
        // recycled bitmap.
        iv_pre.setImageBitmap(null);
        if (iv_preBmp != null && !iv_preBmp.isRecycled()) {
            iv_preBmp.recycle();
            iv_preBmp = null;
        }
        iv_pre.setImageBitmap(iv_preBmp);

        // The previous background is recycled before a new one is loaded, so at most one copy is
        // held.
        if (bmp_bg != null && !bmp_bg.isRecycled())
            bmp_bg.recycle();
        bmp_bg = AssetBitmapLoader.load(this, "home/img_bg.webp");
        // home_bg is set in initView; the check covers a start before that assignment.
        if (home_bg != null)
            home_bg.setImageBitmap(bmp_bg);


        super.onStart();
    }

    @Override
    protected void onStop() {
        // Releases both bitmaps while the screen is hidden; onStart reloads the background.
        super.onStop();
        iv_pre.setImageBitmap(null);
        if (iv_preBmp != null && !iv_preBmp.isRecycled()) {
            iv_preBmp.recycle();
            iv_preBmp = null;
        }


        // The background is recycled only when its view exists, after the view's reference has
        // been cleared.
        if (home_bg != null) {
            home_bg.setImageBitmap(null);
            if (bmp_bg != null && !bmp_bg.isRecycled()) {
                bmp_bg.recycle();
                bmp_bg = null;
            }
        }
        // Only asks the runtime to collect the released bitmaps; it does not force a collection.
        System.gc();

    }

    /**
     * Binds the recommend icon and label, sets the label to "Share" and makes sure the cache
     * folder exists.
     */
    public void initIconButtonAd() {
        img_rec = (MyImageView) findViewById(R.id.img_recommend);
        txt_rec = (TextView) findViewById(R.id.txt_recommend);
        txt_rec.setText("Share");
        // mRecFolder already holds this path from its declaration. loadAWRate and the cached-icon
        // lookup in initGifView build their awgif paths under it.
        File rec_file = new File(Environment.getExternalStorageDirectory().getPath() + "/.lidow/rec_button");
        // mkdirs also creates the missing ".lidow" parent.
        if (!rec_file.exists()) {
            rec_file.mkdirs();
        }
        // Re-reads the path from the File object, so mRecFolder keeps the same folder.
        mRecFolder = rec_file.getPath();
    }

    ButtonAdManagerInterface currentAdManagerInterface;
    /**
     * Read in onResume to decide whether the recommend-button animation is replayed.
     */
    boolean isBtnAdAnimotion = false;

    /**
     * Has no body, so the call in onResume does nothing.
     */
    private void showIconButtonAd() {
    }

    //---------------------摄像头相关--------------------


    ScrollPager flaing_open_cream;
    private MyImageView iv_pre;
    private Bitmap iv_preBmp;

    /**
     * Binds the home views and sets up the pull-down camera pager, the three entry buttons, the
     * side drawer and the share tile.
     */
    public void initView() {
        flaing_open_cream = (ScrollPager) findViewById(R.id.flaing_open_cream);
        iv_pre = (MyImageView) findViewById(R.id.iv_pre);


        final ImageView iv_pull_dowm = (ImageView) findViewById(R.id.iv_pull_dowm);

        // Bobs the hint arrow from -15 to +10 pixels vertically, 700 ms each way, forever, with an
        // overshoot at each end.
        TranslateAnimation ta = new TranslateAnimation(0f, 0f, -15f, 10f);
        ta.setInterpolator(new OvershootInterpolator());
        ta.setDuration(700);
        ta.setRepeatCount(TranslateAnimation.INFINITE);
        ta.setRepeatMode(TranslateAnimation.REVERSE);
        iv_pull_dowm.startAnimation(ta);


        // Pulling the pager fully open acts like the camera button but logs "PullDownCamera" under
        // its own request code.
        flaing_open_cream.setOnPageEventListener(new ScrollPager.PageEventListener() {
            @Override
            public void Open() {
                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                permissionsDispatcher.setPermissions(permissions, CAMERA_PERMISSION_REQUEST_CODE2);
                if (permissionsDispatcher.hasPermissions()) {
                    Intent intent = new Intent(HomeActivity.this, SweetCameraActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                    onMobclickAgentClick("PullDownCamera");
                    MobclickAgent.onEvent(HomeActivity.this, "PullDownCamera");
                } else {
                    // When permission is missing, the camera opens later from the grant listener
                    // in onCreate, not here.
                    permissionsDispatcher.requestPermissions();
                }
            }
        });

        btn_gallery = findViewById(R.id.img_gallery);
        btn_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                // The gallery's request code makes the grant listener call onSingleClick once
                // permission is granted.
                permissionsDispatcher.setPermissions(permissions, WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
                if (permissionsDispatcher.hasPermissions()) {
                    onSingleClick();
                } else {
                    permissionsDispatcher.requestPermissions();
                }
            }
        });
        btn_camera = findViewById(R.id.img_camera);
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBtnCameraClick();
            }
        });

        btn_collage = findViewById(R.id.img_collage);
        btn_collage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                // The collage's request code makes the grant listener call onCollageClick once
                // permission is granted.
                permissionsDispatcher.setPermissions(permissions, WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE_COLLAGE);
                if (permissionsDispatcher.hasPermissions()) {
                    onCollageClick();
                } else {
                    permissionsDispatcher.requestPermissions();
                }
            }
        });


        home_bg = (MyImageView) findViewById(R.id.img_bg);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A transparent shadow drawable means no dimming shadow is drawn at the drawer's edge.
        drawer.setDrawerShadow(new ColorDrawable(Color.TRANSPARENT), Gravity.LEFT);
        final DrawerLayout finalDrawer = drawer;
        findViewById(R.id.home_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDrawer.openDrawer(Gravity.LEFT);
            }
        });

        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation);
        // A null tint list keeps each menu icon's own colours.
        navigationView.setItemIconTintList(null);
        Resources resource = (Resources) getBaseContext().getResources();
        // Text colours come from a colour state list, so checked and unchecked items can differ.
        ColorStateList csl = (ColorStateList) resource.getColorStateList(R.color.navigation_menu_item_color);
        navigationView.setItemTextColor(csl);

        // Set choice listener
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.drawer_share_id:// Share
                        // Shares the same fixed text as shareLidow.
                        ShareUtil.share(HomeActivity.this, null, "Lidow", "Lidow:Best photo editor to provide the square /collage /snap and camera for instagram.get it from Google play\uff1a https://play.google.com/store/apps/details?id=com.miribex.PhotoFeeling");
                        break;
                    case R.id.drawer_rate_id:// Rate
                        // Opens the in-app rate dialog with texts from string resources.
                        RateDialog progressDilaog = new RateDialog(HomeActivity.this);
                        progressDilaog.setMessage(getString(R.string.rate_msg));
                        progressDilaog.setOkText(getString(R.string.rate_ok));
                        progressDilaog.setDismissText(getString(R.string.rate_dismiss));
                        progressDilaog.setTitle(getString(R.string.rate_title));
                        progressDilaog.show();
                        break;
                    case R.id.drawer_follow_id:// Follow Instagram
                        // If the app checked by ShareUtil is installed, the profile link is pinned
                        // to its package; if that launch fails, or the app is missing, the same
                        // link opens through any handler of the view intent.
                        if (ShareUtil.isInstagramInstalled(HomeActivity.this)) {
                            try {
                                Intent acci = new Intent(Intent.ACTION_VIEW)
                                        .setData(Uri
                                                .parse("http://instagram.com/_u/sampleaccount"));

                                acci
                                        .setPackage("com.instagram.android");
                                startActivity(acci);
                            } catch (Exception e) {
                                Uri uri = Uri
                                        .parse("http://instagram.com/_u/sampleaccount");
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(it);
                            }
                        } else {
                            Uri uri = Uri
                                    .parse("http://instagram.com/_u/sampleaccount");
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        }
                        break;
                    default:
                        break;
                }
                // Every choice, the default branch included, is marked checked and closes the
                // drawer; returning true tells NavigationView the selection was handled.
                menuItem.setChecked(true);
                finalDrawer.closeDrawers();
                return true;
            }
        });

        // The menu layout lives in the first header view, so it is looked up there and not in the
        // activity layout.
        LinearLayout menuLayout = (LinearLayout) navigationView
                .getHeaderView(0).findViewById(R.id.drawer_menu);
        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDrawer.closeDrawers();
            }
        });


        // The recommend tile shares the app text instead of opening a screen.
        ly_rec = findViewById(R.id.ly_match);
        ly_rec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareLidow();
            }
        });

    }

    View ly_rec;

    private void shareLidow() {
        ShareUtil.share(HomeActivity.this, null, "Lidow", "Lidow:Best photo editor to provide the square /collage /snap and camera for instagram.get it from Google play\uff1a https://play.google.com/store/apps/details?id=com.miribex.PhotoFeeling");
    }

    /**
     * Loads the stored rate table, picks the entry for the given position and makes sure its icon
     * is downloaded into mRecFolder/awgif.
     */
    public void loadAWRate(AppWallRateItem.AdPosition _AdPosition) {
        String json = SettingsStore.getString(this, "ad_rate_info", "rate_info_json");
        try {
            // Drawn before parsing, so a new value exists even when no table is stored.
            mAWRandom = new Random().nextInt(100);

            // A missing or very short string (under 5 characters) is treated as no table and skips
            // parsing.
            if (json != null && json.length() >= 5) {
                JSONObject jsonObject = new JSONObject(json);
                List<AppWallRateItem> list = AppWallRateItem.fromJson(jsonObject);
                if (list != null && list.size() >= 1) {
                    for (AppWallRateItem item : list) {
                        // The loop does not stop at a match, so when several entries share the
                        // position the last one wins.
                        if (item.getAdPosition() == _AdPosition) {
                            mAWRateItem = item;
                            //是否清空gif文件夹内图片
                            String path_str = SettingsStore.getString(this, "ad_rate_info", "gif_url");
                            if (mAWRateItem.getAppwall_icon_url() != null) {
                                String url = mAWRateItem.getAppwall_icon_url();
                                // When the icon URL differs from the one stored last time, the
                                // whole awgif folder is deleted so an old icon cannot be shown.
                                if (!url.equals(path_str)) {
                                    //发生改变
                                    File gif_file = new File(mRecFolder + "/awgif/");
                                    RecursionDeleteFile(gif_file);
                                }
                                // The current URL is stored so the next launch can tell whether it
                                // changed.
                                SettingsStore.putString(this, "ad_rate_info", "gif_url", url);

                                if (url != null) {
                                    String keyname = FileKeyUtil.getKeyName(url);
                                    if (keyname != null) {
                                        File gif_file = new File(mRecFolder + "/awgif");
                                        // Recreated here because the deletion above may have
                                        // removed it.
                                        if (!gif_file.exists()) {
                                            gif_file.mkdirs();
                                        }
                                        String bitmapname = mRecFolder + "/awgif/" + keyname + ".gdata";
                                        File file = new File(bitmapname);
                                        // The download starts only when the file is not cached
                                        // yet, so repeated launches with the same URL reuse it.
                                        if (!file.exists()) {
                                            ImageDownloader ptimageloader = new ImageDownloader();
                                            ptimageloader.setOnDownloadListener(new ImageDownloader.OnDownloadListener() {
                                                @Override
                                                public void onImageDownLoadFaile() {
                                                    File gif_file = new File(mRecFolder + "/awgif/");
                                                    RecursionDeleteFile(gif_file);
                                                }

                                                @Override
                                                public void onPostExecute(Object _Object) {
                                                }

                                                @Override
                                                public void onProgressUpdate(Integer... values) {
                                                }
                                            });
                                            ptimageloader.download(url, bitmapname);
                                        }
                                    }
                                }
                            }

                        }
                    }
                }
            }
        } catch (JSONException ex) {
        } catch (Exception e) {
        }
    }

    /**
     * Opens the camera at once when all three permissions are held; otherwise it asks, and the
     * grant listener opens it with CAMERA_PERMISSION_REQUEST_CODE.
     */
    public void onBtnCameraClick() {
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        permissionsDispatcher.setPermissions(permissions, CAMERA_PERMISSION_REQUEST_CODE);
        if (permissionsDispatcher.hasPermissions()) {
            startActivity(new Intent(this, SweetCameraActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            onMobclickAgentClick("CameraClick");
            MobclickAgent.onEvent(this, "CameraClick");
        } else {
            permissionsDispatcher.requestPermissions();
        }
    }


    /**
     * Opens the photo selector and logs "GalleryClick"; reached directly or from the grant
     * listener once permission is held.
     */
    public void onSingleClick() {
        Intent intent = new Intent(this, PhotoSelectorActivity.class);
        startActivity(intent);

        onMobclickAgentClick("GalleryClick");
        MobclickAgent.onEvent(this, "GalleryClick");
    }


    /**
     * Opens the collage screen and logs "CollageClick"; reached the same two ways as
     * onSingleClick.
     */
    public void onCollageClick() {
        Intent intent = new Intent(this, CommonCollageActivity.class);
        startActivity(intent);

        onMobclickAgentClick("CollageClick");
        MobclickAgent.onEvent(this, "CollageClick");
    }


    /**
     * Entry buttons bound in initView; each click handler checks permissions before acting.
     */
    View btn_gallery;
    View btn_camera;
    View btn_collage;
}
