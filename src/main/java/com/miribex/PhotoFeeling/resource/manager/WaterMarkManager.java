/*
 * Process-wide singleton that builds a fixed list of asset-based watermark resources and serves
 * them by position. getInstance creates it once from the application context, and the constructor
 * fills the list at once. update rebuilds the list in place, and dispose empties it and drops the
 * instance so the next getInstance starts over with a fresh one.
 */
package com.miribex.PhotoFeeling.resource.manager;

import android.content.Context;

import com.miribex.PhotoFeeling.resource.res.WatermarkRes;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.resource.WBImageRes;
import org.aurona.lib.resource.WBRes;
import org.aurona.lib.resource.manager.ResManager;

public class WaterMarkManager implements ResManager{

    private Context mContext;
    private List<WBImageRes> resList = new ArrayList<WBImageRes>();

    private static WaterMarkManager self = null;

    public static WaterMarkManager getInstance(Context context)
    {
        if(self == null)
        {
            // The application context is stored, so the singleton does not hold on to a single
            // screen's context.
            self = new WaterMarkManager(context.getApplicationContext());
        }
        return self;
    }

    private WaterMarkManager(Context context){
        mContext = context;
        initData();
    }

    public void dispose(){
        resList.clear();
        if(self != null){
              // Callers still holding the old instance now see an empty list, while the next
              // getInstance creates and fills a new one.
              self = null;
        }
    }

    public void update(){
        initData();
    }

    private WBImageRes initAssetFile(String name,String thumb,String image,int sizeRatio){
        WatermarkRes watermarkRes = new WatermarkRes();
        watermarkRes.setName(name);
        watermarkRes.setContext(mContext);
        watermarkRes.setIconType(WBRes.LocationType.ASSERT);
        watermarkRes.setIconFileName(thumb);
        watermarkRes.setImageFileName(image);
        watermarkRes.setImageType(WBRes.LocationType.ASSERT);
        watermarkRes.setSizeRatio(sizeRatio);
        return watermarkRes;
    }

    private void initData(){
        // Clearing first keeps update from appending a second copy of every entry.
        resList.clear();
        if("0" != null && Integer.valueOf("0").intValue() == 0){
            // The condition always holds, so W0 always comes first; it has an icon but an empty
            // image file name.
            resList.add(initAssetFile("W0","watermark/W0.png","",4));
        }
        // Adds W1 to W11, each using the same file for icon and image (i = 3 gives
        // "watermark/W3.png"), for twelve items in all.
        for(int i = 1;i < 12;i++){
            resList.add(initAssetFile("W" + String.valueOf(i),"watermark/W" + String.valueOf(i) + ".png","watermark/W" + String.valueOf(i) + ".png",4));
        }
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    public WBRes getRes(String key) {
        return null;
    }

    public boolean isRes(String key) {
        return false;
    }

    @Override
    public WBRes getRes(int position) {
        return resList.get(position);
    }

}
