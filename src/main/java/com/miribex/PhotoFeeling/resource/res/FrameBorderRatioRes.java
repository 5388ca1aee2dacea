/*
 * Describes one frame ratio choice: a name, the FrameBorderManager shape it applies and the asset
 * path of its icon.
 */
package com.miribex.PhotoFeeling.resource.res;

import android.graphics.Bitmap;

import com.miribex.PhotoFeeling.Border.Resource.FrameBorderManager;
import org.aurona.lib.bitmap.asset.AssetBitmapLoader;

public class FrameBorderRatioRes {
    private String name;
    private FrameBorderManager.FrameShape shape;
    private String iconPath;

    public FrameBorderManager.FrameShape getFrameShape() {
        return shape;
    }

    /**
     * Loads the icon from assets on each call and returns null when the path is empty; setIconPath
     * must have been called first.
     */
    public Bitmap getIcon() {
        if (!iconPath.equals("")) {
            return AssetBitmapLoader.load(iconPath);
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public void setFrameShape(FrameBorderManager.FrameShape shape) {
        this.shape = shape;
    }

    public void setIconPath(String p) {
        this.iconPath = p;
    }

    public void setName(String n) {
        name = n;
    }
}
