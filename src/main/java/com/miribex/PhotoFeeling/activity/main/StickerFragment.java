/*
 * Runs in one of two modes read from the fragment arguments. In TYPE_MAIN it decorates the input
 * photo in a StickerView; in TYPE_COLLAGE it only collects selections. Sticker groups are listed
 * in a horizontal title strip. Tapping a group lazily builds a BackgroundBlurView pager, which
 * reports page changes and chosen or dismissed stickers back through the BlurViewListener methods.
 * Apply asks the StickerView for its render on a new thread, and getResultBitmapSuccess receives
 * the bitmap when StickerView delivers it.
 */
package com.miribex.PhotoFeeling.activity.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miribex.PhotoFeeling.Application.PhotoFeelingApplication;
import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.LidowFragmentFather;
import com.miribex.PhotoFeeling.resource.adapter.StickerGroupAdapter;
import com.miribex.PhotoFeeling.resource.manager.StickerManager;
import com.miribex.PhotoFeeling.resource.manager.stickermanager.StickerGroupManager;
import com.miribex.PhotoFeeling.view.StickerView;
import com.miribex.PhotoFeeling.widget.BackgroundBlurView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.holder.BitmapHolder;

/**
 * Sticker picker. In main mode stickers are drawn on BitmapHolder.input and the render goes to
 * BitmapHolder.result. In collage mode the chosen stickers are handed to
 * OnStickerFragmentListener.
 */
public class StickerFragment extends LidowFragmentFather implements View.OnClickListener, StickerView.ResultBitmapListener, BackgroundBlurView.BlurViewListener {

    /**
     * 用于区分不同的贴纸类型
     */
    public static final String TYPE = "sticketType";
    /**
     * Argument key for a count supplied by the caller. In collage mode it is set as the
     * StickerView tag before each pager is built.
     */
    public static final String STICKER_COUNT = "ox1";
    public static final String TYPE_COLLAGE = "collage";
    public static final String TYPE_MAIN = "main";
    /**
     * Defaults to main mode and is replaced from the arguments in initContentView.
     */
    private String CUR_TYPE = TYPE_MAIN;

    private StickerGroupManager manager;
    private StickerGroupAdapter adapter_group;

    private StickerView stickerView;
    private WBHorizontalListView title;
    private BackgroundBlurView sticker_pager;
    private RelativeLayout ly_pager;
    private Bitmap src;
    int stickerCount = 0;

    private List<StickerManager.WBResSelect> mStickerWBRes;


    /**
     * Clears the pager container and builds a fresh BackgroundBlurView against the fragment_layout
     * root view and the title strip. The pager is opened at the given page, and this fragment
     * listens for its events.
     */
    private void initPager(final int page) {
        if (!CUR_TYPE.equals(TYPE_MAIN)) {
            stickerView.setTag(stickerCount);
        }
        ly_pager.removeAllViews();
        View rootView = getActivity().findViewById(R.id.fragment_layout);
        sticker_pager = new BackgroundBlurView(getActivity()).setManager(manager).setPage(page, false).setStickerCount(stickerView).buildBlurBackground(
                getActivity(), rootView, true, title);

        sticker_pager.setOnBlurViewListener(this);
        ly_pager.addView(sticker_pager);

    }

