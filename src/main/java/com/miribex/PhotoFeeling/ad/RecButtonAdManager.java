/*
 * Promotes one recommended app as a button ad within a chain of ButtonAdManagerInterface
 * implementations linked through nextManager. loadAd only checks that the chosen app's cached icon
 * decodes; on success it sets the success flag and notifies the listener. showAd decodes the icon
 * again, binds it to the caller's views and wires the clicks. A click opens the app if it is
 * installed, or else its store page, and then records the click. The displayed bitmap belongs to
 * this object and is freed on the next bind or in dispose.
 */
package com.miribex.PhotoFeeling.ad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;

import java.util.List;

import org.aurona.admanager.ButtonAdLoadSuccessListener;
import org.aurona.admanager.ButtonAdManagerInterface;
import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.event.ClickRecorder;
import org.aurona.lib.io.FileNameUtil;
import org.aurona.lib.packages.PackageUtil;
import org.aurona.lib.rec.RecAppUtils;
import org.aurona.lib.recapp.RecApp;

public class RecButtonAdManager implements ButtonAdManagerInterface {

    boolean success;
    @Override
    public boolean getIsSuccess() {
        // True once loadIcon has decoded the cached icon; nothing here resets it.
        return success;
    }

    @Override
    public void loadAd() {
        loadIcon();
    }
    ButtonAdManagerInterface nextManager;
    String cacheDir;
    Context context;
    @Override
    public void setNextButtonAdManager(ButtonAdManagerInterface manager) {
        nextManager = manager;
    }

    @Override
    public ButtonAdManagerInterface getNextButtonAdManager() {
        return nextManager;
    }

    ButtonAdLoadSuccessListener successListener;
    @Override
    public void setButtonAdLoadSuccessListener(ButtonAdLoadSuccessListener listener) {
        successListener = listener;
    }
    @Override
    public void onClick(String className) {
        // Only recordClick uses the context, and the className argument is not read.
        Context ctx = this.context;
        if (ctx != null) {
            ClickRecorder.recordClick(ctx);
        }
    }


    ViewGroup container;
    TextView titleView;

    /**
     * Clears the click view's tag and listener, empties the container and hides the title before
     * any early return. As a result, a call with no recommended apps or no cached icon leaves no
     * stale ad clickable. container and titleView are dereferenced directly, so both must be
     * non-null.
     */
    private void bindView(Activity activity,ImageView iconView, View clickView, TextView titleText) {
        List<RecApp>RecApps = RecAppUtils.getRecApps(activity);
        clickView.setTag(null);
        clickView.setOnClickListener(null);
        container.removeAllViews();
        titleView.setVisibility(View.INVISIBLE);
        if(RecApps == null||RecApps.size()<=0) return;
        // Prefer the first app that is not filtered out, else fall back to the first one
        RecApp recApp = null;
        for(RecApp app:RecApps){
            if(!RecAppUtils.isFiltered(app.getPackageName(), activity)){
                recApp = app;
                break;
            }
        }
        if(recApp == null)recApp = RecApps.get(0);

        String fileName = FileNameUtil.getFileName(recApp.getIconUrl());
        // The icon path is cacheDir plus the icon URL's file name plus ".pdata". A missing or
        // undecodable file gives null, which leaves the views reset but otherwise untouched.
        Bitmap recBitmap = BitmapFactory.decodeFile(cacheDir + "/" + fileName + ".pdata");
        if(recBitmap != null){
            // The old bitmap is detached from the view before it is recycled, so the view never
            // draws a recycled bitmap.
            if(iconBitmap!=null&&!iconBitmap.isRecycled()){
                iconView.setImageBitmap(null);
                iconBitmap.recycle();
                iconBitmap = null;
            }
            // For CIRCLE style, the result of getCircleBitmap is kept and the decoded source is
            // recycled. Otherwise the decoded bitmap itself is kept until the next bind or
            // dispose.
            if(iconStyle == IconStyle.CIRCLE){
                iconBitmap = BitmapUtil.getCircleBitmap(recBitmap, recBitmap.getWidth());
                iconView.setImageBitmap(iconBitmap);
                recBitmap.recycle();
            }else{
                iconBitmap = recBitmap;
                iconView.setImageBitmap(iconBitmap);
            }

            // The RecApp travels in each view's tag because RecClickListener reads it from the
            // clicked view.
            clickView.setTag(recApp);
            iconView.setTag(recApp);
            clickView.setOnClickListener(null);
            clickView.setOnClickListener(new RecClickListener());
            iconView.setOnClickListener(new RecClickListener());
            if(titleText!=null){
                titleText.setTag(recApp);
                titleText.setText(recApp.getAppName());
                titleText.setOnClickListener(new RecClickListener());
            }
            Animation anim = AnimationUtils.loadAnimation(activity,R.anim.rec_button_anim);
            iconView.startAnimation(anim);
        }
    }

