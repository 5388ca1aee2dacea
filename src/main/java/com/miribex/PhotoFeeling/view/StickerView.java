/*
 * Frame layout inflated from view_sticker that shows a photo in a TagImageView with a
 * StickerCanvasView over it, and merges the two into one bitmap off the UI thread. setImage fits
 * both layers to the photo's aspect ratio inside the screen area. addSticker places a new sticker
 * scaled to a third of the view width, and the StickerCallBack methods react to canvas events.
 * getResultBitmap takes the sticker layer's bitmap on the calling thread and hands it to an
 * AsyncTask. The task draws the photo and the overlay onto a white bitmap and passes the result to
 * the listener set by setOnGetResultBitmapListener.
 */
package com.miribex.PhotoFeeling.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.SysConfig;

import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.sticker.core.Sticker;
import org.aurona.lib.sticker.core.StickerItem;
import org.aurona.lib.sticker.drawonview.StickerCanvasView;
import org.aurona.lib.sticker.util.StickerCallBack;

public class StickerView extends FrameLayout implements StickerCallBack {

    private TagImageView imageView;
    private StickerCanvasView stickerCanvasView;

    private Bitmap image;

    private Sticker currentSticker;


    public StickerView(Context context) {
        super(context);
        initView();

    }


    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * initRender runs before startRender, and this view registers itself as the canvas callback.
     */
    private void initView() {

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_sticker, this, true);

