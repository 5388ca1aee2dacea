/*
 * A multi-photo picker screen. It scans device images into album groups and lists them. Tapping an
 * album shows a grid fragment over the list, and each pick goes to a bottom choose bar while a
 * counter shows the selected count against the maximum. Back first returns from the grid to the
 * album list and only then closes the screen. Separately, each launch rotates a stored ad layout
 * type (1 to 3) and round-robins through a stored JSON list of promoted ads, so `getAdShowType`
 * must run before `initPhotoAd`, which must run before `showPicsJoinAd`.
 */
package com.miribex.libadphotoselect.photoselect;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.miribex.libadphotoselect.R;

import java.util.List;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.service.ImageMediaItem;
import org.aurona.lib.service.CameraRollController;
import org.aurona.lib.service.MediaCacheManager;
import org.aurona.lib.service.MediaStoreScanService;
import org.aurona.lib.service.OnScanFinishListener;
import org.aurona.lib.service.ScanConfig;
import org.aurona.lib.service.ScanResult;
import org.aurona.lib.util.SettingsStore;
import org.aurona.lib.view.PhotoChooseBarView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiPhotoSelectorActivityNew extends FragmentActivityTemplate implements PhotoGridFragmentNew.PhotoSelectionListener, PhotoChooseBarView.OnChooseClickListener {
    /**
     * Holds the current selection; the counter text and `getChoosedUris` both read from it, and it
     * is nulled in `onDestroy`.
     */
    PhotoChooseBarView chooseBarView;
    org.aurona.lib.view.AlbumListAdapter adapter;
    /**
     * Created lazily on the first album tap and reused afterwards, so it is null until then; the
     * back handling only touches it once the album list is hidden, which happens only after it
     * exists.
     */
    PhotoGridFragmentNew gridFragement;
    TextView tx_middle, tx_title;

    String confirm;
    View btBack;
    /**
     * Upper bound shown in the counter text; `setMaxPickPhotos` keeps it and the choose bar's
     * limit in step.
     */
    int max = 9;
    int min = 1;
    ListView listView1;
    Button btOK;
    public FrameLayout ad_banner;
    ViewAdPhotoAd mViewAdPhotoAd;
    PhotoAdObject mPhotoAdObject;

    /**
     * Ad layout type in the range 1 to 3, where 1 means the banner at the top. It is persisted
     * under "photo_ad_showtype", and any failure to get ad content forces it back to 1.
     */
    private int mShowAdType = 1;

    /**
     * Read when the grid fragment and the ad view are built, so a change only takes effect if made
     * before `initPhotoAd` and before the first album tap.
     */
    private int GridColumnCnt = 3;
    private int GridColumnSpacingPix = 2;
    /**
     * True only while the device was online at start and valid promoted-ad content was found;
     * `showPicsJoinAd` uses it to decide whether the banner stays.
     */
    private boolean isNetWorkAccess = false;

    public void setGridColumnCnt(int cnt) {
        this.GridColumnCnt = cnt;
    }

    public void setGridColumnSpacingPix(int pix) {
        GridColumnSpacingPix = pix;
    }

    public void onBackImpl() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_multi_photo_selector);
        // Must come before `initPhotoAd`, whose switch reads the freshly rotated type.
        getAdShowType();
        // Set before `initPhotoAd` below, because the ad view is sized from these column values.
        setGridColumnCnt(4);
        setGridColumnSpacingPix(2);
        NetworkStatus.init();
        if (NetworkStatus.isNetworkAvailable(this)) {
            isNetWorkAccess = true;

            initPhotoAd();
            onAdAnalystic("ad_request");
        } else {
            isNetWorkAccess = false;
            // Offline launches reset the stored type to 1, so the next launch rotates to 2 again;
            // for example, stored 1 becomes 2, is reset to 1 here, and the next launch yields 2.
            mShowAdType = 1;
            setAdShowType();
        }

        MediaCacheManager.init();

        ad_banner = (FrameLayout) findViewById(R.id.ad_banner);
        // Made visible up front; `showPicsJoinAd` at the end of `onCreate` removes and hides it
        // when no banner ad is to be shown.
        ad_banner.setVisibility(View.VISIBLE);

        listView1 = (ListView) findViewById(R.id.listView1);
        btOK = (Button) findViewById(R.id.btOK);
        confirm = getResources().getString(R.string.photo_selected);
        tx_middle = (TextView) findViewById(R.id.tx_middle);
        // The counter starts at 0 selected out of `max`; `confirm` takes the selected count and
        // the maximum as its two integer arguments.
        String t = String.format(confirm, 0, max);
        tx_middle.setText(t);
        btOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OK button does no work of its own and just triggers the choose bar's choose
                // action.
                chooseBarView.performChoose();
            }
        });

        // Up to API 10 a one-off CameraRollController is used; newer versions use the MediaStoreScanService
        // singleton, which is released once the scan reports.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            ScanConfig source = new ScanConfig();
            CameraRollController loader = new CameraRollController(getMyContext(), source);
            loader.setOnScanFinishListener(new OnScanFinishListener() {
                @Override
                public void onScanFinish(ScanResult result) {
                    MultiPhotoSelectorActivityNew.this.onScanFinish(result);
                    // The progress dialog is dismissed only after the album adapter has been built
                    // from the result.
                    dismissProcessDialog();
                }
            });

            loader.startScan();
        } else {
            MediaStoreScanService.init(this, new ScanConfig());
            MediaStoreScanService loader = MediaStoreScanService.getInstance();
            loader.setOnScanFinishListener(new OnScanFinishListener() {

                @Override
                public void onScanFinish(ScanResult result) {

                    MultiPhotoSelectorActivityNew.this.onScanFinish(result);
                    // The singleton is shut down inside its own callback, after the result has
                    // been consumed, so a later screen starts a fresh scan with `init`.
                    MediaStoreScanService.shutdown();
                    dismissProcessDialog();
                }
            });

            loader.startScan();
        }
        tx_title = (TextView) findViewById(R.id.tx_title);
        btBack = findViewById(R.id.back_container);
        btBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The album list's visibility acts as the screen state: visible means album mode,
                // so back finishes; anything else means the grid is in front.
                if (listView1.getVisibility() == View.VISIBLE) {
                    onBackImpl();
                } else {
                    if (!gridFragement.isHidden()) {
                        tx_title.setText(getResources().getString(org.aurona.lib.sysphotoselector.R.string.lib_album));
                        FragmentManager manager = getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = manager.beginTransaction();
                        // Bitmaps are cleared before hiding so the hidden grid does not hold image
                        // memory while the album list is shown.
                        gridFragement.clearBitmapMemory();
                        gridFragement.setContext(MultiPhotoSelectorActivityNew.this);
                        fragmentTransaction.hide(gridFragement);
                        fragmentTransaction.commitAllowingStateLoss();
                        listView1.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        chooseBarView = (PhotoChooseBarView) findViewById(R.id.photoChooseBarView1);
        chooseBarView.setOnChooseClickListener(this);

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
                                    long arg3) {
                // Each adapter row is one album's media list. The adapter exists here because rows
                // only appear after `onScanFinish` installs it.
                List<ImageMediaItem> medialist = (List<ImageMediaItem>) adapter.getItem(pos);
                if (gridFragement == null) {
                    // The fragment receives the column count, the current ad type and the spacing
                    // once, at creation. Later taps only swap its data, so changes to these fields
                    // after the first tap do not reach it.
                    gridFragement = PhotoGridFragmentNew.newInstance(GridColumnCnt, mShowAdType, GridColumnSpacingPix);
                    gridFragement.setSingleSelector(false);
                    gridFragement.setContext(MultiPhotoSelectorActivityNew.this);
                    gridFragement.setOnPhotoItemSelected(MultiPhotoSelectorActivityNew.this);
                    // For ad types 2 and 3 the ad view is shown through the grid rather than the
                    // top banner; the fragment receives it along with the type.
                    gridFragement.setPhotoAdView(mViewAdPhotoAd);
                    gridFragement.setDisplayData(medialist, false);
                    // `commitAllowingStateLoss` lets the transaction go through even if the
                    // activity state was already saved, at the cost of losing it on restore.
                    getSupportFragmentManager().beginTransaction().add(R.id.container, gridFragement).commitAllowingStateLoss();
                } else {
                    gridFragement.clearBitmapMemory();
                    gridFragement.setContext(MultiPhotoSelectorActivityNew.this);
                    // The second argument is true when reusing the fragment and false on first
                    // creation, which distinguishes refreshing existing content from the initial
                    // fill.
                    gridFragement.setDisplayData(medialist, true);
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    fragmentTransaction.show(gridFragement);
                    fragmentTransaction.commitAllowingStateLoss();
                }
                String foldername = adapter.getAlbumName(pos);
                tx_title.setText(foldername);
                // INVISIBLE rather than GONE, but the back logic only checks for VISIBLE, so
                // either would switch it into grid mode.
                listView1.setVisibility(View.INVISIBLE);
            }
        });

        // Runs last, since it needs both `ad_banner` and the ad view that `initPhotoAd` may have
        // built.
        showPicsJoinAd();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the `init` calls in `onCreate` and `onStart`; `onStop` also releases it.
        MediaCacheManager.release();
        if (gridFragement != null) {
            gridFragement.dispose();
            gridFragement = null;
        }
        if (adapter != null) {
            adapter.dispose();
            adapter = null;
        }
        if (chooseBarView != null) {
            chooseBarView.dispose();
        }

        chooseBarView = null;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // The cache is re-initialised every time the screen becomes visible and released in
        // `onStop`, so on first launch `init` runs from both `onCreate` and here.
        MediaCacheManager.init();
        super.onStart();
    }

    @Override
    protected void onStop() {
        MediaCacheManager.release();
        super.onStop();
    }

    /**
     * Uses `confirm`, `tx_middle` and `chooseBarView`, which are only set in `onCreate`, so this
     * must be called after it. It resets the counter text to 0 selected even if items are already
     * chosen.
     */
    public void setMaxPickPhotos(int cnt) {
        String t = String.format(confirm, 0, cnt);
        tx_middle.setText(t);
        chooseBarView.setMax(cnt);
        max = cnt;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * `color` is a color resource id resolved through `getColor`, not a packed ARGB value.
     */
    protected void setSelectorColor(int color) {
        findViewById(org.aurona.lib.sysphotoselector.R.id.topbar).setBackgroundColor(getResources().getColor(color));
        findViewById(org.aurona.lib.sysphotoselector.R.id.listView1).setBackgroundColor(getResources().getColor(color));
        findViewById(org.aurona.lib.sysphotoselector.R.id.middlelayout).setBackgroundColor(getResources().getColor(color));
        findViewById(org.aurona.lib.sysphotoselector.R.id.photoChooseBarView1).setBackgroundColor(getResources().getColor(color));
        findViewById(org.aurona.lib.sysphotoselector.R.id.layout_bottom).setBackgroundColor(getResources().getColor(color));
    }


    /**
     * Builds the album adapter from the scan's item groups, one group per album row. A null result
     * leaves the list empty and shows a toast instead.
     */
    private void onScanFinish(ScanResult result) {
        if (result != null) {

            List<List<ImageMediaItem>> medialist = result.getItemGroups();
            Log.v("lb", String.valueOf(medialist.size()));
            adapter = new org.aurona.lib.view.AlbumListAdapter(MultiPhotoSelectorActivityNew.this);
            if (listView1 != null) {
                adapter.setListView(listView1);
            }
            adapter.setData(result, medialist);
            listView1.setAdapter(adapter);
        } else {
            Toast.makeText(this, "No picture!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Mirrors the top-bar back button. The back key is always consumed here, so the system
        // default never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listView1.getVisibility() == View.VISIBLE) {
                onBackImpl();
            } else {
                if (!gridFragement.isHidden()) {
                    tx_title.setText(getResources().getString(org.aurona.lib.sysphotoselector.R.string.lib_album));
                    FragmentManager manager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    gridFragement.clearBitmapMemory();
                    gridFragement.setContext(MultiPhotoSelectorActivityNew.this);
                    fragmentTransaction.hide(gridFragement);
                    fragmentTransaction.commitAllowingStateLoss();
                    listView1.setVisibility(View.VISIBLE);
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Adds items to the choose bar programmatically, skipping null entries, and then refreshes the
     * counter once. It does nothing when the bar has already been released.
     */
    public void ChooseBarViewAddMediaItem(List<ImageMediaItem> list) {
        if (chooseBarView != null) {
            for (int i = 0; i < list.size(); i++) {
                ImageMediaItem item = list.get(i);
                if (item != null) {
                    chooseBarView.addItem(item);
                }
            }

            if (tx_middle != null) {
                String t = String.format(confirm, chooseBarView.getItemCount(), max);
                tx_middle.setText(t);
            }

        }
    }


    @Override
    public void photoItemSelected(ImageMediaItem item, View view) {
        chooseBarView.addItem(item);
        String t = String.format(confirm, chooseBarView.getItemCount(), max);
        tx_middle.setText(t);
    }

    public Context getMyContext() {
        return this;
    }

    public List<Uri> getChoosedUris() {
        return chooseBarView.getChoosedUris();
    }


    /**
     * The top banner is kept only for type 1 with a usable ad. The `getChildCount` check stops the
     * same ad view from being added twice. Every other path removes the banner content and sets it
     * GONE, freeing its space.
     */
    private void showPicsJoinAd() {
        if (mShowAdType == 1) {
            if (isNetWorkAccess) {
                if (mViewAdPhotoAd != null) {
                    onAdAnalystic("ad_showed");
                    ad_banner.setVisibility(View.VISIBLE);
                    if (ad_banner.getChildCount() <= 0) {
                        ad_banner.addView(mViewAdPhotoAd);
                    }

                    mViewAdPhotoAd.showAd();

                    ad_banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mViewAdPhotoAd.performAdClick();
                            onAdAnalystic("ad_clicked");
                        }
                    });
                } else {
                    onAdAnalystic("ad_failed");
                }

            } else {
                onAdAnalystic("ad_failed");
                ad_banner.removeAllViews();
                ad_banner.setVisibility(View.GONE);
            }
        } else {
            onAdAnalystic("ad_failed");
            ad_banner.removeAllViews();
            ad_banner.setVisibility(View.GONE);
        }
    }

    /**
     * Advances the stored type by one and wraps after 3. For example, a first launch reads the
     * default 1 and stores 2, and a stored 3 becomes 4, which wraps to 1. The new value is written
     * back immediately.
     */
    public void getAdShowType() {
        SharedPreferences prefs = getSharedPreferences("photo_ad_pref", 0);
        mShowAdType = prefs.getInt("photo_ad_showtype", 1);

        // Rotate through the three ad layouts on each launch
        mShowAdType = mShowAdType + 1;
        if (mShowAdType > 3) {
            mShowAdType = 1;
        }

        setAdShowType();
    }


    public void setAdShowType() {
        SharedPreferences prefs = getSharedPreferences("photo_ad_pref", 0);
        // `commit` writes synchronously, so the next read in this same launch sees the new value.
        prefs.edit().putInt("photo_ad_showtype", mShowAdType).commit();
    }

    /**
     * Picks the ad view style from the type, with unknown values falling back to the banner style.
     * It then selects one promoted ad from the stored JSON, whose "ad_promote" array is walked
     * round-robin across launches. If no ad object results, it turns the ad off for this launch.
     */
    public void initPhotoAd() {
        switch (mShowAdType) {
            case 1:
                mViewAdPhotoAd = new ViewAdPhotoAd(this, PhotoGalleryAdapter.ViewType.BANNER_AD_VIEW_TYPE);
                break;
            case 2:
                mViewAdPhotoAd = new ViewAdPhotoAd(this, PhotoGalleryAdapter.ViewType.SMALL_AD_VIEW_TYPE);

                break;
            case 3:
                mViewAdPhotoAd = new ViewAdPhotoAd(this, PhotoGalleryAdapter.ViewType.BIG_AD_VIEW_TYPE);

                break;
            default:
                mViewAdPhotoAd = new ViewAdPhotoAd(this, PhotoGalleryAdapter.ViewType.BANNER_AD_VIEW_TYPE);
                break;
        }

        String json_string = SettingsStore.getString(this, "photo_ad_pref", "photo_ad_content_json");
        if (json_string != null) {
            try {
                JSONObject jsonObject = new JSONObject(json_string);
                JSONArray jsonArrayAd = jsonObject.getJSONArray("ad_promote");
                if (jsonArrayAd.length() > 0) {
                    SharedPreferences prefs = getSharedPreferences("photo_ad_pref", 0);
                    // Index of the promoted entry to show this time; it defaults to 0 when nothing
                    // has been stored yet.
                    int currentIndex = prefs.getInt("photo_ad_current_show_index", 0);

                    // A stored index past the end of the array, for example after the list shrank,
                    // parses nothing this launch, which leads to the fallback below.
                    if (currentIndex < jsonArrayAd.length()) {
                        try {
                            mPhotoAdObject = JSON.parseObject(jsonArrayAd.getString(currentIndex), PhotoAdObject.class);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }

                    // Advance to the next promoted ad for the following launch
                    SharedPreferences.Editor editor = getSharedPreferences("photo_ad_pref", 0).edit();
                    // The index advances modulo the array length. With 3 entries, index 2 shows
                    // entry 2 and stores 0; a stale index 5 also stores 0.
                    editor.putInt("photo_ad_current_show_index", (currentIndex + 1) % jsonArrayAd.length()).commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing "ad_promote" key or malformed JSON lands here and switches the ad off
                // for this launch.
                isNetWorkAccess = false;
                mShowAdType = 1;
                setAdShowType();
            }
        } else {
            isNetWorkAccess = false;
            mShowAdType = 1;
            setAdShowType();
        }
        // This also catches a parse failure or a skipped out-of-range index, which leave the ad
        // object null. Clearing `isNetWorkAccess` makes `showPicsJoinAd` hide the banner, and type
        // 1 is what the grid fragment later receives.
        if (mPhotoAdObject == null) {
            isNetWorkAccess = false;
            mShowAdType = 1;
            setAdShowType();
        }
        // Runs even when the content is null, because the ad view object was already created by
        // the switch above.
        mViewAdPhotoAd.setPhotoColumn(GridColumnCnt, GridColumnSpacingPix);
        mViewAdPhotoAd.setPhotoAdContent(mPhotoAdObject);
    }

    /**
     * Receives the events "ad_request", "ad_showed", "ad_failed" and "ad_clicked". It is public
     * and non-final, so a subclass can override it to record them.
     */
    public void onAdAnalystic(String name) {
    }

    @Override
    public void choosedClick(List<Uri> uris) {

    }

    @Override
    public void ItemDelete(ImageMediaItem item) {
        String t = String.format(confirm, chooseBarView.getItemCount(), max);
        tx_middle.setText(t);
    }


    @Override
    public void choosedClick2(List<Uri> uris, List<ImageMediaItem> medialist) {
    }
}
