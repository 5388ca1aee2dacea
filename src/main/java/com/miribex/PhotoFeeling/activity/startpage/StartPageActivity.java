/*
 * Splash screen that shows a background, a logo and a title decoded from assets, counts app
 * launches, and after 1.5 seconds opens HomeActivity and finishes. The three decoders share one
 * pattern. Each picks an inSampleSize from the application's memory flags and decodes; on
 * OutOfMemoryError it doubles the sample size and retries up to two more times. Decoding runs on
 * the main thread inside onCreate, before the delayed switch is posted. onDestroy detaches each
 * bitmap from its view before recycling it.
 */
package com.miribex.PhotoFeeling.activity.startpage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;

import com.miribex.PhotoFeeling.Application.PhotoFeelingApplication;
import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.HomeActivity;
import com.miribex.PhotoFeeling.view.MyImageView;
import com.miribex.libadphotoselect.photoselect.PhotoSelectManager;

import java.io.InputStream;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.util.SettingsStore;

public class StartPageActivity extends FragmentActivityTemplate {

    /**
     * Each bitmap is decoded here and owned by this activity, which recycles it in onDestroy.
     */
    MyImageView imgBack;
    Bitmap backgroundBitmap;

    MyImageView imgLogo;
    Bitmap logoBitmap;

    MyImageView imgTitle;
    Bitmap titleBitmap;

    /**
     * Increments the stored launch count, starting at 1 when nothing is stored (null). Writes stop
     * once the next value would be 6, so the stored count stays at most 5: reading "5" gives 6,
     * which is not saved.
     */
    private void initStartAppTimes() {
        String start_times = SettingsStore.getString(StartPageActivity.this, "start_times", "start_times");
        int start_times_value = 1;
        if (start_times != null) {
            start_times_value = Integer.parseInt(start_times);
            start_times_value = start_times_value + 1;
        }
        if (start_times_value < 6) {
            SettingsStore.putString(StartPageActivity.this, "start_times", "start_times", "" + start_times_value);
        }
    }

    protected void initBackgroundImage() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The default halves each side and high memory decodes at full size. Low memory forces 2
        // even if the high flag is also set, because its check comes last.
        opt.inSampleSize = 2;
        if (PhotoFeelingApplication.isHighMemory) {
            opt.inSampleSize = 1;
        }