        imageView = (TagImageView) findViewById(R.id.img_src);
        stickerCanvasView = (StickerCanvasView) findViewById(R.id.img_facial);
        stickerCanvasView.initRender();
        stickerCanvasView.setStickerCallBack(this);
        stickerCanvasView.startRender();

    }

    /**
     * Needs image to be set already. For example, a 1080 px wide screen at density 3, 640 dp tall
     * with no ads, leaves 520 dp = 1560 px. A 4000x3000 photo (prop 0.75, below 1560/1080) gets
     * 1080x810. A 1000x3000 photo (prop 3) gets 520x1560.
     */
    private void updateLayoutParams() {

        int max = ScreenUtil.getScreenWidth(getContext());
        // Screen height in dp kept free for other UI; 170 when ads are shown, 120 otherwise.
        int heightAD = 120;
        if (SysConfig.isShowAD()) {
            heightAD = 170;
        }
        int height = ScreenUtil.getScreenHeightDp(getContext()) - heightAD;
        // Converts the remaining dp height to pixels so it can be compared with the pixel width.
        int threhold = ScreenUtil.dip2px(getContext(), height);
        float prop = (float) image.getHeight() / image.getWidth();
        // Both layers get the same params object, so they share one size and are centered.
        LayoutParams layoutParams = new FrameLayout.LayoutParams(max, threhold, Gravity.CENTER);
        if (prop > (float) threhold / max) {
            layoutParams.width = (int) (threhold / prop);
        } else {
            layoutParams.height = (int) (max * prop);
        }

        imageView.setLayoutParams(layoutParams);
        stickerCanvasView.setLayoutParams(layoutParams);
    }


    @Override
    public void onStickerRemove() {
        // Removes only when the canvas reports a sticker marked for removal; the current sticker
        // is then cleared.
        currentSticker = stickerCanvasView.getCurRemoveSticker();
        if (currentSticker != null) {
            stickerCanvasView.removeCurSticker();
            currentSticker = null;
        }
        System.gc();
    }

    @Override
    public void onStickerClick(Sticker sticker) {
        if (sticker != null) {
            currentSticker = sticker;
        }
    }

    @Override
    public void onStickerPress(Sticker sticker) {

    }

    @Override
    public void onNoStickerSelected() {
        // No sticker is under the touch, so the canvas is told the touch did not hit one.
        stickerCanvasView.setTouchResult(false);
    }

    @Override
    public void onStickerMove() {

    }

    @Override
    public void onStickerRelease() {

    }

    /**
     * Calls release on every sticker and drops this view's reference to the photo without
     * recycling it.
     */
    public void clearStickers() {
        for (StickerItem stickerItem : stickerCanvasView.getStickers()) {
            Sticker sticker = stickerItem.getSticker();
            sticker.release();
        }

        image = null;
    }

    public int getStickerCount() {
        if (stickerCanvasView != null) {
           return stickerCanvasView.getStickersCount();
        }
        return 0;
    }

    public void addSticker(Bitmap stImage) {
        Sticker sticker = new Sticker(getWidth());
        sticker.setBitmap(stImage);
        this.currentSticker = sticker;

        // Scales the sticker to a third of the view width. A 1080 px view and a 540 px sticker
        // give scale 0.667 and a 360 px result.
        float scalex = getWidth() / 3.0f / sticker.getWidth();

        Matrix dm = new Matrix();
        Matrix dm1 = new Matrix();
        Matrix curDm = new Matrix();
        curDm.postScale(scalex, scalex);
        // Offsets the sticker by a sixth of the canvas size; curDm carries the scale and dm stays
        // identity.
        dm1.postTranslate(stickerCanvasView.getWidth() / 6.0f, stickerCanvasView.getHeight() / 6.0f);
        stickerCanvasView.addSticker(sticker, dm, dm1, curDm);

        // Shows the canvas if hidden, then redraws it and restarts rendering.
        if (stickerCanvasView.getVisibility() != View.VISIBLE) {
            stickerCanvasView.setVisibility(View.VISIBLE);
        }

        stickerCanvasView.invalidate();
        stickerCanvasView.startRender();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (stickerCanvasView == null || imageView == null) {
                    return;
                }
                imageView.invalidate();
                // Overrides the size from updateLayoutParams with the rounded rectangle where the
                // photo is actually drawn.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) stickerCanvasView.getLayoutParams();
                if (lp != null) {
                    RectF imageRect = imageView.getDrawImageRect();
                    lp.height = (int) (imageRect.height() + 0.5F);
                    lp.width = (int) (imageRect.width() + 0.5F);
                    stickerCanvasView.setLayoutParams(lp);

                }
            }
        }, 100);

    }

    public void setImage(Bitmap img) {

        // No null check; a null img makes updateLayoutParams throw a NullPointerException when it
        // reads the size.
        image = img;

        imageView.setImageBitmap(image);
        updateLayoutParams();
        imageView.invalidate();
    }

    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * onPreExecute runs on the UI thread and captures the photo and listener at start, so a later
     * setImage or listener change does not affect a running task.
     */
    private class ResultBitmapTask extends AsyncTask<Bitmap, Void, Bitmap> {

        private Bitmap baseImage;
        private ResultBitmapListener listener;

        /**
         * The result is the photo's size on white, so transparent photo areas come out white. The
         * overlay is stretched from its own size to the photo's size; for example, a 1080x810
         * layer over a 4000x3000 photo is scaled about 3.7 times. The overlay is then recycled and
         * cleared from the array.
         */
        protected Bitmap mergeBitmaps(Bitmap... overlays) {
            Bitmap mbaseImage = baseImage;

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            Bitmap result = Bitmap.createBitmap(mbaseImage.getWidth(), mbaseImage.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.setDrawFilter(drawFilter);
            canvas.drawColor(Color.WHITE);
            Rect soureRect = new Rect(0, 0,
                    overlays[0].getWidth(), overlays[0].getHeight());
            Rect destRect = new Rect(0, 0, mbaseImage.getWidth(),
                    mbaseImage.getHeight());
            canvas.drawBitmap(mbaseImage, destRect, destRect, null);
            canvas.drawBitmap(overlays[0], soureRect,
                    destRect, null);
            if (overlays[0] != null && !overlays[0].isRecycled()) {
                overlays[0].recycle();
            }
            overlays[0] = null;
            return result;
        }

        protected void deliverResult(Bitmap result) {

            if (listener != null) {
                listener.getResultBitmapSuccess(result);
            }
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            return mergeBitmaps(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // onPostExecute runs on the UI thread, so the listener receives the bitmap there.
            deliverResult(result);
        }

        @Override
        protected void onPreExecute() {

            baseImage = image;
            listener = resultListener;
        }

    }

    private ResultBitmapListener resultListener;

    public void setOnGetResultBitmapListener(ResultBitmapListener listener) {
        this.resultListener = listener;
    }

    /**
     * From Honeycomb on, AsyncTask.execute runs tasks one at a time; the thread pool executor lets
     * merges run in parallel.
     */
    public void getResultBitmap() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new ResultBitmapTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, stickerCanvasView.getResultBitmap());
        } else {
            new ResultBitmapTask().execute(stickerCanvasView.getResultBitmap());

        }
    }

    public interface ResultBitmapListener {
        void getResultBitmapSuccess(Bitmap bitmap);
    }
}
