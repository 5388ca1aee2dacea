/*
 * Edits one photo with seven modes that share one SeekBar. Picking a mode loads its saved
 * strength, and moving the bar stores the new strength and re-renders a small preview through
 * adjust. adjust depends only on the bitmap and the strength array, so the preview and the
 * full-size result agree. OK runs adjust once more on the full source; back or a missing source
 * cancels. onDestroy recycles the bitmaps this screen made.
 */
package com.miribex.PhotoFeeling.activity.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.miribex.PhotoFeeling.Application.PhotoFeelingApplication;
import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.LidowFragmentFather;
import com.miribex.PhotoFeeling.widget.AdjustModeBar;

import org.aurona.lib.holder.BitmapHolder;
import org.aurona.lib.resource.view.ResImageLayout;

/**
 * Adjust screen: brightness, contrast, saturation, exposure, temperature, sharpen and vignette,
 * each with its own strength, applied on the CPU to BitmapHolder.input. OK hands the adjusted
 * image over in BitmapHolder.result.
 */
public class AdjustActivity extends LidowFragmentFather {
    // The AdjustModeBar ids in bar order; the strengths are kept per mode.
    private static final int[] MODE_IDS = {0xFF01, 0xFF02, 0xFF03, 0xFF04, 0xFF05, 0xFF06, 0xFF14};
    // Colour modes start in the middle (no change); sharpen and vignette start at none.
    private int[] strengths = {50, 50, 50, 50, 50, 0, 0};
    /**
     * Index into MODE_IDS and strengths of the mode the SeekBar currently edits.
     */
    private int mode = 0;
    private Bitmap src;
    /**
     * A scaled copy that every slider move renders from. It is null when there is no source, which
     * makes showPreview do nothing.
     */
    private Bitmap preview;
    /**
     * The bitmap on screen; each new render replaces it and recycles the old one.
     */
    private Bitmap shown;
    private ImageView imageView;
    private SeekBar seekBar;
    private AdjustModeBar modeBar;

