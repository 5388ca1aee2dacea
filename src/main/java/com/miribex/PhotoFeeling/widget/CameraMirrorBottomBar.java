/*
 * Holds a row of mirror buttons: one general mirror button and six style buttons numbered 1 to 6.
 * A style click first reports its number through selectMirrorStyle when a listener is set. It then
 * calls setCurBottomBarMode with the same number, which swaps that button to its "_select"
 * drawable. The mirror button only calls clickMirror and leaves all icons as they are.
 * setCurBottomBarMode is public, so the highlight can also be set from outside without reporting
 * anything.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.PhotoFeeling.R;

public class CameraMirrorBottomBar extends LinearLayout {

    /**
     * selectMirrorStyle receives the number, 1 to 6, of the style button pressed; clickMirror is
     * called when the general mirror button is pressed.
     */
    public interface MirrorStyleListener {

        public void selectMirrorStyle(int styleIndex);
        public void clickMirror();
    }

    private ImageView mirrorButton;
    private ImageView lrButton;
    private ImageView tbButton;
    private ImageView lrThinButton;
    private ImageView threeButton;
    private ImageView fourButton;
    private ImageView tbInvertedButton;
    private MirrorStyleListener styleListener;

    public CameraMirrorBottomBar(Context context) {
        super(context);
        initViews();
    }

    public CameraMirrorBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_camera_mirror_bottom_bar,this,true);

        mirrorButton = (ImageView)findViewById(R.id.img_camera_mirror);
        lrButton = (ImageView)findViewById(R.id.img_camera_lr);
        tbButton = (ImageView)findViewById(R.id.img_camera_tb);
        lrThinButton = (ImageView)findViewById(R.id.img_camera_lr_thin);
        threeButton = (ImageView)findViewById(R.id.img_camera_three);
        fourButton = (ImageView)findViewById(R.id.img_camera_four);
        tbInvertedButton = (ImageView)findViewById(R.id.img_camera_tb_inverted);

        mirrorButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(styleListener != null) {
                    styleListener.clickMirror();
                }
            }
        });
        // Numbering used by every listener below and by setCurBottomBarMode: 1 lr, 2 tb, 3
        // lr_thin, 4 three, 5 four, 6 tb_inverted.
        lrButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(styleListener != null) {
                    styleListener.selectMirrorStyle(1);
                }
                // The icon is updated even when no listener is set.
                setCurBottomBarMode(1);
            }
        });
        tbButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(styleListener != null) {
                    styleListener.selectMirrorStyle(2);
                }
                setCurBottomBarMode(2);
            }
        });
        lrThinButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(styleListener != null) {
                    styleListener.selectMirrorStyle(3);
                }
                setCurBottomBarMode(3);
            }
        });
        threeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(styleListener != null) {
                    styleListener.selectMirrorStyle(4);
                }
                setCurBottomBarMode(4);
            }
        });
        fourButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(styleListener != null) {
                    styleListener.selectMirrorStyle(5);
                }
                setCurBottomBarMode(5);
            }
        });
        tbInvertedButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(styleListener != null) {
                    styleListener.selectMirrorStyle(6);
                }
                setCurBottomBarMode(6);
            }
        });
    }

    /**
     * Puts the six style buttons back to their plain drawables; the mirror button's image is never
     * changed here.
     */
    public void resetIcons() {
        lrButton.setImageResource(R.drawable.img_camera_tool_lr);
        tbButton.setImageResource(R.drawable.img_camera_tool_tb);
        lrThinButton.setImageResource(R.drawable.img_camera_tool_lr_thin);
        threeButton.setImageResource(R.drawable.img_camera_tool_three);
        fourButton.setImageResource(R.drawable.img_camera_tool_four);
        tbInvertedButton.setImageResource(R.drawable.img_camera_tool_tb_inverted);

    }

    /**
     * Replaces any earlier listener; with null, all callbacks stop while icon updates continue.
     */
    public void setCameraStyleListener(MirrorStyleListener listener) {
        styleListener = listener;
    }

    /**
     * Resets every icon first, so at most one button shows a selected drawable. For example, mode
     * 4 leaves only threeButton selected, while 0 or any number above 6 leaves none selected.
     */
    public void setCurBottomBarMode(int mode) {
        resetIcons();
        if (mode == 1)
            lrButton.setImageResource(R.drawable.img_camera_tool_lr_select);
        else if (mode == 2)
            tbButton.setImageResource(R.drawable.img_camera_tool_tb_select);
        else if (mode == 3)
            lrThinButton.setImageResource(R.drawable.img_camera_tool_lr_thin_select);
        else if (mode == 4) {
            threeButton.setImageResource(R.drawable.img_camera_tool_three_select);
        }
        else if (mode == 5) {
            fourButton.setImageResource(R.drawable.img_camera_tool_four_select);
        }
        else if (mode == 6) {
            tbInvertedButton.setImageResource(R.drawable.img_camera_tool_tb_inverted_select);
        }
    }
}
