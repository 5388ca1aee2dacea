/*
 * A top bar that inflates view_top_bar into itself and owns a light-line image that can sweep
 * sideways on demand. setStartAnimon runs a translate animation whose listener shows the line
 * partway through and hides it again when the sweep ends.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miribex.PhotoFeeling.R;
import org.aurona.lib.screen.ScreenUtil;

public class TopBar extends LinearLayout {
    /**
     * Created with the constructing thread's looper; it runs the delayed step that makes the line
     * visible.
     */
    Handler handler = new Handler();
    TranslateAnimation lightAnimation;


    private ImageView lightLine;

    public TopBar(Context context) {
        super(context);
        initView(context);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        LayoutInflater inflater = LayoutInflater.from(context);

        View layout = inflater.inflate(R.layout.view_top_bar, null);
        this.addView(layout, params);
        lightLine = (ImageView) findViewById(R.id.iv_light_line);
        lightLine.setVisibility(View.INVISIBLE);
        lightLine.setAlpha(0.7f);
        lightAnimation = new TranslateAnimation(0, ScreenUtil.dip2px(getContext(), 50f), 0, 0);
        lightAnimation.setDuration(400);
        lightAnimation.setInterpolator(new AccelerateInterpolator());
        lightAnimation.setRepeatCount(4);
        lightAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The line becomes visible 500 ms after the start, so it stays hidden through the
                // whole first 400 ms pass and shows from partway into the second until
                // onAnimationEnd hides it at 2000 ms.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lightLine.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                lightLine.setVisibility(View.INVISIBLE);
            }
        });
    }

    public void setStartAnimon() {
        lightLine.startAnimation(lightAnimation);
    }
}
