// Stand-in for the maker's app-recommendation panel: the name and pitch with OK and Cancel.
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainRecomendView extends LinearLayout {

    public interface OnMainRecomendListener {
        void onMainRecOkClick();

        void onMainRecCanceClick();
    }

    private TextView nameView;
    private TextView descView;
    private OnMainRecomendListener listener;

    public MainRecomendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.argb(220, 0, 0, 0));
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        descView = new TextView(context);
        descView.setTextColor(Color.WHITE);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMainRecOkClick();
                }
            }
        });
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMainRecCanceClick();
                }
            }
        });
        addView(nameView);
        addView(descView);
        addView(ok);
        addView(cancel);
    }

    public void setAppName(int resId) {
        nameView.setText(resId);
    }

    public void setDesc(int resId) {
        descView.setText(resId);
    }

    public void setOnMainRecomendListener(OnMainRecomendListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
    }
}
