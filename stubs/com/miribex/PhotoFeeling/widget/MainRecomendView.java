// Stand-in for the maker's app-promotion panel: promotes no app and shows nothing.
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MainRecomendView extends FrameLayout {

    public interface OnMainRecomendListener {
        void onMainRecOkClick();

        void onMainRecCanceClick();
    }

    public MainRecomendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAppName(int strRes) {
    }

    public void setDesc(int strRes) {
    }

    public void setOnMainRecomendListener(OnMainRecomendListener listener) {
    }

    public void release() {
    }
}
