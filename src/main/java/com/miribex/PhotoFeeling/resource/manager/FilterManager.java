/*
 * Holds an ordered list of InstaFilterRes filter entries and serves them by index or by name
 * through ResManager. The one-argument constructor leaves filling the list to a subclass's
 * initResList; the two-argument constructor instead fills it from a fixed group picked by a type
 * code and never calls initResList. The three-argument initAssetItem builds plain InstaFilterRes
 * entries, the four-argument one builds AdjustableFilterRes entries that carry a mix value. insert
 * places extra entries at a chosen position.
 */
package com.miribex.PhotoFeeling.resource.manager;

import android.content.Context;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.resource.res.AdjustableFilterRes;

import java.util.ArrayList;
import java.util.List;

import org.aurona.instafilter.res.InstaFilterRes;
import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.ResManager;

public abstract class FilterManager implements ResManager {
    /**
     * Index order here is the order getRes(int) serves and getRes(String) searches.
     */
    protected List<InstaFilterRes> resList = new ArrayList<InstaFilterRes>();
    private Context mContext;

    public FilterManager(Context context) {
        mContext = context;
        // Runs inside the superclass constructor, before the subclass's own field initializers, so
        // an override must not rely on them.
        initResList();
    }

    public FilterManager(Context context, int type) {
        mContext = context;
        // Type codes 1 to 4 and 6 each add one fixed group; any other code, 5 included, leaves the
        // list empty. Only code 4 builds AdjustableFilterRes entries.
        switch (type) {
            case 1:
                resList.add(initAssetItem("C1", "filter/Classic/Gloss.jpg", GPUFilterType.AMARO));
                resList.add(initAssetItem("C2", "filter/Classic/Versa.jpg", GPUFilterType.MAYFAIR));
                resList.add(initAssetItem("C3", "filter/Classic/Listless.jpg", GPUFilterType.RISE));
                resList.add(initAssetItem("C4", "filter/Classic/Icy.jpg", GPUFilterType.HUDSON));
                resList.add(initAssetItem("C5", "filter/Classic/Fade.jpg", GPUFilterType.VALENCIA));
                resList.add(initAssetItem("C6", "filter/Classic/Mild.jpg", GPUFilterType.SIERRA));
                resList.add(initAssetItem("C7", "filter/Classic/Vigour.jpg", GPUFilterType.TOASTER));
                resList.add(initAssetItem("C8", "filter/Classic/Drama.jpg", GPUFilterType.BRANNAN));
                resList.add(initAssetItem("C9", "filter/Classic/Pale.jpg", GPUFilterType.WALDEN));
                resList.add(initAssetItem("C10", "filter/Classic/Passion.jpg", GPUFilterType.HEFE));
                resList.add(initAssetItem("C11", "filter/Classic/Pizazz.jpg", GPUFilterType.NASHVILLE));

                resList.add(initAssetItem("C12", "filter/Classic/Alone.jpg", GPUFilterType.KELVIN));


                break;
            case 2:
                resList.add(initAssetItem("V1", "filter/Era/1970.jpg", GPUFilterType.Y1970));
                resList.add(initAssetItem("V2", "filter/Era/1974.jpg", GPUFilterType.Y1975));
                resList.add(initAssetItem("V3", "filter/Era/1977.jpg", GPUFilterType.Y1977));
                resList.add(initAssetItem("V4", "filter/Film/Agx100.jpg", GPUFilterType.LOFI));
                resList.add(initAssetItem("V5", "filter/Film/Kuc100.jpg", GPUFilterType.XPRO2));
                resList.add(initAssetItem("V6", "filter/Vintage/Weson.jpg", GPUFilterType.EARLYBIRD));
                resList.add(initAssetItem("V7", "filter/Vintage/Lethe.jpg", GPUFilterType.SUTRO));

                break;
            case 3:
                // Several entries in this group share one icon asset but apply different filter
                // types, so an icon does not identify an entry; the name does.
                resList.add(initAssetItem("B1", "filter/BW/Selium.jpg", GPUFilterType.WILLOW));
                resList.add(initAssetItem("B2", "filter/BW/Kopan.jpg", GPUFilterType.INKWELL));
                resList.add(initAssetItem("B3", "filter/BW/BWRetro.jpg", GPUFilterType.BWRetro));
                resList.add(initAssetItem("B4", "filter/BW/Selium.jpg", GPUFilterType.ASHBY));
                resList.add(initAssetItem("B5", "filter/BW/Kopan.jpg", GPUFilterType.CHARMES));
                resList.add(initAssetItem("B6", "filter/BW/Kopan.jpg", GPUFilterType.CLARENDON));
                resList.add(initAssetItem("B7", "filter/BW/Kopan.jpg", GPUFilterType.DOGPATCH));
                resList.add(initAssetItem("B8", "filter/BW/BWRetro.jpg", GPUFilterType.GINGHAM));
                resList.add(initAssetItem("B9", "filter/BW/Kopan.jpg", GPUFilterType.GINZA));

                break;

            case 4:
                // The last argument is each entry's mix value; across this group the values run
                // from 15 to 100.
                resList.add(initAssetItem("L1", "filter/lomo/l1.jpg", GPUFilterType.LOMO1, 40));
                resList.add(initAssetItem("L2", "filter/lomo/l2.jpg", GPUFilterType.LOMO2, 40));
                resList.add(initAssetItem("L3", "filter/lomo/l6.jpg", GPUFilterType.LOMO6, 80));
                resList.add(initAssetItem("L4", "filter/lomo/l6.jpg", GPUFilterType.LOMO8, 45));
                resList.add(initAssetItem("L5", "filter/lomo/l3.jpg", GPUFilterType.LOMO3, 60));
                resList.add(initAssetItem("L6", "filter/lomo/l6.jpg", GPUFilterType.LOMO12, 50));
                resList.add(initAssetItem("L7", "filter/lomo/l6.jpg", GPUFilterType.LOMO16, 15));
                resList.add(initAssetItem("L8", "filter/lomo/l6.jpg", GPUFilterType.LOMO9, 30));
                resList.add(initAssetItem("L9", "filter/lomo/l6.jpg", GPUFilterType.LOMO11, 80));
                resList.add(initAssetItem("L10", "filter/lomo/l5.jpg", GPUFilterType.LOMO5, 80));
                resList.add(initAssetItem("L11", "filter/lomo/l6.jpg", GPUFilterType.LOMO27, 90));
                resList.add(initAssetItem("L12", "filter/lomo/l6.jpg", GPUFilterType.LOMO15, 30));
                resList.add(initAssetItem("L13", "filter/lomo/l6.jpg", GPUFilterType.LOMO13, 100));
                resList.add(initAssetItem("L14", "filter/lomo/l6.jpg", GPUFilterType.LOMO28, 40));
                resList.add(initAssetItem("L15", "filter/lomo/l6.jpg", GPUFilterType.LOMO18, 60));
                resList.add(initAssetItem("L16", "filter/lomo/l6.jpg", GPUFilterType.LOMO20, 70));
                break;
            case 6:
                resList.add(initAssetItem("H1", "filter/halo/h1.jpg", GPUFilterType.HALO4));
                resList.add(initAssetItem("H2", "filter/halo/h2.jpg", GPUFilterType.HALO3));
                resList.add(initAssetItem("H3", "filter/halo/h6.jpg", GPUFilterType.HALO2));
                resList.add(initAssetItem("H4", "filter/halo/h6.jpg", GPUFilterType.HALO7));
                resList.add(initAssetItem("H5", "filter/halo/h3.jpg", GPUFilterType.HALO6));
                resList.add(initAssetItem("H6", "filter/halo/h3.jpg", GPUFilterType.HALO5));
                resList.add(initAssetItem("H7", "filter/halo/h3.jpg", GPUFilterType.HALO1));
                break;
            default:
                break;
        }
    }

