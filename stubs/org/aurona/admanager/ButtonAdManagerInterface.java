// Stand-in for the maker's button-ad manager contract.
package org.aurona.admanager;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public interface ButtonAdManagerInterface {

    enum IconStyle {
        CIRCLE, SQUARE
    }

    boolean getIsSuccess();

    void loadAd();

    void setNextButtonAdManager(ButtonAdManagerInterface manager);

    ButtonAdManagerInterface getNextButtonAdManager();

    void setButtonAdLoadSuccessListener(ButtonAdLoadSuccessListener listener);

    void onClick(String className);

    void showAd(Activity activity, ImageView iconView, View clickView, TextView titleText);

    String getClassName();

    void setIconStyle(IconStyle style);

    void dispose();
}
