package com.miribex.PhotoFeeling.activity.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.miribex.PhotoFeeling.Application.PhotoFeelingApplication;
import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.LidowFragmentFather;
import com.miribex.PhotoFeeling.resource.manager.FlareManager;
import com.miribex.PhotoFeeling.resource.res.FlareRes;
import com.miribex.PhotoFeeling.view.FlareView;
import com.miribex.PhotoFeeling.view.TagImageView;

import org.aurona.lib.resource.WBRes;
import com.miribex.PhotoFeeling.resource.adapter.FilterAdapter;
import org.aurona.lib.resource.widget.WBHorizontalListView;

/**
 * Flare screen. It lays a flare view over the drawn image area and, on accept, merges the flare
 * into a full-size copy of swapIn.
 */
public class FlareFragment extends LidowFragmentFather {
    private TagImageView imageView;
    private FlareView flareView;
    private WBHorizontalListView listView;
    private FilterAdapter adapter;
    private FlareManager flareManager;
    private SeekBar seekBar;
    private Bitmap srcBitmap;

    /**
     * This is the last tapped list position, starting at 1. It is reported to mListener on accept.
     */
    private int curIndex = 1;

    private void iniListView(){
        listView = (WBHorizontalListView) findViewById(R.id.hrzListView);
        flareManager = new FlareManager(PhotoFeelingApplication.getContext());
        // Entries follow manager order, so list positions match getRes indices.
        WBRes[] flareRes = new WBRes[flareManager.getCount()];
        for(int i=0;i<flareManager.getCount();i++){
            WBRes flare = flareManager.getRes(i);
            flareRes[i] = flare;
        }
        adapter = new FilterAdapter(PhotoFeelingApplication.getContext(), flareRes);
        adapter.setImageBorderViewLayout(70, 50, 70);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                flareView.setFlareGroup(((FlareRes) (flareManager.getRes(position))).getFlarePath());
                curIndex = position;
            }
        });
        listView.setAdapter(adapter);

    }
    @Override
    protected void initIntentParam() {

    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_flare);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(flareView == null || srcBitmap == null || srcBitmap.isRecycled()){
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                    return;
                }
                // Canvas needs a mutable bitmap, so the flare is drawn on an ARGB_8888 copy and
                // srcBitmap is left untouched.
                Bitmap dstBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (dstBitmap == null || dstBitmap.isRecycled()) {
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                    return;
                }
                // Draw the flare layer over a mutable copy of the source image.
                Canvas canvas = new Canvas(dstBitmap);
                Bitmap mogaiBmp = flareView.getResultBitmap();
                if (mogaiBmp != null && !mogaiBmp.isRecycled()){
                    // The flare layer, which is at view size, is stretched to the source's full
                    // pixel size. Because the view was sized to the drawn image rect, the aspect
                    // ratios match.
                    canvas.drawBitmap(mogaiBmp, null,
                            new Rect(0,0,srcBitmap.getWidth(),srcBitmap.getHeight()),null);
                    // If the flare view yields no bitmap, swapOut is not set, yet RESULT_OK is
                    // still returned.
                    if (dstBitmap != srcBitmap && dstBitmap != null
                            && !dstBitmap.isRecycled()) {
                        org.aurona.lib.holder.BitmapHolder.result = dstBitmap;
                    }
                }

                setResult(Activity.RESULT_OK, null);
                dismissProcessDialog();
                // The first argument is always -1, and the second is the selected flare position.
                mListener.onIndex(-1,curIndex);
                finish();
            }
        });
        imageView = (TagImageView) findViewById(R.id.flare_image);
        flareView = (FlareView) findViewById(R.id.flare_view);
        flareView.setSizeChangedListener(new FlareView.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // Fit the flare layer to the area where the image is drawn.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(flareView == null || imageView == null){
                            return;
                        }
                        imageView.invalidate();
                        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) flareView.getLayoutParams();
                        // Without layout params, the flare view keeps its size and visibility.
                        if (relativeParams != null) {
                            RectF showRectF = imageView.getDrawImageRect();
                            relativeParams.height = (int) (showRectF.height() + 0.5f);
                            relativeParams.width = (int) (showRectF.width() + 0.5f);
                            flareView.setLayoutParams(relativeParams);
                            flareView.setVisibility(View.VISIBLE);
                        }

                    }
                }, 100);
            }
        });
        iniListView();
        seekBar = (SeekBar) findViewById(R.id.seekBarAdjust);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(flareView != null){
                    // Progress is passed straight through as the group alpha. Its range comes from
                    // the seek bar's max.
                    flareView.setGroupAlpha(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @Override
    protected void measureNoAd() {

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
        if(flareView != null){
            flareView.dispose();
        }
        // srcBitmap is recycled only when a result was published and srcBitmap is not that result.
        // swapOut is then cleared.
        if (org.aurona.lib.holder.BitmapHolder.result != null) {
            if (srcBitmap != null && !srcBitmap.isRecycled() && srcBitmap != org.aurona.lib.holder.BitmapHolder.result) {
                srcBitmap.recycle();
                srcBitmap = null;
            }
            org.aurona.lib.holder.BitmapHolder.result = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // srcBitmap is set only from a live swapIn. Otherwise the screen closes with a toast.
        Bitmap bitmap = org.aurona.lib.holder.BitmapHolder.input;
        if(bitmap == null || bitmap.isRecycled()){
            setResult(Activity.RESULT_CANCELED, null);
            finish();
            Toast.makeText(PhotoFeelingApplication.getContext(), R.string.no_image,
                    Toast.LENGTH_LONG).show();
        }else{
            srcBitmap = bitmap;
            imageView.setImageBitmap(bitmap);
        }
    }
}
