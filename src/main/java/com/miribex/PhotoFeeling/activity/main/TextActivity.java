/*
 * Lets the user place text over the image in BitmapHolder.input and, on accept, merges that text
 * into a rendered copy of the image. initIntentParam takes the shared input bitmap.
 * initContentView builds the square image view and the text sticker canvas, and a layout listener
 * keeps the canvas the same square as the image. The accept handler renders the image at its
 * longer side and stretches the text layer's bitmap over it. It stores the merged bitmap in
 * BitmapHolder.result and recycles the source unless the source is the result.
 */
package com.miribex.PhotoFeeling.activity.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.LidowFragmentFather;
import com.miribex.PhotoFeeling.view.square.SquareView;

import org.aurona.instatextview.textview.InstaTextInitializer;
import org.aurona.instatextview.textview.InstaTextView3;
import org.aurona.instatextview.textview.ShowTextStickerView3;
import org.aurona.lib.holder.BitmapHolder;
import org.aurona.lib.sticker.drawonview.StickerCanvasView;

/**
 * Screen that overlays user text on BitmapHolder.input; on accept the merged image is
 * published in BitmapHolder.result and the result is RESULT_OK, and any other exit gives
 * RESULT_CANCELED.
 */
public class TextActivity extends LidowFragmentFather {

    /**
     * Canvas holding the text stickers; it is sized to the square of img_main, so its coordinates
     * map onto the rendered image.
     */
    private StickerCanvasView stickerCanvasView;

    private InstaTextView3 minstaTextView;

    private SquareView img_main;

    /**
     * Source image taken from BitmapHolder.input; accept recycles and clears it once a different
     * result bitmap has been produced.
     */
    Bitmap src;

    /**
     * Wires the text editor and the sticker canvas in both directions: the canvas reports sticker
     * events to the show-text view, and that view draws into the canvas. The canvas is prepared
     * and the library initializer runs before the editor's init.
     */
    private void iniInstaTextView() {
        stickerCanvasView = (StickerCanvasView) findViewById(R.id.sticker_canvas_view);
        stickerCanvasView.prepare();

        minstaTextView = (InstaTextView3) findViewById(R.id.instaTextView3);
        InstaTextInitializer.initialize(getActivity());
        ShowTextStickerView3 showTextView = minstaTextView.getShowTextView();
        stickerCanvasView.setStickerCallBack(showTextView);
        showTextView.setStickerCanvasView(stickerCanvasView);

        minstaTextView.init();
    }

    @Override
    protected void initContentView() {
        // Reads src, so initIntentParam must have filled it before this runs.
        setContentView(R.layout.activity_text);
        img_main = (SquareView) findViewById(R.id.img_main);
        img_main.setPictureImageBitmap(src);
        img_main.setSizeRotationEnable(true);
        img_main.setSizeScaleEnable(true);
        img_main.resetBackground();

        iniInstaTextView();
        // The text layer covers just the square that img_main shows, so OK draws each text where
        // it was placed.
        img_main.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The image view shows a square of its shorter side, so a 1080x1500 layout gives a
                // side of 1080.
                int side = Math.min(right - left, bottom - top);
                // Resizing only when the side changes stops the requested layout from firing this
                // listener endlessly.
                if (stickerCanvasView.getLayoutParams().width != side) {
                    stickerCanvasView.getLayoutParams().width = side;
                    stickerCanvasView.getLayoutParams().height = side;
                    // asked for once this layout pass, which is still placing the views, ends
                    stickerCanvasView.post(new Runnable() {
                        @Override
                        public void run() {
                            stickerCanvasView.requestLayout();
                        }
                    });
                }
            }
        });

        findViewById(R.id.light_leak_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Each tap opens the editor for one more text.
        findViewById(R.id.text_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                minstaTextView.addText();
            }
        });

        findViewById(R.id.overlayAccept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is nothing to merge the text into, so the screen exits as cancelled.
                if (src == null || src.isRecycled()) {
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                    return;
                }
                // The longer side sets the render size, so a 1200x1600 source gives 1600.
                int previewsize = src.getWidth();
                if (previewsize < src.getHeight()) {
                    previewsize = src.getHeight();
                }
                Bitmap processbitmap = img_main.renderBitmap(previewsize);
                if (processbitmap == null || processbitmap.isRecycled()) {
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                    return;
                }
                Canvas canvas = new Canvas(processbitmap);
                // Clears no flags and adds bitmap filtering and anti-aliasing, so the scaled text
                // layer is drawn smoothly.
                PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
                canvas.setDrawFilter(pfd);

                // Draw the text layer over the rendered image
                Bitmap effectTemplate = minstaTextView.getResultBitmap();
                if (effectTemplate != null) {
                        // The text layer is scaled from its own size to the whole output, which
                        // maps the square canvas placement onto the rendered square.
                        canvas.drawBitmap(effectTemplate,
                                new Rect(0, 0, effectTemplate.getWidth(), effectTemplate.getHeight()),
                                new RectF(0, 0, processbitmap.getWidth(), processbitmap.getHeight()),
                                null);
                    // The text bitmap is only needed for this draw, so its memory is released at
                    // once.
                    if (!effectTemplate.isRecycled()) {
                        effectTemplate.recycle();
                    }
                }

                // Only a distinct bitmap is published, so the source recycled below is never
                // handed on as the result.
                if (processbitmap != src && processbitmap != null && !processbitmap.isRecycled()) {
                    BitmapHolder.result = processbitmap;
                }

                setResult(Activity.RESULT_OK, null);
                dismissProcessDialog();
                img_main.clearAll();
                // The source is recycled only when it is not the bitmap just published.
                if (processbitmap != src && src != null && !src.isRecycled()) {
                    src.recycle();
                }
                src = null;
                finish();
            }
        });
    }

    @Override
    protected void initIntentParam() {
        src = BitmapHolder.input;
    }

    @Override
    protected void measureNoAd() {

    }

    @Override
    public boolean onBackPressed() {
        // Returning true marks the back press as handled after the screen finishes with a
        // cancelled result.
        setResult(Activity.RESULT_CANCELED, null);
        finish();
        return true;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (img_main != null) {
            img_main.clearAll();
        }
        // Disposes the text editor once and nulls it, so a later call skips it.
        if (minstaTextView != null) {
            minstaTextView.dispose();
            minstaTextView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
