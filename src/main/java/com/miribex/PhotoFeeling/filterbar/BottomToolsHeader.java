/*
 * A header bar view that inflates a layout with three text tabs, three icon tabs and cancel/OK
 * buttons, and reports each tap to a single listener as a ClickType. All eight views are keyed in
 * one map to their ClickType, so one shared click handler can tell them apart. The handler records
 * the tapped type through setViewState before notifying. setViewState highlights the chosen icon
 * tab with one of two drawable sets picked by iconStyle. setBtnClickable separately enables or
 * dims the middle and right icons and the OK button.
 */
package com.miribex.PhotoFeeling.filterbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;

import java.util.HashMap;
import java.util.Map;

public class BottomToolsHeader extends FrameLayout {
    /**
     * Null until setOnBottomToolsHeaderClickListener is called; clicks with no listener still
     * update the view state.
     */
    OnToolClickListener clickListener;
    private ImageView btnCancel;
    private ImageView btnOk;
    /**
     * Last type passed to setViewState, including non-icon types such as OK, since it is assigned
     * after the switch whatever the type.
     */
    private ClickType clickType;
    private ImageView ivLeft;
    private ImageView ivMid;
    private ImageView ivRight;
    private IconStyle iconStyle;
    /**
     * Lets the shared click handler translate the tapped view back into its ClickType.
     */
    private Map<View, ClickType> viewTypeMap;
    private TextView tvLeft;
    private TextView tvMid;
    private TextView tvRight;

