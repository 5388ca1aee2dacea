/*
 * Shows a grid of filter styles in a popup window and handles taps on them. The grid is filled
 * from FilterStyleManager through a FilterStyleAdapter, and the popup itself is the adapter's item
 * listener. Tapping an unlocked style sends its name and seek-bar flag to FilterStyleItemListener.
 * Tapping a locked style opens a dialog that offers either sharing the app or watching an
 * interstitial ad, after which the tapped index is unlocked and the grid is redrawn. Call
 * setListener, setActivity and setRequestCode before any tap, because the share and ad paths use
 * activity and requestCode. dismiss ends the pending unlock and disposes the adapter and manager.
 */
package com.miribex.PhotoFeeling.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.main.MainActivity;
import com.miribex.PhotoFeeling.resource.adapter.FilterStyleAdapter;
import com.miribex.PhotoFeeling.resource.adapter.OnItemClickListener;
import com.miribex.PhotoFeeling.resource.manager.FilterStyleManager;
import com.miribex.PhotoFeeling.resource.res.WBImageLockRes;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * 滤镜样式弹出框
 */
public class FilterStylePopup extends PopupWindow implements OnItemClickListener {

    /**
     * Set to true when a share or ad dialog opens, and reset to false by dismiss; the two unlock
     * methods do nothing while it is false.
     */
    public boolean pendingUnlock = false;
    private Context context;
    private FilterStyleItemListener listener;
    private Activity activity;
    private int requestCode;
    private FilterStyleAdapter adapter;
    private FilterStyleManager styleManager;
    /**
     * Position of the last tapped item and the index that both unlock methods unlock; a later tap
     * overwrites it, even while a delayed unlock is still waiting.
     */
    private int selectedIndex;
    private AlertDialog dialog;

    /**
     * The grid is built in the constructor, so the context must already be usable here.
     */
    public FilterStylePopup(int width, int height, Context context) {
        super(context);
        this.setWidth(width);
        this.setHeight(height);
        this.context = context;
        initViews();
    }

    /**
     * Returns true as soon as the send intent starts without throwing, not when sharing finishes;
     * any exception, such as no matching app, yields false. A null packageName leaves the target
     * app to the system. The result comes back under the requestCode field.
     */
    private boolean sendShareIntent(Activity context, String packageName, String title, String shareText) {
        boolean result = false;
        try
        {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.SUBJECT", title);
            intent.putExtra("android.intent.extra.TEXT", shareText);
            if(packageName != null){
                intent.setPackage(packageName);
            }
            context.startActivityForResult(intent, requestCode);
            result = true;
        }
        catch(Exception e)
        {
        }
        return result;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.popupwindow_filter, null, true);
        this.setContentView(view);
        GridView ly_filter = (GridView) view.findViewById(R.id.ly_filter_style);

        styleManager = FilterStyleManager.getSelf(context);
        adapter = new FilterStyleAdapter().setContext(context).setManager(styleManager);
        adapter.setOnItemClickListener(this);
        ly_filter.setAdapter(adapter);
    }

    /**
     * Shows MainActivity's progress dialog while the ad loads, so activity must be a MainActivity.
     * Each outcome hides the dialog and calls unlockAndRefresh, so the item is unlocked whether or
     * not an ad appears.
     */
    private void showInterstitialAd() {
        final InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId("YOUR_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        ((MainActivity) activity).showProcessDialog();
        ad.loadAd(adRequest);
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int arg0) {
                unlockAndRefresh();
                ((MainActivity) activity).dismissProcessDialog();
            }

            @Override
            public void onAdLoaded() {
                if (ad.isLoaded()) {
                    ((MainActivity) activity).dismissProcessDialog();
                    ad.show();
                    unlockAndRefresh();
                }
            }
        });
    }

    @Override
    public void OnItemClick(int position) {

        // Stored before the null checks, so the unlock methods target this position even when the
        // method returns early.
        this.selectedIndex = position;

        if (styleManager == null) {
            return;
        }
        // The manager's entries must be WBImageLockRes; any other type throws ClassCastException
        // here.
        WBImageLockRes temp = (WBImageLockRes) styleManager.getRes(position);
        if (temp == null) {
            return;
        }

        if (listener == null) {
            return;
        }

        switch (temp.getFuncLockState()) {
        case UNLOCK:
            listener.onFilterStyleItemClick(temp.getName(), temp.getIsShowSeekBar());
            break;
        // Share path: the item is unlocked 10 seconds after the share intent starts, and stays
        // locked if it fails to start.
        case SHAREAPP:
            pendingUnlock = true;
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            // The custom layout is set after show(), and the buttons below are looked up in the
            // dialog's window.
            dialog.getWindow().setContentView(R.layout.dialog_lock);
            dialog.getWindow().findViewById(R.id.cancel).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Cancel only closes the dialog, and pendingUnlock stays true until the popup
                    // is dismissed.
                    dialog.dismiss();
                }
            });
            dialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    
                    Resources res = context.getResources();
                    // The shared text is ":" followed by the intro string and then the URL string.
                    boolean share_result = sendShareIntent(activity, null, res.getString(R.string.app_name),
                        ":" + res.getString(R.string.home_share_introduce) + res.getString(R.string.home_share_url));
                    if (share_result) {
                        unlockDelayed();
                    }
                }

            });
            break;
        // Ad path: the item is unlocked once the ad has loaded and been shown, or when loading
        // fails.
        case WATCHAD:
            pendingUnlock = true;
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            dialog.getWindow().setContentView(R.layout.dialog_lock_ad);
            dialog.getWindow().findViewById(R.id.cancel).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            dialog.getWindow().findViewById(R.id.confirm).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                    showInterstitialAd();
                }

            });
            break;
        // Any other lock state does nothing.
        default:
            break;
        }
    }

    public FilterStylePopup setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public FilterStylePopup setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * new Handler() binds to the calling thread's looper, so call this on a thread that has one.
     * The runnable reads selectedIndex when it runs, not when it is posted, and it checks adapter
     * because dismiss nulls it.
     */
    public synchronized void unlockDelayed() {

        if (pendingUnlock) {
            Handler handler = new Handler();
            synchronized (styleManager) {

                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                        styleManager.unLock(selectedIndex);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                    }
                };
                // 10000 ms gives a 10-second delay.
                handler.postDelayed(runnable, 10000);
            }
        }

    }

    /**
     * A null listener is ignored, so once a listener is set it cannot be cleared.
     */
    public void setListener(FilterStyleItemListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Unlocks selectedIndex and refreshes the grid at once, but only while a lock dialog flow is
     * pending.
     */
    public synchronized void unlockAndRefresh() {

        if (pendingUnlock) {
            synchronized (styleManager) {
                styleManager.unLock(selectedIndex);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // Clearing pendingUnlock stops later unlock calls from acting, and nulling adapter makes
        // any delayed runnable skip the refresh.
        super.dismiss();

        pendingUnlock = false;

        if (adapter != null) {
            adapter.dispose();
            adapter = null;
        }

        if (styleManager != null) {
            styleManager.dispose();
        }

    }

    public interface FilterStyleItemListener {
        public void onFilterStyleItemClick(String filterStyle, boolean isShowSeek);
    }
}
