/*
 * Holds an ordered list of image resources served by position, and pairs each resource with a
 * selection wrapper that is created on first request and kept in a map keyed by that resource. The
 * wrapper takes its icon from the resource itself, or, for online icons, from the image loader
 * through getImageBitmapFromCache. Subclasses construct it through the protected constructor and
 * fill the list, for example with asset entries from initAssetsRes; clear drops both the list and
 * every wrapper.
 */
package com.miribex.PhotoFeeling.resource.manager;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aurona.lib.onlineImage.OnlineImageLoader;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.ResManager;

public class StickerManager implements ResManager{

    protected Context mContext;

    protected StickerManager(Context context) {
        mContext = context;
    }

    private List<WBImageRes> resList = new ArrayList<WBImageRes>();
    /**
     * Keyed by the resource rather than its index, so a wrapper keeps its selection when items
     * shift; lookups rely on the equals and hashCode of WBRes.
     */
    private Map<WBRes, WBResSelect> selects = new HashMap<WBRes, WBResSelect>();

    public Context getContext() {
        return mContext;
    }

    public void addItem(int weight, WBImageRes stickerRes){
        // weight is a list index from 0 to size; any other value makes ArrayList throw. With three
        // items, addItem(0, r) puts r first and moves the others to positions 1 to 3.
        resList.add(weight, stickerRes);
    }

    public void addItem(WBImageRes stickerRes){
        resList.add(stickerRes);
    }

    public void removeItem(int weight){
        // Later items shift left by one, but the removed resource's wrapper stays in selects until
        // clear.
        resList.remove(weight);
    }

    public void clear(){
        resList.clear();
        selects.clear();
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    public WBRes getRes(String key) {
        // Lookup by key is not supported here: this always returns null, and isRes always returns
        // false.
        return null;
    }

    public boolean isRes(String key) {
        return false;
    }

    @Override
    public WBRes getRes(int position) {
        return resList.get(position);
    }

    public WBResSelect getResWBResSelect(int i)
    {
        // One wrapper per resource, so its selection survives the grid rebinding the cell.
        WBRes res = resList.get(i);
        WBResSelect select = selects.get(res);
        if (select == null) {
            select = new WBResSelect(res);
            selects.put(res, select);
        }
        return select;
    }

    public class WBResSelect
    {
        private boolean isSelected = false;
        public WBRes mWBRes;
        public WBResSelect(WBRes wbRes)
        {
            mWBRes = wbRes;
        }
        public Bitmap getIconBitmap()
        {
            // Online icons are fetched with the icon file name used as the URL; all other location
            // types let the resource build its own bitmap.
            if(mWBRes.getIconType() == WBRes.LocationType.ONLINE){
                return getImageBitmapFromCache(mWBRes.getIconFileName());
            }
            return mWBRes.getIconBitmap();
        }
        public boolean isSelected()
        {
            return isSelected;
        }
        public void setSelected(boolean isSelected){
            this.isSelected = isSelected;
        }
    }

    public Bitmap getImageBitmapFromCache(String url)
    {
        OnlineImageLoader fl = new OnlineImageLoader();
        // Returns whatever loadImage returns straight away; both listener callbacks here do
        // nothing.
        return fl.loadImage(getContext(), url, new OnlineImageLoader.ImageLoadListener() {
            @Override
            public void imageLoadedError(Exception e)
            {
            }

            @Override
            public void imageLoaded(Bitmap bitmap)
            {
                {
                }
            }
        });
    }

    protected WBImageRes initAssetsRes(String name, String assetfile){
        WBImageRes imgRes = new WBImageRes();
        imgRes.setContext(mContext);
        imgRes.setName(name);
        // Marks the icon as asset-located, so the resource reads assetfile from the app's assets
        // through the context set above.
        imgRes.setIconType(WBRes.LocationType.ASSERT);
        imgRes.setIconFileName(assetfile);
        return imgRes;
    }
}
