/*
 * Lists the filter style categories as WBImageLockRes entries with asset icons, captions, lock
 * states and a seek-bar flag, served from one process-wide instance that getSelf builds on demand.
 * A style's lock state is its default unless SettingsStore holds a value for its name under
 * "filter_style", which marks it unlocked; unLock writes that value and updates the entry in
 * place. dispose empties the list and drops the shared instance, so the next getSelf builds a
 * fresh one.
 */
package com.miribex.PhotoFeeling.resource.manager;

import android.content.Context;
import android.os.Build;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.resource.res.WBImageLockRes;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.util.SettingsStore;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.ResManager;

public class FilterStyleManager implements ResManager {

    private Context mContext;
    private List<WBImageLockRes> resList;
    /**
     * Built with the application context, so the shared instance does not keep an activity alive.
     */
    private static FilterStyleManager self;
    /**
     * Set by dispose; unLock on a disposed instance rebuilds the list for that call and disposes
     * again afterwards.
     */
    private boolean destroy = false;

    public static FilterStyleManager getSelf(Context ctx) {
        if (self == null)
            self = new FilterStyleManager(ctx.getApplicationContext());
        return self;
    }

    private FilterStyleManager(Context context) {
        resList = new ArrayList<WBImageLockRes>();
        mContext = context;
        initFilterStyleRes();
    }

    public void dispose() {
        if (resList != null) {
            resList.clear();
        }
        destroy = true;
        if (self != null) {
            self = null;
        }
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        return resList.get(index);
    }

    public boolean isRes(String resName) {
        return false;
    }

    public WBRes getRes(String name) {
        return null;
    }

    private void initFilterStyleRes() {

        // Clearing first lets unLock rebuild a disposed instance without doubling the entries.
        resList.clear();

        // The base styles are unlocked without reading settings; among them only Classic, Vintage
        // and BW show the seek bar.
        resList.add(initBaseAssetsRes("Grad", "filter_style/grad.png",
                "filter_style/grad.png", mContext.getString(R.string.filter_style_grad), false));

        resList.add(initBaseAssetsRes("Leaky", "filter_style/leaky.png",
                "filter_style/leaky.png", mContext.getString(R.string.filter_style_leaky), false));

        resList.add(initBaseAssetsRes("Classic", "filter_style/classic.png",
                "filter_style/classic.png", mContext.getString(R.string.filter_style_classic), true));

        resList.add(initBaseAssetsRes("Vintage", "filter_style/vintage.png",
                "filter_style/vintage.png", mContext.getString(R.string.filter_style_vintage), true));

        resList.add(initBaseAssetsRes("BW", "filter_style/bw.png",
                "filter_style/bw.png", mContext.getString(R.string.filter_style_bw), true));

        // Each style from here on passes UNLOCK as its default, so the stored setting cannot
        // change its state; the stored-value path only matters for a different default.
        resList.add(initAssetsRes("Lomo", "filter_style/lomo.png",
                "filter_style/lomo.png", WBImageLockRes.LockStyle.UNLOCK, mContext.getString(R.string.filter_style_lomo), true));

        // The halo style is left out on this device model
        if(!Build.MODEL.equals("GT-I9300")) {
            // Leaving Halo out shifts every later style down one index, so positions passed to
            // unLock depend on the device.
            resList.add(initAssetsRes("Halo", "filter_style/halo.png",
                    "filter_style/halo.png", WBImageLockRes.LockStyle.UNLOCK, mContext.getString(R.string.filter_style_halo), false));
        }


        resList.add(initAssetsRes("Season", "filter_style/season.png",
                "filter_style/season.png", WBImageLockRes.LockStyle.UNLOCK, mContext.getString(R.string.filter_style_season), false));

        resList.add(initAssetsRes("Sweet", "filter_style/sweet.png",
                "filter_style/sweet.png", WBImageLockRes.LockStyle.UNLOCK, mContext.getString(R.string.filter_style_sweet), false));

        resList.add(initAssetsRes("Fade", "filter_style/fade.png",
                "filter_style/fade.png", WBImageLockRes.LockStyle.UNLOCK, mContext.getString(R.string.filter_style_fade), false));
        resList.add(initAssetsRes("Retro", "filter_style/retro.png",
                "filter_style/retro.png", WBImageLockRes.LockStyle.UNLOCK, mContext.getResources().getString(R.string.filter_style_retro), true));
        resList.add(initAssetsRes("Film", "filter_style/film.png",
                "filter_style/film.png", WBImageLockRes.LockStyle.UNLOCK, mContext.getResources().getString(R.string.filter_style_film), true));
    }

    private WBImageLockRes initAssetsRes(String name, String iconAssetsPath, String imageAssetsPath,
                                         WBImageLockRes.LockStyle style, String showText, boolean showSeekBar) {
        WBImageLockRes res = new WBImageLockRes();
        res.setContext(mContext);
        res.setName(name);
        res.setIconFileName(iconAssetsPath);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageFileName(imageAssetsPath);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setShowText(showText);
        // A stored value means the style was unlocked before
        String value = SettingsStore.getString(mContext, "filter_style", name);
        if (value == null) {
            res.setFuncLockState(style);
        } else {
            res.setFuncLockState(WBImageLockRes.LockStyle.UNLOCK);
        }

        res.setIsShowSeekBar(showSeekBar);

        return res;
    }

    private WBImageLockRes initBaseAssetsRes(String name, String iconAssetsPath, String imageAssetsPath,
                                             String showText, boolean showSeekBar) {
        WBImageLockRes res = new WBImageLockRes();
        res.setContext(mContext);
        res.setName(name);
        res.setIconFileName(iconAssetsPath);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageFileName(imageAssetsPath);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setShowText(showText);
        res.setFuncLockState(WBImageLockRes.LockStyle.UNLOCK);
        res.setIsShowSeekBar(showSeekBar);

        return res;
    }

    /**
     * Stores the name under "filter_style" so later rebuilds also see the style as unlocked.
     * Removing and re-adding the same object at the same position keeps the order unchanged.
     * position must be within the list, or get throws.
     */
    public void unLock(int position) {
        if (destroy)
            initFilterStyleRes();
        WBImageLockRes res = resList.get(position);
        resList.remove(position);
        SettingsStore.putString(mContext, "filter_style", res.getName(), "unLock");
        res.setFuncLockState(WBImageLockRes.LockStyle.UNLOCK);
        resList.add(position, res);
        if (destroy)
            dispose();
    }
}
