/*
 * Extends WBRes with a second image, its location type and a fit type, and loads that image
 * through the same loadBitmap as the icon.
 */
package org.aurona.lib.resource;

import android.content.Context;
import android.graphics.Bitmap;

/** A resource with an image besides its icon, and how the image fills its place. */
public class WBImageRes extends WBRes {
    public enum FitType {
        TITLE, SCALE
    }

    private String imageFileName;
    protected LocationType imageType;
    /**
     * SCALE unless setScaleType chooses otherwise.
     */
    private FitType fitType = FitType.SCALE;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public LocationType getImageType() {
        return imageType;
    }

    public void setImageType(LocationType imageType) {
        this.imageType = imageType;
    }

    public FitType getFitType() {
        return fitType;
    }

    public void setScaleType(FitType fitType) {
        this.fitType = fitType;
    }

    /** ONLINE images are local only once downloaded; the others always are. */
    public boolean isImageResInLocal(Context context) {
        // Decided by the type alone: false for ONLINE and true for every other type.
        return imageType != LocationType.ONLINE;
    }

    /** The image as a new bitmap, or null when its file name is empty or it is not local. */
    public Bitmap getLocalImageBitmap() {
        // Only ASSERT with a context set, and CACHE, produce a bitmap; every other type gives
        // null.
        return loadBitmap(imageType, imageFileName);
    }
}