    public BottomToolsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // iconStyle and clickType must be set before initViews, because initViews calls
        // setViewState, which reads iconStyle to choose drawables.
        iconStyle = IconStyle.TEMPLATE;
        clickType = ClickType.IV_LEFT;
        initViews();
    }

    public BottomToolsHeader(Context context) {
        super(context);
        iconStyle = IconStyle.TEMPLATE;
        clickType = ClickType.IV_LEFT;
        initViews();
    }

    public BottomToolsHeader(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        iconStyle = IconStyle.TEMPLATE;
        clickType = ClickType.IV_LEFT;
        initViews();
    }

    private void initViews() {
        ((LayoutInflater) getContext().getSystemService(
                "layout_inflater")).inflate(R.layout.topbar_bot_tools,
                this, true);
        tvLeft = (TextView) findViewById(R.id.tv_left);
        tvMid = (TextView) findViewById(R.id.tv_mid);
        tvRight = (TextView) findViewById(R.id.tv_right);
        ivLeft = (ImageView) findViewById(R.id.iv_left);

        ivMid = (ImageView) findViewById(R.id.iv_mid);
        ivRight = (ImageView) findViewById(R.id.iv_right);

        btnCancel = (ImageView) findViewById(R.id.btn_cancel);
        btnOk = (ImageView) findViewById(R.id.btn_ok);

        viewTypeMap = new HashMap<>();
        viewTypeMap.put(tvLeft, ClickType.LEFT);
        viewTypeMap.put(tvMid, ClickType.MID);
        viewTypeMap.put(tvRight, ClickType.RIGHT);
        viewTypeMap.put(ivLeft, ClickType.IV_LEFT);
        viewTypeMap.put(ivMid, ClickType.IV_MID);
        viewTypeMap.put(ivRight, ClickType.IV_RIGHT);
        viewTypeMap.put(btnCancel, ClickType.CANSEL);
        viewTypeMap.put(btnOk, ClickType.OK);

        // Listeners can only be bound once the map is filled, since the loop iterates its keys.
        bindClickListeners();
        setViewState(ClickType.IV_LEFT);
        // Runs after setViewState, so the middle and right icons end up with their no-focus
        // drawables rather than the ones setViewState just set.
        setBtnClickable(false);
    }

    private void bindClickListeners() {
        for (final View v : viewTypeMap.keySet()) {
            v.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // The onClick parameter shadows the loop variable; the lookup uses the view
                    // that was actually tapped.
                    ClickType type = viewTypeMap.get(v);
                    // A repeated OK/Cancel click only notifies; everything else updates the state first
                    if (clickType == type && (type == ClickType.OK || type == ClickType.CANSEL)) {
                        if (clickListener != null) {
                            clickListener.onToolClicked(type);
                        }
                    } else {
                        // For OK, Cancel and text tabs this changes no background but still
                        // records the type, so a second consecutive OK or Cancel tap takes the
                        // branch above.
                        setViewState(type);
                        if (clickListener != null) {
                            clickListener.onToolClicked(type);
                        }
                    }
                }
            });
        }
    }

    /**
     * Enabling always sets the middle and right icons to the unselected template drawables,
     * whatever iconStyle or the current selection. A highlighted middle or right icon therefore
     * shows as unselected until setViewState runs again.
     */
    public void setBtnClickable(boolean bool) {
        this.ivMid.setClickable(bool);
        this.ivRight.setClickable(bool);
        this.btnOk.setClickable(bool);

        if (bool) {
            ivMid.setBackgroundResource(R.drawable.collage_temp_w);
            ivRight.setBackgroundResource(R.drawable.collage_adjust_w);
            btnOk.setImageResource(R.drawable.xml_top_ok);
        } else {
            ivMid.setBackgroundResource(R.drawable.temp_no_focus);
            ivRight.setBackgroundResource(R.drawable.adjuest_no_focus);
            btnOk.setImageResource(R.drawable.collage_ok_nofocus);
        }
    }

    public void setIconStyle(IconStyle iconStyle) {
        this.iconStyle = iconStyle;
        // Switching style always resets the selection to the left icon, drawn with the new style's
        // drawables.
        setViewState(ClickType.IV_LEFT);
    }

    /**
     * Hides only the three icon tabs; text tabs and the cancel/OK buttons stay visible.
     */
    public void setInVisiImageView() {
        this.ivMid.setVisibility(View.GONE);
        this.ivLeft.setVisibility(View.GONE);
        this.ivRight.setVisibility(View.GONE);
    }

    public void setOnBottomToolsHeaderClickListener(
            OnToolClickListener listener) {
        this.clickListener = listener;
    }

    public void setViewState(ClickType type) {
        // Example: IV_MID under TEMPLATE gives collage_photo_w, collage_temp and collage_adjust_w,
        // so only the middle icon uses its selected drawable.
        if (iconStyle == IconStyle.TEMPLATE) {
            switch (type) {
                // Types other than the three icons fall here and leave all backgrounds unchanged.
                default:
                    break;
                case IV_LEFT:
                    ivLeft.setBackgroundResource(R.drawable.collage_photo);
                    ivMid.setBackgroundResource(R.drawable.collage_temp_w);
                    ivRight.setBackgroundResource(R.drawable.collage_adjust_w);
                    break;
                case IV_MID:
                    ivLeft.setBackgroundResource(R.drawable.collage_photo_w);
                    ivMid.setBackgroundResource(R.drawable.collage_temp);
                    ivRight.setBackgroundResource(R.drawable.collage_adjust_w);
                    break;
                case IV_RIGHT:
                    ivLeft.setBackgroundResource(R.drawable.collage_photo_w);
                    ivMid.setBackgroundResource(R.drawable.collage_temp_w);
                    ivRight.setBackgroundResource(R.drawable.collage_adjust);
                    break;

            }
            this.clickType = type;
        } else {
            // Any style other than TEMPLATE, that is BLUR, uses the blur/color/background drawable
            // set.
            switch (type) {
                default:
                    break;
                case IV_LEFT:
                    ivLeft.setBackgroundResource(R.drawable.collage_blur_select);
                    ivMid.setBackgroundResource(R.drawable.collage_color);
                    ivRight.setBackgroundResource(R.drawable.collage_bg);
                    break;
                case IV_MID:
                    ivLeft.setBackgroundResource(R.drawable.collage_blur);
                    ivMid.setBackgroundResource(R.drawable.collage_color_select);
                    ivRight.setBackgroundResource(R.drawable.collage_bg);
                    break;
                case IV_RIGHT:
                    ivLeft.setBackgroundResource(R.drawable.collage_blur);
                    ivMid.setBackgroundResource(R.drawable.collage_color);
                    ivRight.setBackgroundResource(R.drawable.collage_bg_select);
                    break;

            }
            this.clickType = type;
        }
    }

    /**
     * CANSEL and OK map to the buttons, LEFT/MID/RIGHT to the text tabs, IV_* to the icon tabs.
     */
    public static enum ClickType {
        CANSEL, OK, LEFT, MID, RIGHT,
        IV_LEFT, IV_MID, IV_RIGHT;
    }

    public static enum IconStyle {
        TEMPLATE, BLUR
    }

    public static abstract interface OnToolClickListener {
        public abstract void onToolClicked(ClickType type);
    }
}
