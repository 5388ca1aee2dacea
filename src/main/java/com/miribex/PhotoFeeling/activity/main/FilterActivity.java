/*
 * Shows BitmapHolder.input through a GPUImageView and publishes a filtered render through
 * BitmapHolder.result. initIntentParam loads a filter manager by name through reflection. The
 * first resume with a live image builds the icon list from one shared thumbnail. Tapping an icon
 * sets a new GPU filter on a worker thread, and the seek bar scales the mix of the filter already
 * on the view. The touch and accept paths rebuild a filter from the shared filterType,
 * filterPercent and blendBitmap, so those fields must stay in step with what was last selected.
 */
package com.miribex.PhotoFeeling.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miribex.PhotoFeeling.Application.PhotoFeelingApplication;
import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.LidowFragmentFather;
import com.miribex.PhotoFeeling.resource.adapter.FilterAdapter;
import com.miribex.PhotoFeeling.resource.manager.FilterManager;
import com.miribex.PhotoFeeling.resource.res.AdjustableFilterRes;

import org.aurona.instafilter.GPUFilter;
import org.aurona.instafilter.res.InstaFilterRes;
import org.aurona.lib.filter.gpu.GPUFilterType;
import org.aurona.lib.filter.gpu.GPUImageView;
import org.aurona.lib.filter.gpu.blend.GPUImageSoftLightBlendFilter;
import org.aurona.lib.filter.gpu.father.GPUImageFilter;
import org.aurona.lib.filter.listener.OnPostFilteredListener;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.holder.BitmapHolder;

/**
 * Filter screen. It previews BitmapHolder.input through a GPUImageView, lets the user pick a filter and its
 * strength, and returns the rendered bitmap through BitmapHolder.result.
 */
