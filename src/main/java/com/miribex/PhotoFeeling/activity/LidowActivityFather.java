/*
 * Base activity that works out the image area from the screen size, then has its subclass read its
 * intent, build its views and measure, in that order, inside one onCreate. It also reports pause
 * and resume to MobclickAgent so that every subclass is counted in analytics without extra code.
 */
package com.miribex.PhotoFeeling.activity;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.screen.ScreenUtil;

public abstract class LidowActivityFather extends FragmentActivityTemplate {


    protected int screenWidthDp;

    protected int screenHeightDp;

    protected int imageContentWidth;

    protected int imageContentHeight;

    protected abstract void measureNoAd();

    protected abstract void showSelfAd(boolean istrue);

    protected abstract void initIntentParam();

    protected abstract void initContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenWidthDp = ScreenUtil.getScreenWidthDp(this);
        screenHeightDp = ScreenUtil.getScreenHeightDp(this);
        imageContentWidth = ScreenUtil.dip2px(this, screenWidthDp);
        // The height leaves out 50 dp and 160 dp before converting to pixels; on a 640 dp tall
        // screen that is 430 dp. The width is the full screen width in pixels.
        imageContentHeight = ScreenUtil.dip2px(this, screenHeightDp - 50 - 160);
        // The subclass hooks run after the size fields are set, so they may read them.
        initIntentParam();
        initContentView();

        // Make sure AsyncTask is loaded before measuring
        try {
            Class.forName("android.os.AsyncTask");
            // Any Throwable from the subclass's measurement is caught and printed, so a failed
            // measurement does not stop onCreate from finishing.
            measureAndLoadAd();
        } catch (Throwable ete) {
            ete.printStackTrace();
        }

    }

    private void measureAndLoadAd() {
        measureNoAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each pause here is paired with the resume below for MobclickAgent's session tracking.
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
