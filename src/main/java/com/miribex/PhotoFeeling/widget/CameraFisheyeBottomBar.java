/*
 * Offers a choice of fisheye styles, highlights the chosen option and reports it to one listener.
 * Each option view's click goes to onClick, which maps the view id to a FisheyeStyle, redraws the
 * selection through applyStyle and then notifies the listener set by
 * setOnFisheyeStyleChangeListener. applyStyle can also be called directly to set the selection
 * without notifying anyone.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.miribex.PhotoFeeling.R;

public class CameraFisheyeBottomBar extends LinearLayout implements View.OnClickListener {

    /**
     * The styles follow the order of the option views ly_fisheye1 to ly_fisheye4 and of their
     * backgrounds bg_fisheye1 to bg_fisheye4.
     */
    public enum  FisheyeStyle{
        FISHEYE_NORMAL,
        FISHEYE_BLACK,
        FISHEYE_WHITE,
        FISHEYE_BLUR,
    }


    public interface FisheyeStyleListener {
        public void onFisheyeStyleChange(FisheyeStyle style);
    }

    View normalOption;
    View blackOption;
    View whiteOption;
    View blurOption;
    private FisheyeStyleListener styleListener;


    public CameraFisheyeBottomBar(Context context) {
        super(context);
        initViews();

    }

    public CameraFisheyeBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews()  {
        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.bottombar_camera_fisheye,this,true);

        normalOption = findViewById(R.id.ly_fisheye1);
        normalOption.setOnClickListener(this);
        blackOption = findViewById(R.id.ly_fisheye2);
        blackOption.setOnClickListener(this);
        whiteOption = findViewById(R.id.ly_fisheye3);
        whiteOption.setOnClickListener(CameraFisheyeBottomBar.this);
        blurOption = findViewById(R.id.ly_fisheye4);
        blurOption.setOnClickListener(this);
        // The blur option is removed from the layout at start, so only three options can be
        // clicked unless it is shown again.
        blurOption.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Without a listener a click changes nothing, not even the highlighted option.
        if(styleListener!=null) {
            FisheyeStyle style;
            switch (v.getId()){
                case R.id.ly_fisheye1:
                    style = FisheyeStyle.FISHEYE_NORMAL;
                    break;
                case R.id.ly_fisheye2:
                    style = FisheyeStyle.FISHEYE_BLACK;
                    break;
                case R.id.ly_fisheye3:
                    style = FisheyeStyle.FISHEYE_WHITE;
                    break;
                case R.id.ly_fisheye4:
                    style = FisheyeStyle.FISHEYE_BLUR;
                    break;
                // Any id that is not one of the four options falls back to FISHEYE_BLACK.
                default:
                    style = FisheyeStyle.FISHEYE_BLACK;
                    break;
            }
            applyStyle(style);
            if (styleListener != null) {
                styleListener.onFisheyeStyleChange(style);
            }
        }
    }

    /**
     * Shows all four background views, then hides the one for the given style, so exactly one is
     * invisible. For example, FISHEYE_WHITE leaves bg_fisheye3 hidden and the other three shown.
     */
    public void applyStyle(FisheyeStyle style){
        findViewById(R.id.bg_fisheye1).setVisibility(View.VISIBLE);
        findViewById(R.id.bg_fisheye2).setVisibility(View.VISIBLE);
        findViewById(R.id.bg_fisheye3).setVisibility(View.VISIBLE);
        findViewById(R.id.bg_fisheye4).setVisibility(View.VISIBLE);

        switch (style) {
            case FISHEYE_NORMAL:
                findViewById(R.id.bg_fisheye1).setVisibility(View.INVISIBLE);
                break;
            case FISHEYE_BLACK:
                findViewById(R.id.bg_fisheye2).setVisibility(View.INVISIBLE);
                break;
            case FISHEYE_WHITE:
                findViewById(R.id.bg_fisheye3).setVisibility(View.INVISIBLE);
                break;
            case FISHEYE_BLUR:
                findViewById(R.id.bg_fisheye4).setVisibility(View.INVISIBLE);
                break;
        }
    }

    public void setOnFisheyeStyleChangeListener(FisheyeStyleListener listener) {
        styleListener = listener;
    }
}
