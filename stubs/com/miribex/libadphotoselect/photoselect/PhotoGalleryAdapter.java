// Stand-in for the picker's ad gallery adapter: only its ad layout types are used.
package com.miribex.libadphotoselect.photoselect;

public class PhotoGalleryAdapter {

    public enum ViewType {
        BANNER_AD_VIEW_TYPE, SMALL_AD_VIEW_TYPE, BIG_AD_VIEW_TYPE
    }
}