    /**
     * Tries the market: URI first. Only ActivityNotFoundException, raised when nothing handles
     * that scheme, leads to the web store URL; any other exception is dropped.
     */
    private void openStore(Context activity, String myPackageName) {
        try {
            String url = "market://details?id=" + myPackageName;
            final Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            activity.startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + myPackageName)));
        } catch (Exception e) {
        }
    }

    /**
     * A null package name counts as not installed, so the click goes to openStore.
     */
    private boolean isInstalled(String packageName) {
        if (packageName == null) {
            return false;
        }
        return PackageUtil.isInstalled(context, packageName);
    }

    Bitmap iconBitmap;
    IconStyle iconStyle;

    /**
     * Uses the same app selection as bindView, but only to check that the icon decodes. The bitmap
     * is recycled at once, so showAd must decode it again. If nothing decodes, success is left as
     * it was and the listener is not called.
     */
    private void loadIcon() {
        List<RecApp> RecApps = RecAppUtils.getRecApps(context);

        if(RecApps == null||RecApps.size()<=0) return ;
        RecApp recApp = null;
        for(RecApp app: RecApps){
            if(!RecAppUtils.isFiltered(app.getPackageName(), context)){
                recApp = app;
                break;
            }
        }
        if(recApp == null)recApp = RecApps.get(0);

        String fileName = FileNameUtil.getFileName(recApp.getIconUrl());
        Bitmap recBitmap = BitmapFactory.decodeFile(cacheDir + "/" + fileName + ".pdata");
        if(recBitmap != null){
            if(!recBitmap.isRecycled())recBitmap.recycle();
            success = true;
            if(successListener!=null)successListener.onSuccess();
        }
    }
    /**
     * Shows nothing unless bindView finds a recommended app with a decodable cached icon.
     */
    @Override
    public void showAd(Activity activity,ImageView iconView, View clickView, TextView titleText){
        bindView(activity,iconView,clickView,titleText);
    }
    @Override
    public String getClassName(){
        return "RecButtonAdManager";
    }

    @Override
    public void setIconStyle(IconStyle style) {
        iconStyle = style;
    }
    @Override
    public void dispose(){
        // Nulling the field after recycling lets a later bindView skip its recycle step.
        if(iconBitmap!=null&&!iconBitmap.isRecycled()) {
            iconBitmap.recycle();
            iconBitmap = null;
        }
    }

    class RecClickListener implements View.OnClickListener {

        @Override
        public void onClick (View view){
            // Expects a RecApp in the tag; bindView sets one on every view it gives this listener.
            RecApp recApp = (RecApp) view.getTag();
            String packageName = recApp.getPackageName();
            if (isInstalled(packageName)) {
                try {
                    Intent intent = new Intent();
                    // NEW_TASK is needed because context need not be an Activity, and starting an
                    // activity from a non-Activity context without this flag throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(new ComponentName(packageName,
                            recApp.getActivityName()));
                    intent.setAction(Intent.ACTION_VIEW);
                    context.startActivity(intent);
                } catch (Exception e) {
                    // Any failure to launch the installed app's named activity falls back to its
                    // store page.
                    openStore(context, packageName);
                }
            } else {
                openStore(context, packageName);
            }

            // Records the click on every path, whether the app or the store was opened.
            RecButtonAdManager.this.onClick(getClassName());
        }
    }

}
