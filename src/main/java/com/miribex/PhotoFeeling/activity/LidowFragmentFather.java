/*
 * Base fragment for tools hosted inside MainActivity. It copies the host's screen metrics, then
 * has the subclass read its intent, build its views through setContentView and measure, all inside
 * onCreateView. The intent, request code and result code it holds let finish() call the host's
 * onActivityResult as if a child activity had returned. finish() then removes the fragment after a
 * short delay. Progress dialogs are passed on to the host, and every subclass is reported to
 * MobclickAgent under one page name.
 */
package com.miribex.PhotoFeeling.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.main.MainActivity;
import com.umeng.analytics.MobclickAgent;

import org.aurona.lib.holder.BitmapHolder;

public abstract class LidowFragmentFather extends Fragment {

    protected int screenWidthDp;

    protected int screenHeightDp;

    protected int imageContentWidth;

    protected int imageContentHeight;
    private Intent intent;
    public OnIndexClickListener mListener;
    /**
     * The starting result code equals neither RESULT_OK (-1) nor RESULT_CANCELED (0). finish()
     * therefore forwards nothing unless setResult was called first.
     */
    private int requestCode = 286331153;
    private int resultCode = requestCode;

    protected abstract void measureNoAd();

    protected abstract void initIntentParam();

    protected abstract void initContentView();

    protected View rootView;

    private LayoutInflater inflater;

    private ViewGroup container;

    /**
     * Created when the fragment is constructed, so posted work runs on that thread's looper.
     */
    private Handler handler = new Handler();

    protected void dismissProcessDialog() {
        FragmentActivity act = getActivity();
        if (act instanceof MainActivity) {
            ((MainActivity) act).dismissProcessDialog();
        }
    }

    /**
     * Every subclass reports the same page name, "MainScreen", so analytics cannot tell the tools
     * apart.
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
    }

    /**
     * Returns null until setContentView has set rootView, so lookups must wait until
     * initContentView.
     */
    protected View findViewById(int resId) {
        if (rootView != null) {
            return rootView.findViewById(resId);
        }
        return null;
    }

    /**
     * The host gets the result first: setPROCESS_REQUEST, then onActivityResult with the stored
     * request code, result code and intent, then resumeHandle. Removal follows 200 ms later with a
     * fade.
     */
    protected void finish() {
        final FragmentActivity act = getActivity();
        // This step is skipped entirely when the host is not MainActivity, but the fragment is
        // still removed.
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            if (act instanceof MainActivity) {
                ((MainActivity) act).setPROCESS_REQUEST();
                ((MainActivity) act).onActivityResult(requestCode, resultCode, intent);
                ((MainActivity) act).resumeHandle();
            }
        }
        // The removal is wrapped in try/catch, so a failed commit is only printed and the fragment
        // stays.
        if (handler != null) {
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        FragmentManager manager = act.getSupportFragmentManager();
                        FragmentTransaction trans = manager.beginTransaction();
                        trans.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
                        trans.remove(LidowFragmentFather.this);
                        trans.commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }, 200);
        }
    }

    /**
     * Callback that a subclass can fire with an index and a tag; this class only stores the
     * listener.
     */
    public interface OnIndexClickListener {
        public void onIndex(int index, int tag);
    }

    public void setOnIndexClickListener(OnIndexClickListener l) {
        mListener = l;
    }

    /**
     * The result code is left as it was. A later setResult decides whether finish() forwards
     * anything.
     */
    public void setIntentAndResult(Intent intent, int requestCode) {
        this.intent = intent;
        this.requestCode = requestCode;
        // a tool starts without a result: a stale one may be a bitmap the editor has recycled since
        BitmapHolder.result = null;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    protected Intent getIntent() {
        return intent;
    }

    /**
     * The metrics stay 0 when the host is not MainActivity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = container;
        this.inflater = inflater;

        FragmentActivity act = getActivity();
        if (act instanceof MainActivity) {
            screenWidthDp = ((MainActivity) act).getScreenWidthDp();
            screenHeightDp = ((MainActivity) act).getScreenHeightDp();
            imageContentWidth = ((MainActivity) act).getImageContentWidth();
            imageContentHeight = ((MainActivity) act).getImageContentHeight();
        }

        // Order matters. Intent data must be read before the views are built, and initContentView
        // must call setContentView, otherwise rootView is null and the fragment has no view.
        initIntentParam();

        initContentView();

        measureNoAd();

        return rootView;
    }

    /**
     * This relies on the inflater and container saved at the start of onCreateView, so it is only
     * valid while onCreateView runs.
     */
    protected void setContentView(int layoutId) {
        rootView = inflater.inflate(layoutId, container, false);
    }

    protected void showProcessDialog() {
        FragmentActivity act = getActivity();
        if (act instanceof MainActivity) {
            ((MainActivity) act).showProcessDialog();
        }
    }

    /**
     * Only the code is kept. finish() sends the intent given to setIntent or setIntentAndResult,
     * not the data passed here.
     */
    protected void setResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
    }

    public abstract boolean onBackPressed();

}
