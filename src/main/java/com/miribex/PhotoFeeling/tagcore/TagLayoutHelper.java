/*
 * Builds a small horizontal tag view inside a caller-supplied LinearLayout and hands it back
 * through ResultCallback. The tag is a dot plus a white 15sp text label on a bubble background.
 * Each show method first posts the build work to a Handler, then posts the callback 200 ms later
 * on the same Handler, so the build runs before the callback. The built layout is kept in the
 * shared tagLayout field, which the callback reads only when it fires.
 */
package com.miribex.PhotoFeeling.tagcore;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;

import org.aurona.lib.screen.ScreenUtil;

public class TagLayoutHelper {

    /**
     * Container that every show call empties and refills; it also supplies the Context for the
     * views created inside it.
     */
    private LinearLayout parentLayout;
    /**
     * Layout from the latest build, replaced on every show call; a callback still pending when
     * another show call builds a new tag delivers that newer layout.
     */
    LinearLayout tagLayout;
    private Context context;
    /**
     * Created in the constructor, so it posts to the Looper of the thread that constructs this
     * helper; on a thread without a Looper, new Handler() throws.
     */
    private Handler handler;


    public TagLayoutHelper(LinearLayout parentLayout) {
        this.parentLayout = parentLayout;
        context = parentLayout.getContext();
        handler = new Handler();
    }


    /**
     * Left variant: the dot comes first, and the text follows with a 5dp left margin on the
     * img_tag_bg background.
     */
    public void showLeftTag(final CharSequence name, final ResultCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (parentLayout != null) {
                    // Clearing first keeps only one tag in the parent at a time.
                    parentLayout.removeAllViews();

                    tagLayout = new LinearLayout(parentLayout.getContext());
                    tagLayout.setGravity(Gravity.CENTER_VERTICAL);
                    tagLayout.setOrientation(LinearLayout.HORIZONTAL);
                    parentLayout.addView(tagLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


                    ImageView iv = new ImageView(parentLayout.getContext());

                    iv.setImageDrawable(parentLayout.getContext().getResources().getDrawable(R.drawable.img_tag_dot));
                    // The dot is a fixed 8x8dp square, converted to pixels for the current screen
                    // density.
                    tagLayout.addView(iv, new LinearLayout.LayoutParams(ScreenUtil.dip2px(context, 8.0F), ScreenUtil.dip2px(context, 8.0F)));

                    TextView tv = new TextView(context);
                    tv.setText(name);
                    tv.setTextSize(15);
                    tv.setTextColor(Color.WHITE);
                    tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_tag_bg));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(ScreenUtil.dip2px(context, 5.0F), 0, 0, 0);
                    tagLayout.addView(tv, layoutParams);
                }
            }
        });

        // The 200 ms delay queues the callback behind the build runnable already posted; with a
        // null callback it does nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.resultView(tagLayout);
                }
            }
        }, 200);


    }


    /**
     * Mirror of showLeftTag: the text comes first with a 5dp right margin on img_tag_bg_mirror,
     * then the dot, so the dot ends up on the right.
     */
    public void showRightTag(final CharSequence name, final ResultCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                parentLayout.removeAllViews();

                tagLayout = new LinearLayout(parentLayout.getContext());
                tagLayout.setGravity(Gravity.CENTER_VERTICAL);
                tagLayout.setOrientation(LinearLayout.HORIZONTAL);
                parentLayout.addView(tagLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView tv = new TextView(context);
                tv.setText(name);
                tv.setTextSize(15);
                tv.setTextColor(Color.WHITE);
                tv.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.img_tag_bg_mirror));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, ScreenUtil.dip2px(context, 5.0F), 0);
                tagLayout.addView(tv, layoutParams);


                ImageView iv = new ImageView(parentLayout.getContext());
                iv.setImageDrawable(parentLayout.getContext().getResources().getDrawable(R.drawable.img_tag_dot));
                tagLayout.addView(iv, new LinearLayout.LayoutParams(ScreenUtil.dip2px(context, 8.0F), ScreenUtil.dip2px(context, 8.0F)));
            }
        });


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.resultView(tagLayout);
                }
            }
        }, 200);

    }


    /**
     * Receives the built tag layout on the handler's thread.
     */
    public interface ResultCallback {
        public void resultView(View view);
    }
}