public class FilterActivity extends LidowFragmentFather implements
        View.OnTouchListener,
        AdapterView.OnItemClickListener {


    private Bitmap src;
    private Bitmap blendBitmap;
    private GPUImageView filtered;
    private View bt_ok;
    private View bt_cancel;
    private SeekBar percentSeekBar;
    private String filterName;

    /**
     * filterPercent is the mix handed to the filter, 0 to 1; it starts at full strength to match
     * the seek bar's starting position of 100.
     */
    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    private float filterPercent = 1.f;

    private FilterManager filterManager;
    private FilterAdapter filterIconAdapter;
    private WBHorizontalListView filterIconScrollView;
    private TextView seek_value;
    /**
     * bmp is the image that icon thumbnails are cut from; it may be the loaded asset or src
     * itself.
     */
    private Bitmap bmp = null;
    /**
     * mix is the percent ceiling for filter strength; it stays 100 unless a Lomo resource supplies
     * its own value.
     */
    private int mix = 100;

    private boolean isShowSeekBar = true;

    @Override
    protected void initIntentParam() {
        Intent data = getIntent();
        // "Classic" applies only when there is no intent at all; with an intent the extra replaces
        // it.
        filterName = "Classic";
        if (data != null) {
            filterName = data.getStringExtra("filterName");
            isShowSeekBar = data.getBooleanExtra("isShowSeekBar", true);
        }
        // The filter manager class is looked up by the filter name.
        try {
            // The class name is built from the filter name, e.g. "Classic" gives
            // ...filtermanager.ClassicFilterManager, and that class needs a constructor taking a
            // Context; if the lookup fails the exception is printed and filterManager stays null.
            Class<?> c = Class.forName("com.miribex.PhotoFeeling.resource.manager.filtermanager." + filterName
                    + "FilterManager");
            filterManager = (FilterManager) c.getDeclaredConstructor(Context.class).newInstance(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void initContentView() {
        setContentView(R.layout.activity_filter);

        filtered = (GPUImageView) findViewById(R.id.filtered);
        filtered.setOnTouchListener(this);


        filterIconScrollView = (WBHorizontalListView) findViewById(R.id.filterList);

        bt_cancel = findViewById(R.id.adjustBack);
        bt_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED, null);
                finish();
            }
        });

        bt_ok = findViewById(R.id.adjustAccept);
        bt_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onOkClick();
            }
        });

        percentSeekBar = (SeekBar) findViewById(R.id.seekBarAdjust);
        if (isShowSeekBar == false) {
            percentSeekBar.setVisibility(View.GONE);
        } else {
            percentSeekBar.setVisibility(View.VISIBLE);
        }
        // The bar runs 0 to 100 and starts full; the real strength is progress scaled by mix.
        percentSeekBar.setMax(100);
        percentSeekBar.setProgress(100);
        percentSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // The shown value is filterPercent relative to mix as a percent: with
                        // filterPercent 0.25 and mix 50, 0.25 * 100 * 100 / 50 = 50.
                        seek_value.setText(String.valueOf((int) (filterPercent
                                * 100 * 100 / mix)));
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Moves do nothing until some filter is on the view; setMix changes that
                        // filter in place and requestRender redraws it.
                        if (filtered.getFilter() != null) {

                            // With progress 40 and mix 50 this gives 0.4 * 50 / 100 = 0.2.
                            filterPercent = ((float) progress / 100) * mix
                                    / 100;
                            filtered.getFilter().setMix(filterPercent);
                            filtered.requestRender();
                            seek_value.setText(String.valueOf(progress));
                        }
                    }
                });

        seek_value = (TextView) findViewById(R.id.seek_value);
    }

    protected void measureNoAd() {
        View adv = findViewById(R.id.ad_banner);
        adv.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onBackPressed() {
        setResult(Activity.RESULT_CANCELED, null);
        finish();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (BitmapHolder.result != null) {
            if (src != null && !src.isRecycled() && src != BitmapHolder.result) {
                src.recycle();
                src = null;
            }
            BitmapHolder.result = null;
        }
        // The blend texture belongs to this screen, so it is recycled here whether or not a result
        // was published.
        if (blendBitmap != null && !blendBitmap.isRecycled()) {
            blendBitmap.recycle();
        }
        if (filterIconAdapter != null) {
            filterIconAdapter.dispose();
        }
        // bmp can fall back to src or be the shared input; it is recycled only when it is neither,
        // i.e. when it is the loaded asset icon.
        if (bmp != null && bmp != src && bmp != BitmapHolder.input && !bmp.isRecycled()) {
            bmp.recycle();
        }
        bmp = null;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, final int pos,
                            long id) {
        // Selecting resets strength to full before the worker runs; for Lomo the worker then
        // lowers it to the resource's mix.
        filterIconAdapter.setSelectPosition(pos);

        filterPercent = 1.f;
        percentSeekBar.setProgress(100);
        showProcessDialog();
        // The filter is built on a new thread; the progress dialog shown above is dismissed from
        // that thread after a 500 ms sleep.
        new Thread(new Runnable() {

            @Override
            public synchronized void run() {
                InstaFilterRes filterInfo = (InstaFilterRes) filterIconAdapter
                        .getItem(pos);
                filterType = filterInfo.getFilterType();
                // Lomo resources must be AdjustableFilterRes; their mix becomes both the ceiling
                // and the starting strength, e.g. mix 70 gives filterPercent 0.7, so the full bar
                // now means 0.7.
                if ("Lomo".equals(filterName)) {
                    AdjustableFilterRes filter = (AdjustableFilterRes) filterInfo;
                    mix = filter.getMix();
                    filterPercent = (float) mix / 100;
                }
                // The previous blend texture is recycled before a new one is read, so one blend
                // bitmap at most is held.
                if (null != blendBitmap && !blendBitmap.isRecycled()) {
                    blendBitmap.recycle();
                }
                // Soft-light blend takes the resource's local image as its second input, and
                // unlike the other branch no setMix call is made here.
                if (GPUFilterType.BLEND_SOFT_LIGHT == filterType) {
                    GPUImageSoftLightBlendFilter filter = (GPUImageSoftLightBlendFilter) GPUFilter.createFilterForType(
                            PhotoFeelingApplication.getContext(), filterType);

                    blendBitmap = filterInfo.getLocalImageBitmap();

                    filter.setBitmap(blendBitmap);
                    filtered.setFilter(filter);
                } else {
                    GPUImageFilter filter = GPUFilter.createFilterForType(
                            PhotoFeelingApplication.getContext(), filterType);
                    filter.setMix(filterPercent);
                    filtered.setFilter(filter);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                dismissProcessDialog();
            }
        }).start();

    }

    /**
     * Pauses the GL view, then renders on the main thread 50 ms later.
     */
    protected void onOkClick() {
        showProcessDialog();
        filtered.onPause();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Disabling accept keeps a second tap from starting another render while this one
                // runs.
                bt_ok.setEnabled(false);
                // With no filter set, src is returned unchanged, so filteredToApp leaves BitmapHolder.result
                // untouched.
                if (filtered.getFilter() == null) {
                    filteredToApp(src);
                    return;
                } else if (filterType == GPUFilterType.BLEND_SOFT_LIGHT) {
                    if (blendBitmap == null || blendBitmap.isRecycled()) {
                        filteredToApp(src);
                        return;
                    }

                    // A fresh filter of the same type and strength renders the full-size src
                    // off-screen; filterBitmapAsync passes the output to filteredToApp.
                    GPUImageFilter filter = GPUFilter.createFilterForType(
                            PhotoFeelingApplication.getContext(), filterType,
                            blendBitmap);
                    filter.setMix(filterPercent);
                    GPUFilter.filterBitmapAsync(src, filter, new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(Bitmap bmp) {
                            filteredToApp(bmp);
                        }
                    });
                } else {
                    GPUImageFilter filter = GPUFilter.createFilterForType(
                            PhotoFeelingApplication.getContext(), filterType);
                    filter.setMix(filterPercent);
                    GPUFilter.filterBitmapAsync(src, filter, new OnPostFilteredListener() {
                        @Override
                        public void postFiltered(Bitmap bmp) {
                            filteredToApp(bmp);
                        }
                    });
                }
            }
        }, 50);
    }

    /**
     * Publishes bmp only when it is a new, live bitmap, then clears the preview image; RESULT_OK
     * is returned either way.
     */
    protected void filteredToApp(Bitmap bmp) {
        if (bmp != src && bmp != null && !bmp.isRecycled()) {
            BitmapHolder.result = bmp;
            filtered.setImage((Bitmap) null);
        }
        setResult(Activity.RESULT_OK, null);
        dismissProcessDialog();
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // src is reread on each resume; the icon list is built only on the first resume that finds
        // a live image.
        src = BitmapHolder.input;
        if (src != null && !src.isRecycled()) {
            filtered.setImage(src);
            if (filterIconAdapter == null) {
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
                // The icon asset path comes from the filter name, e.g. "Classic" loads
                // filter_style/classic_icon.png; if it cannot be loaded src is used instead.
                bmp = org.aurona.lib.bitmap.asset.AssetBitmapLoader.load(getActivity(),
                        "filter_style/" + filterName.toLowerCase()
                                + "_icon.png");

                if (bmp == null || bmp.isRecycled()) {
                    bmp = src;
                }
                setDataAdapter(bmp);
            }
        } else {
            setResult(Activity.RESULT_CANCELED, null);
            finish();
            Toast.makeText(PhotoFeelingApplication.getContext(), R.string.no_image,
                    Toast.LENGTH_LONG).show();
        }
    }

    // While the image is touched the unfiltered picture is shown; on release the filter returns.
    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Release rebuilds the selected filter at the current strength; every other action, such
        // as down or move, sets NOFILTER. Returning true consumes the events so the later moves
        // and the release arrive here.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            GPUImageFilter filter = filterType == GPUFilterType.BLEND_SOFT_LIGHT
                    ? GPUFilter.createFilterForType(
                    PhotoFeelingApplication.getContext(), filterType, blendBitmap)
                    : GPUFilter.createFilterForType(
                    PhotoFeelingApplication.getContext(), filterType);
            filter.setMix(filterPercent);
            filtered.setFilter(filter);
        } else {
            GPUImageFilter filter = GPUFilter.createFilterForType(
                    PhotoFeelingApplication.getContext(), GPUFilterType.NOFILTER);
            filtered.setFilter(filter);
        }
        return true;
    }

    /**
     * Every resource from filterManager gets the same 120x156 centre-cropped icon cut from bmp;
     * the null check makes this run once.
     */
    public void setDataAdapter(Bitmap bmp) {
        if (filterIconAdapter == null) {
            InstaFilterRes[] ress = new InstaFilterRes[filterManager.getCount()];

            Bitmap icon = org.aurona.lib.bitmap.BitmapUtil.cropCenterScaleBitmap(
                    bmp, 120, 156);
            for (int i = 0; i < ress.length; i++) {
                ress[i] = (InstaFilterRes) (filterManager.getRes(i));
                ress[i].setSRC(icon);
            }
            filterIconAdapter = new FilterAdapter(getActivity(), ress);
            filterIconAdapter.setImageBorderViewLayout(70, 57, 70);
            filterIconAdapter.setImageViewScaleType(ImageView.ScaleType.CENTER_CROP);
            filterIconScrollView.setAdapter(filterIconAdapter);
            filterIconScrollView.setOnItemClickListener(this);
        }
    }
}
