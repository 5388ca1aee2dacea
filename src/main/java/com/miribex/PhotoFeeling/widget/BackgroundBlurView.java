/*
 * An overlay panel that shows a ViewPager of sticker pages over a blurred capture of the
 * activity's content. Callers first configure it with chained setters (setManager,
 * setStickerCount, setPage), then call buildBlurBackground. The pager adapter is created only when
 * the blur finishes, or at once if setting up the blur throws, and that same step dismisses the
 * activity's progress dialog. Back and OK taps, sticker choices and page events are passed to the
 * BlurViewListener, and dispose releases the adapter.
 */
package com.miribex.PhotoFeeling.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.resource.adapter.OnWBResItemClickListener;
import com.miribex.PhotoFeeling.resource.adapter.StickerPagerAdapter;
import com.miribex.PhotoFeeling.resource.manager.StickerManager;
import com.miribex.PhotoFeeling.view.StickerView;
import com.miribex.lib.blurbglayout.BackgroundBlurLayout;
import com.miribex.lib.blurbglayout.BlurFinishListener;

import java.util.List;

import org.aurona.lib.activity.FragmentActivityTemplate;

public class BackgroundBlurView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener,
        OnWBResItemClickListener {

    private StickerPagerAdapter adapter;
    private ViewPager viewPager;
    private StickerManager manager;
    private StickerView stickerView;

    /**
     * The page callbacks below call this without a null check, so it must be set before the pager
     * can raise page events.
     */
    private BlurViewListener onBlurViewListener;



    public interface BlurViewListener {
        void onStickerNotChoose();

        void onStickerYesChoose();

        void onStickerItemChoose(List<StickerManager.WBResSelect> wbResSelect);

        void onPageScrollStateChanged(int state);

        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    }


    public BackgroundBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BackgroundBlurView(Context context) {
        super(context);
        initView();
    }

    /**
     * Reads manager, stickerView and page as they stand when the blur finishes, so those setters
     * must have run by then.
     */
    private BackgroundBlurView build(final Activity activity) {
        adapter = new StickerPagerAdapter(activity, manager, stickerView);
        adapter.setStickerOnItemClickListener(this);
        viewPager.setAdapter(adapter);
        // page is -1 unless setPage was called before this point.
        viewPager.setCurrentItem(page);
        ((FragmentActivityTemplate) activity).dismissProcessDialog();
        return this;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.viewpager_blurbackground, this, true);
        findViewById(R.id.sticker_pager_back).setOnClickListener(this);
        findViewById(R.id.sticker_pager_ok).setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(this);
    }

    public BackgroundBlurView buildBlurBackground(final Activity activity, View mainContentView, boolean mainContentFullUse, View firstView) {
        try {
            final BackgroundBlurLayout backgroundBlurLayout = (BackgroundBlurLayout) findViewById(R.id.blur_background_root);
            backgroundBlurLayout.attach(activity, mainContentView, mainContentFullUse);
            backgroundBlurLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            backgroundBlurLayout.setDarkColor(getContext().getResources().getColor(R.color.blur_dark));
            backgroundBlurLayout.reset();
            // With no anchor view, the blur region uses its reset bounds; otherwise its bottom is
            // anchored to firstView.
            if (firstView == null) {
                backgroundBlurLayout.resetBounds();
            } else {
                backgroundBlurLayout.setBottomAnchor(firstView);
            }
            backgroundBlurLayout.show();
            // The pager is filled once the blurred background is ready.
            backgroundBlurLayout.setOnBlurFinishListener(new BlurFinishListener() {
                @Override
                public void onBlurFinished() {
                    build(activity);
                }
            });
        } catch (Exception e) {
            // Any failure while setting up the blur still builds the pager, without the blurred
            // backdrop, so the panel gets content and the progress dialog is closed.
            build(activity);
        }
        return this;
    }

    /**
     * Nulling the adapter makes a second call do nothing.
     */
    public void dispose() {
        if (adapter != null) {
            adapter.dispose();
            adapter = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back and OK ids are handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.sticker_pager_back: {
                if (onBlurViewListener != null) {
                    onBlurViewListener.onStickerNotChoose();
                }
            }
            break;
            case R.id.sticker_pager_ok: {
                if (onBlurViewListener != null) {
                    onBlurViewListener.onStickerYesChoose();
                }
            }
            break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        onBlurViewListener.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageSelected(int position) {
        onBlurViewListener.onPageSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        onBlurViewListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }


    @Override
    public void onWBResItemClick(List<StickerManager.WBResSelect> wbResSelect) {
        if (onBlurViewListener != null) {
            onBlurViewListener.onStickerItemChoose(wbResSelect);
        }
    }

    public BackgroundBlurView setManager(StickerManager manager) {
        this.manager = manager;
        return this;

    }

    public void setOnBlurViewListener(BlurViewListener listener) {
        onBlurViewListener = listener;
    }


    /**
     * -1 until setPage stores an index; build applies the stored value once the adapter exists.
     */
    private int page = -1;

    /**
     * The index is remembered in every case; Select also moves the pager right away, which only
     * has a visible effect once build has set the adapter.
     */
    public BackgroundBlurView setPage(int item, boolean Select) {
        page = item;
        if (Select) {
            viewPager.setCurrentItem(item);
        }
        return this;
    }

    /**
     * Stores the sticker view that build passes to the pager adapter.
     */
    public BackgroundBlurView setStickerCount(StickerView stickerLayout) {
        stickerView = stickerLayout;
        return this;
    }
}