        if (PhotoFeelingApplication.isLowMemory) {
            opt.inSampleSize = 2;
        }
        opt.inJustDecodeBounds = false;
        // Opening failures such as a missing asset are swallowed by the outer catch, leaving the
        // bitmap null when it is set on its view.
        try {
            // Each attempt opens the asset anew, so the decode reads from the start of the file.
            // Doubling runs 2, 4, 8, or 1, 2, 4 from full size. A third OutOfMemoryError is an
            // Error, not an Exception, so the outer catch lets it through.
            try {
                InputStream is = StartPageActivity.this.getResources().getAssets().open("ui/start_bg.webp");
                backgroundBitmap = BitmapFactory.decodeStream(is, null, opt);
                is.close();
            } catch (OutOfMemoryError e) {
                try {
                    opt.inSampleSize = opt.inSampleSize * 2;
                    InputStream is = StartPageActivity.this.getResources().getAssets().open("ui/start_bg.webp");
                    backgroundBitmap = BitmapFactory.decodeStream(is, null, opt);
                    is.close();
                } catch (OutOfMemoryError e2) {
                    opt.inSampleSize = opt.inSampleSize * 2;
                    InputStream is = StartPageActivity.this.getResources().getAssets().open("ui/start_bg.webp");
                    backgroundBitmap = BitmapFactory.decodeStream(is, null, opt);
                    is.close();
                }
            }
        } catch (Exception e) {
        }
    }

    protected void initLogImage() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // The logo starts at full size and is halved only for low memory; the high-memory branch
        // keeps 1.
        opt.inSampleSize = 1;
        if (PhotoFeelingApplication.isHighMemory) {
            opt.inSampleSize = 1;
        }

        if (PhotoFeelingApplication.isLowMemory) {
            opt.inSampleSize = 2;
        }
        opt.inJustDecodeBounds = false;
        try {
            try {
                InputStream is = StartPageActivity.this.getResources().getAssets().open("ui/start_lidow_logo.webp");
                logoBitmap = BitmapFactory.decodeStream(is, null, opt);
                is.close();
            } catch (OutOfMemoryError e) {
                try {
                    // Retry sizes run 1, 2, 4 on the default path, or 2, 4, 8 with low memory.
                    opt.inSampleSize = opt.inSampleSize * 2;
                    InputStream is = StartPageActivity.this.getResources().getAssets().open("ui/start_lidow_logo.webp");
                    logoBitmap = BitmapFactory.decodeStream(is, null, opt);
                    is.close();
                } catch (OutOfMemoryError e2) {
                    opt.inSampleSize = opt.inSampleSize * 2;
                    InputStream is = StartPageActivity.this.getResources().getAssets().open("ui/start_lidow_logo.webp");
                    logoBitmap = BitmapFactory.decodeStream(is, null, opt);
                    is.close();
                }
            }
        } catch (Exception e) {
        }
    }

    protected void initTitleImage() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Uses the same sample-size choice as the background: 2 by default, 1 for high memory, and
        // 2 again for low memory.
        opt.inSampleSize = 2;
        if (PhotoFeelingApplication.isHighMemory) {
            opt.inSampleSize = 1;
        }

        if (PhotoFeelingApplication.isLowMemory) {
            opt.inSampleSize = 2;
        }
        opt.inJustDecodeBounds = false;
        try {
            try {
                InputStream is = StartPageActivity.this.getResources().getAssets().open("ui/start_lidow_title.png");
                titleBitmap = BitmapFactory.decodeStream(is, null, opt);
                is.close();
            } catch (OutOfMemoryError e) {
                try {
                    opt.inSampleSize = opt.inSampleSize * 2;
                    InputStream is = StartPageActivity.this.getResources().getAssets().open("ui/start_lidow_title.png");
                    titleBitmap = BitmapFactory.decodeStream(is, null, opt);
                    is.close();
                } catch (OutOfMemoryError e2) {
                    opt.inSampleSize = opt.inSampleSize * 2;
                    InputStream is = StartPageActivity.this.getResources().getAssets().open("ui/start_lidow_title.png");
                    titleBitmap = BitmapFactory.decodeStream(is, null, opt);
                    is.close();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        // A failure to initialize the photo selector is only logged, so the splash still shows.
        try {
            PhotoSelectManager.getInstance().initialize(StartPageActivity.this);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        initStartAppTimes();

        initBackgroundImage();
        imgBack = (MyImageView) findViewById(R.id.imgBack);
        imgBack.setImageBitmap(backgroundBitmap);

        initLogImage();
        imgLogo = (MyImageView) findViewById(R.id.imageLogo);
        imgLogo.setImageBitmap(logoBitmap);

        initTitleImage();
        imgTitle = (MyImageView) findViewById(R.id.imgTitle);
        imgTitle.setImageBitmap(titleBitmap);

        // The handler is bound to the main thread's looper. After 1500 ms it opens HomeActivity,
        // finishes this screen and applies the fade transition.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(StartPageActivity.this,
                        HomeActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade, R.anim.hold);
            }
        },1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The views release their bitmaps before those bitmaps are recycled, so nothing draws a
        // recycled bitmap.
        imgBack.setImageBitmap(null);
        imgLogo.setImageBitmap(null);
        imgTitle.setImageBitmap(null);
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        if (logoBitmap != null && !logoBitmap.isRecycled()) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
        if (titleBitmap != null && !titleBitmap.isRecycled()) {
            titleBitmap.recycle();
            titleBitmap = null;
        }
    }
}
