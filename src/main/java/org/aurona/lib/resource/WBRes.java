/*
 * Describes one list entry: a name, an optional label with text and background colours, and an
 * icon with a location type. getIconBitmap loads the icon through loadBitmap. loadBitmap reads
 * only ASSERT files from the assets, when a context is set, and CACHE files from a path. FILTERED
 * icons are marked for asynchronous delivery; in this class getAsyncIconBitmap simply passes
 * getIconBitmap's result to the listener.
 */
package org.aurona.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;

import org.aurona.lib.bitmap.BitmapUtil;

/**
 * One entry of a resource list: a name, an optional label and an icon that lives in the assets,
 * in a file, or is made later (FILTERED).
 */
public class WBRes {
    public enum LocationType {
        RES, ASSERT, ONLINE, CACHE, FILTERED
    }

    /**
     * Needed only for ASSERT loading, and set through setContext.
     */
    protected Context context;
    private String name;
    private String showText;
    private boolean isShowText = false;
    private int textColor = 0;
    private int textBgColor = 0;
    /**
     * Records that a background colour was set, so a colour of 0 can be told apart from none.
     */
    private boolean isSetTextBgColor = false;
    private String iconFileName;
    private LocationType iconType;

    public void setContext(Context context) {
        this.context = context;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public boolean getIsShowText() {
        return isShowText;
    }

    public void setIsShowText(boolean isShowText) {
        this.isShowText = isShowText;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextBgColor() {
        return textBgColor;
    }

    public void setTextBgColor(int textBgColor) {
        this.textBgColor = textBgColor;
        this.isSetTextBgColor = true;
    }

    public boolean isSetTextBgColor() {
        return isSetTextBgColor;
    }

    public String getIconFileName() {
        return iconFileName;
    }

    public void setIconFileName(String iconFileName) {
        this.iconFileName = iconFileName;
    }

    public LocationType getIconType() {
        return iconType;
    }

    public void setIconType(LocationType iconType) {
        this.iconType = iconType;
    }

    /**
     * A new bitmap on every call (callers recycle it), or null when the icon is made
     * asynchronously or cannot be read.
     */
    public Bitmap getIconBitmap() {
        return loadBitmap(iconType, iconFileName);
    }

    /** True when the icon comes through getAsyncIconBitmap only. */
    public boolean getAsyncIcon() {
        return iconType == LocationType.FILTERED;
    }

    public void getAsyncIconBitmap(AsyncIconListener listener) {
        // Calls the listener at once on the caller's thread; for FILTERED this delivers null,
        // since loadBitmap knows no such type.
        listener.postIcon(getIconBitmap());
    }

    public boolean isCircle() {
        return false;
    }

    public void dispose() {
    }

    /** Reads an asset (ASSERT) or a local file (CACHE) as a new bitmap. */
    protected Bitmap loadBitmap(LocationType type, String fileName) {
        // A null or empty file name gives null before any type is checked.
        if (fileName == null || fileName.length() == 0) {
            return null;
        }
        if (type == LocationType.ASSERT && context != null) {
            return BitmapUtil.loadAssetBitmap(context.getResources(), fileName);
        }
        if (type == LocationType.CACHE) {
            return BitmapUtil.decodeFile(fileName);
        }
        // RES, ONLINE and FILTERED, and ASSERT without a context, all end here.
        return null;
    }
}