    private void setAdapter() {
        manager = StickerGroupManager.newInstance(getActivity());
        adapter_group = new StickerGroupAdapter(getActivity(), manager);
        // In the idle state the strip uses main_dark. showStickerPager switches it to the
        // blur_dark pair, and both choose callbacks switch it back.
        adapter_group.setDark(0, getActivity().getResources().getColor(R.color.main_dark));
        title.setAdapter(adapter_group);

        title.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Failures while opening a group are logged and ignored, so one tap cannot crash
                // the screen.
                try {
                    showStickerPager(position);
                } catch (Exception e) {
                    Log.e("Sticker", "onItemClick: " + e.toString());
                }

            }
        });
        // Main mode opens the first group at once; collage mode waits for a tap.
        if (CUR_TYPE.equals(TYPE_MAIN)) {
            showStickerPager(0);
        }
    }

    private void showStickerPager(int page) {

        adapter_group.setDark(getActivity().getResources().getColor(R.color.blur_dark), getActivity().getResources().getColor(R.color.blur_dark_selected));
        adapter_group.setSelectpos(page);

        // The first call builds the pager behind a progress dialog. Later calls only move the
        // existing pager to the page.
        if (sticker_pager == null) {
            showProcessDialog();
            initPager(page);
        } else {
            sticker_pager.setPage(page, true);
        }
    }


    @Override
    public void getResultBitmapSuccess(Bitmap result) {
        // Receives the render requested by the apply button. A null or recycled render finishes as
        // cancelled.
        if (result != null && !result.isRecycled()) {
            BitmapHolder.result = result;
            setResult(Activity.RESULT_OK, null);
            dismissProcessDialog();
            finish();
        } else {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
        }
    }


    @Override
    protected void initIntentParam() {
    }

    @Override
    protected void initContentView() {
        // getArguments must hold both keys when the view is created.
        CUR_TYPE = getArguments().getString(TYPE);
        stickerCount = getArguments().getInt(STICKER_COUNT);

        setContentView(R.layout.fragment_sticker);
        ly_pager = (RelativeLayout) findViewById(R.id.ly_pager);
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.setOnGetResultBitmapListener(this);
        title = (WBHorizontalListView) findViewById(R.id.sticker_title);
        findViewById(R.id.sticker_back).setOnClickListener(this);
        findViewById(R.id.sticker_apply).setOnClickListener(this);

        setAdapter();
        mStickerWBRes = new ArrayList<StickerManager.WBResSelect>();
    }

    @Override
    protected void measureNoAd() {
    }

    @Override
    public boolean onBackPressed() {

        // While the pager is open, back only closes it and returns false. In collage mode
        // onStickerNotChoose also finishes the fragment.
        if (sticker_pager != null) {
            onStickerNotChoose();
        } else {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the input is reloaded each time. Collage mode never loads an
        // image.
        if (!CUR_TYPE.equals(TYPE_COLLAGE)) {
            src = BitmapHolder.input;
            if (src != null && !src.isRecycled()) {
                stickerView.setImage(src);
            } else {
                setResult(Activity.RESULT_CANCELED, null);
                finish();
                // The application context is used because the fragment is already finishing.
                Toast.makeText(PhotoFeelingApplication.getContext(), R.string.no_image, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sticker_pager != null) {
            sticker_pager.dispose();
            sticker_pager = null;
        }
        if (adapter_group != null) {
            adapter_group.dispose();
            adapter_group = null;
        }
        if (manager != null) {
            manager.clear();
            manager = null;
        }
        if (stickerView != null) {
            stickerView.clearStickers();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sticker_apply:
                // The progress dialog and the render happen only outside collage mode. In collage
                // mode the thread does nothing.
                if (!CUR_TYPE.equals(TYPE_COLLAGE)) {
                    showProcessDialog();
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!CUR_TYPE.equals(TYPE_COLLAGE)) {
                            stickerView.getResultBitmap();
                        }
                    }
                }).start();

                break;
            case R.id.sticker_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (adapter_group != null) {
            adapter_group.setSelectpos(position);
            // Each title item is taken as screen width / 5.5, and the strip scrolls so the
            // selected item sits about 2.25 items from the left. For example, a width of 1080 at
            // position 4 scrolls to 343; position 0 gives -441.
            title.scrollToX((int) (ScreenUtil.getScreenWidth(getActivity()) / 5.5f * (position - 2.25f)));
        }
    }

    @Override
    public void onStickerItemChoose(List<StickerManager.WBResSelect> stickers) {
        // Keeps the pager's list reference rather than a copy.
        mStickerWBRes = stickers;
    }

    @Override
    public void onStickerNotChoose() {
        // Closes the pager and resets the title strip so the next tap rebuilds it.
        if (sticker_pager != null) {
            sticker_pager.dispose();
        }
        sticker_pager = null;
        adapter_group.setDark(0, getActivity().getResources().getColor(R.color.main_dark));
        adapter_group.setSelectpos(-1);
        ly_pager.removeAllViews();

        if (CUR_TYPE.equals(TYPE_COLLAGE)) {
            finish();
        }
    }

    @Override
    public void onStickerYesChoose() {
        if (sticker_pager != null) {
            sticker_pager.dispose();
        }
        sticker_pager = null;
        adapter_group.setDark(0, getActivity().getResources().getColor(R.color.main_dark));
        adapter_group.setSelectpos(-1);
        ly_pager.removeAllViews();

        if (CUR_TYPE.equals(TYPE_COLLAGE)) {
            // mOnStickerFragmentListener must be set before collage use, because it is called
            // without a null check.
            if (mStickerWBRes != null)
                mOnStickerFragmentListener.onSticker(mStickerWBRes);
            onStickerNotChoose();
            finish();
        } else {
            // Main mode places each selected icon bitmap on the StickerView as a new sticker.
            Iterator<StickerManager.WBResSelect> iterator = mStickerWBRes.iterator();
            while (iterator.hasNext()) {
                StickerManager.WBResSelect select = iterator.next();
                stickerView.addSticker(select.getIconBitmap());
            }
        }

    }


    public interface OnStickerFragmentListener {
        void onSticker(List<StickerManager.WBResSelect> lsbitmap);

    }

    public void setOnStickerFragmentListener(OnStickerFragmentListener listener) {
        mOnStickerFragmentListener = listener;
    }

    private OnStickerFragmentListener mOnStickerFragmentListener;
}