    @Override
    protected void initIntentParam() {
        src = BitmapHolder.input;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_adjust);
        imageView = (ImageView) findViewById(R.id.adjust_image);
        seekBar = (SeekBar) findViewById(R.id.adjust_seek);
        modeBar = (AdjustModeBar) findViewById(R.id.adjust_mode_bar);
        modeBar.setItemClickListener(new ResImageLayout.ItemClickListener() {
            @Override
            public void ItemClick(View view, int id, String name) {
                // An id not in MODE_IDS leaves mode unchanged. Because mode is updated before
                // setProgress, the change callback sees progress equal to strengths[mode] and
                // skips a render.
                for (int i = 0; i < MODE_IDS.length; i++) {
                    if (MODE_IDS[i] == id) {
                        mode = i;
                        seekBar.setProgress(strengths[i]);
                    }
                }
            }
        });
        modeBar.show();
        // Set before the change listener is attached, so it triggers no render.
        seekBar.setProgress(strengths[mode]);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (strengths[mode] != progress) {
                    strengths[mode] = progress;
                    showPreview();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        findViewById(R.id.adjust_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.adjust_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (src == null || src.isRecycled()) {
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                    return;
                }
                // Rendered from the full-size source rather than the preview, so this costs more
                // than a slider move.
                BitmapHolder.result = adjust(src, strengths);
                setResult(Activity.RESULT_OK, null);
                finish();
            }
        });
        if (src == null || src.isRecycled()) {
            Toast.makeText(PhotoFeelingApplication.getContext(), R.string.no_image, Toast.LENGTH_LONG).show();
            setResult(Activity.RESULT_CANCELED, null);
            finish();
            return;
        }
        // The preview works on a copy at most 800 px on its longer side.
        float scale = Math.min(1f, 800f / Math.max(src.getWidth(), src.getHeight()));
        // Math.max(1, ...) stops a very thin image from rounding a side to 0; for example, 8000x4
        // becomes 800x1 instead of 800x0.
        preview = Bitmap.createScaledBitmap(src, Math.max(1, (int) (src.getWidth() * scale)), Math.max(1, (int) (src.getHeight() * scale)), true);
        showPreview();
    }

    private void showPreview() {
        if (preview == null) {
            return;
        }
        // The old render is recycled only after the view holds the new one, so the ImageView never
        // draws a recycled bitmap.
        Bitmap old = shown;
        shown = adjust(preview, strengths);
        imageView.setImageBitmap(shown);
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
    }

    /**
     * A new bitmap: the colour modes through one ColorMatrix, then the sharpen kernel, then the
     * vignette. Strengths are 0..100; for the colour modes 50 means no change.
     */
    static Bitmap adjust(Bitmap source, int[] strengths) {
        float brightness = (strengths[0] - 50) / 50f;
        float contrast = (strengths[1] - 50) / 50f;
        float saturation = (strengths[2] - 50) / 50f;
        float exposure = (strengths[3] - 50) / 50f;
        float temperature = (strengths[4] - 50) / 50f;
        ColorMatrix matrix = new ColorMatrix();
        // Each colour strength maps 0..100 to -1..1, so 75 gives 0.5. The saturation factor then
        // runs from 0 (greyscale) to 2, and postConcat applies the tone matrix after it.
        matrix.setSaturation(1 + saturation);
        float c = 1 + contrast * 0.8f;
        float e = (float) Math.pow(2, exposure);
        // The 128*(1-c) term keeps mid-grey fixed under contrast: with contrast 0.5, c is 1.4 and
        // 128*1.4-51.2=128. A brightness of 0.5 then adds 50 to every channel, and exposure scales
        // by a gain of 0.5..2.
        float offset = brightness * 100 + 128 * (1 - c);
        // Temperature 1 multiplies red by 1.2 and blue by 0.8; temperature -1 does the reverse.
        matrix.postConcat(new ColorMatrix(new float[]{
                c * e * (1 + temperature * 0.2f), 0, 0, 0, offset,
                0, c * e, 0, 0, offset,
                0, 0, c * e * (1 - temperature * 0.2f), 0, offset,
                0, 0, 0, 1, 0}));
        // The colour filter takes effect by drawing the source into a fresh bitmap of the same
        // size. The sharpen and vignette steps then edit that bitmap in place.
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawBitmap(source, 0, 0, paint);
        if (strengths[5] > 0) {
            sharpen(result, strengths[5] / 100f);
        }
        if (strengths[6] > 0) {
            float cx = result.getWidth() / 2f;
            float cy = result.getHeight() / 2f;
            Paint vignette = new Paint();
            // The radius is the half-diagonal, so the gradient ends at the corners. It stays clear
            // out to half that distance, then darkens to an alpha of strength*255/100; for
            // example, a strength of 50 gives 127.
            vignette.setShader(new RadialGradient(cx, cy, (float) Math.hypot(cx, cy),
                    new int[]{Color.TRANSPARENT, Color.TRANSPARENT, Color.argb(strengths[6] * 255 / 100, 0, 0, 0)},
                    new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, result.getWidth(), result.getHeight(), vignette);
        }
        return result;
    }

    // 3x3 kernel: the centre raised by 4k against its four neighbours at -k.
    private static void sharpen(Bitmap bitmap, float k) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                // Border pixels stand in for their own missing neighbours, so no read falls
                // outside the array.
                int up = in[y > 0 ? i - w : i];
                int down = in[y < h - 1 ? i + w : i];
                int left = in[x > 0 ? i - 1 : i];
                int right = in[x < w - 1 ? i + 1 : i];
                int[] rgb = new int[3];
                for (int s = 0; s < 3; s++) {
                    int shift = 16 - s * 8;
                    // A flat area stays unchanged because v*(1+4k)-4kv=v. With k=0.5, a centre
                    // value of 100 among neighbours of 80 gives 300-160=140.
                    float v = ((in[i] >> shift) & 0xFF) * (1 + 4 * k) - k * (((up >> shift) & 0xFF)
                            + ((down >> shift) & 0xFF) + ((left >> shift) & 0xFF) + ((right >> shift) & 0xFF));
                    rgb[s] = Math.max(0, Math.min(255, Math.round(v)));
                }
                out[i] = (in[i] & 0xFF000000) | (rgb[0] << 16) | (rgb[1] << 8) | rgb[2];
            }
        }
        bitmap.setPixels(out, 0, w, 0, 0, w, h);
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
        // Like the other tools: src is recycled only when a different result was handed over.
        if (BitmapHolder.result != null) {
            if (src != null && !src.isRecycled() && src != BitmapHolder.result) {
                src.recycle();
            }
            src = null;
            BitmapHolder.result = null;
        }
        if (shown != null && !shown.isRecycled()) {
            shown.recycle();
        }
        // createScaledBitmap returns the source itself when no scaling is needed, so preview may
        // be src and must not be recycled through this field.
        if (preview != null && preview != src && !preview.isRecycled()) {
            preview.recycle();
        }
        if (modeBar != null) {
            modeBar.releaseAdapter();
        }
    }
}
