// Stand-in for the picker's promoted-app ad view: it never loads an ad, so it stays hidden and a click does nothing.
package com.miribex.libadphotoselect.photoselect;

import android.content.Context;
import android.view.View;

public class ViewAdPhotoAd extends View {

    public ViewAdPhotoAd(Context context, PhotoGalleryAdapter.ViewType viewType) {
        super(context);
        setVisibility(GONE);
    }

    public void setPhotoColumn(int columns, int spacingPx) {
    }

    public void setPhotoAdContent(PhotoAdObject adObject) {
    }

    public void showAd() {
    }

    public void performAdClick() {
    }
}