    protected abstract void initResList();

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        // Indexes outside 0 to getCount() minus 1 throw IndexOutOfBoundsException from the list.
        return resList.get(index);
    }

    public boolean isRes(String resName) {
        return false;
    }

    /**
     * Linear scan that returns the first entry whose name matches exactly and case-sensitively, or
     * null when none does. A null name throws as soon as the list has an entry to compare.
     */
    public WBRes getRes(String name) {
        InstaFilterRes res = null;
        for (int i = 0; i < resList.size(); i++) {
            res = resList.get(i);
            if (res.getName().compareTo(name) == 0)
                return res;
        }
        return null;
    }

    /**
     * Unlike initAssetItem, takes its context as an argument, loads both icon and blend image from
     * assets and sets no caption.
     */
    protected InstaFilterRes initBlendItem(Context context, String name, String blendImageThumbName, String blendImageName, GPUFilterType filtertype) {
        InstaFilterRes out = new InstaFilterRes();
        out.setContext(context);
        out.setName(name);
        out.setIconFileName(blendImageThumbName);
        out.setIconType(WBRes.LocationType.ASSERT);
        out.setImageFileName(blendImageName);
        out.setImageType(WBRes.LocationType.ASSERT);
        out.setFilterType(filtertype);
        return out;
    }

    /**
     * The icon file is marked FILTERED while the image type is ASSERT. The entry is captioned with
     * its own name in black on 0xaaffffff, which is white at alpha 0xaa, 170 of 255.
     */
    protected InstaFilterRes initAssetItem(String name, String blendname, GPUFilterType filtertype) {
        InstaFilterRes out = new InstaFilterRes();
        out.setContext(mContext);
        out.setName(name);
        out.setFilterType(filtertype);
        out.setIconFileName(blendname);
        out.setIconType(WBRes.LocationType.FILTERED);
        out.setImageType(WBRes.LocationType.ASSERT);

        out.setShowText(name);
        out.setIsShowText(true);
        out.setTextColor(mContext.getResources().getColor(R.color.black));
        out.setTextBgColor(0xaaffffff);


        return out;
    }

    /**
     * Builds the same entry as the three-argument overload but as an AdjustableFilterRes, and also
     * stores mix.
     */
    protected AdjustableFilterRes initAssetItem(String name, String filename, GPUFilterType filtertype, int mix) {
        AdjustableFilterRes out = new AdjustableFilterRes();
        out.setContext(mContext);
        out.setName(name);
        out.setFilterType(filtertype);
        out.setIconFileName(filename);
        out.setIconType(WBRes.LocationType.FILTERED);
        out.setImageType(WBRes.LocationType.ASSERT);

        out.setShowText(name);
        out.setIsShowText(true);
        out.setTextColor(mContext.getResources().getColor(R.color.black));
        out.setTextBgColor(0xaaffffff);
        out.setMix(mix);
        return out;
    }

    /**
     * index may range from 0 to getCount(); the entry goes before the one now at index, and
     * anything outside that range makes the list throw.
     */
    public void insert(InstaFilterRes res, int index) {
        resList.add(index, res);
    }
}
