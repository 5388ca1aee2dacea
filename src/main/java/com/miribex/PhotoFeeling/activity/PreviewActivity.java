/*
 * Previews an image stored in BitmapIoCache under the key from the "bitmapio" extra, with a
 * watermark overlay in the bottom-right corner. The overlay starts as one of two randomly chosen
 * watermarks, and the user can swap it through a popup grid. On confirm, a background thread draws
 * the watermark into a full-size copy of the image and saves it back under the same key. A handler
 * made on the UI thread then opens MainActivity with that key and closes this screen. The src,
 * watermark and manager fields are shared by the UI and that thread and are released in onDestroy.
 */
package com.miribex.PhotoFeeling.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.main.MainActivity;
import com.miribex.PhotoFeeling.resource.adapter.WatermarkAdapter;
import com.miribex.PhotoFeeling.resource.manager.WaterMarkManager;
import com.miribex.PhotoFeeling.resource.res.WatermarkRes;
import com.miribex.PhotoFeeling.view.MyImageView;

import java.io.IOException;
import java.util.Random;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.io.BitmapIoCache;
import org.aurona.lib.screen.ScreenUtil;
import org.aurona.lib.resource.WBImageRes;

public class PreviewActivity extends FragmentActivityTemplate implements View.OnClickListener,
        WatermarkAdapter.OnItemSelectListener {
    private View delete;
    private MyImageView confirm;
    private ImageView preview;
    private ImageView img_watermark;

    private PopupWindow popupWindow;

    private WaterMarkManager manager;
    private Bitmap watermark;
    private Handler handler;

    private Bitmap src;

    private String bitmapIoKey;

    /**
     * Divides the image's shorter displayed side to give the watermark's side; it is replaced by
     * each selected watermark's own ratio.
     */
    private int sizeRatio = 6;

    /**
     * Fits the image inside the screen width and three quarters of the screen height. Example: a
     * 1080x1920 screen gives a 1080x1440 box. A 2000x4000 image is taller in ratio (2 > 1.33), so
     * w1 = 1440*2000/4000 = 720 and h1 = 1440. The watermark square is then 720/6 = 120 px.
     */
    private void fitWatermark() {
        if (src == null || src.isRecycled()) {
            src = BitmapIoCache.getBitmap(bitmapIoKey);
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int width = ScreenUtil.getScreenWidth(this);
        int height = ScreenUtil.getScreenHeight(this) * 3 / 4;
        int w1 = width, h1 = height;
        if (h / (float) w > h1 / (float) w1) {
            w1 = h1 * w / h;
        } else {
            h1 = w1 * h / w;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w1, h1, Gravity.CENTER);
        findViewById(R.id.ly_display).setLayoutParams(lp);
        int div = 0;
        // Portrait images size the overlay from the displayed width, and landscape or square ones
        // from the displayed height. In both cases it is the shorter side divided by sizeRatio.
        if (h / (float) w > 1) {
            div = w1 / sizeRatio;
        } else {
            div = h1 / sizeRatio;
        }
        lp = new FrameLayout.LayoutParams(div, div, Gravity.BOTTOM | Gravity.RIGHT);
        findViewById(R.id.ly_watermark).setLayoutParams(lp);
    }

    private void initView() {
        delete = findViewById(R.id.ly_delete);
        confirm = (MyImageView) findViewById(R.id.img_confirm);
        preview = (ImageView) findViewById(R.id.img_preview);
        img_watermark = (ImageView) findViewById(R.id.img_watermark);
        delete.setOnClickListener(this);
        confirm.setOnClickListener(this);

        img_watermark.setOnClickListener(this);

        manager = WaterMarkManager.getInstance(this);
        // nextInt(2) + 1 picks index 1 or 2 at random for the starting watermark.
        int index = new Random().nextInt(2) + 1;
        WatermarkRes wRes = (WatermarkRes) manager.getRes(index);
        watermark = wRes.getLocalImageBitmap();
        img_watermark.setImageBitmap(watermark);
        sizeRatio = wRes.getSizeRatio();
    }

    /**
     * Called on every resume, so the preview is reloaded from the cache each time. When the cache
     * returns null, the preview stays empty and no layout fitting is done.
     */
    private void setImageBitmap() {
        preview.setImageBitmap(null);
        if (src != null && !src.isRecycled()) {
            src.recycle();
        }
        src = null;
        src = BitmapIoCache.getBitmap(bitmapIoKey);
        if (src != null && !src.isRecycled()) {
            preview.setImageBitmap(src);
            fitWatermark();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showWaterMarkPop() {

        LayoutInflater inflater = LayoutInflater.from(this);

        View popView = inflater.inflate(R.layout.watermark_pop_window, null);

        popupWindow = new PopupWindow(popView, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        GridView grid = (GridView) popView.findViewById(R.id.ly_grid);

        WatermarkAdapter adapter = new WatermarkAdapter(this, manager);
        adapter.setOnItemSelectListener(this);

        grid.setAdapter(adapter);

        ImageView shareapp = (ImageView) popView.findViewById(R.id.shareapp);
        shareapp.setOnClickListener(this);

        popupWindow.setTouchable(true);
        // Returning false lets every touch go on to the popup's own views, so grid taps still
        // reach the adapter.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setAnimationStyle(R.anim.fade_in);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.bg_transparent_black));
        popupWindow.showAtLocation(img_watermark, Gravity.TOP, 0, 0);
    }

    private void updateWatermarkManager() {
        if (manager != null) {
            manager.update();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_watermark:
                showWaterMarkPop();
                break;
            case R.id.ly_delete:
                dialogCancel();
                break;
            case R.id.img_confirm:

                // With no watermark chosen, the composite step is skipped and message 1 moves on
                // with the image unchanged.
                if (watermark == null) {
                    handler.sendEmptyMessage(1);
                } else {
                    showProcessDialog();
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            {
                                // The same image is reloaded here if needed, because
                                // setImageBitmap or another path may have recycled the field.
                                if (src == null || src.isRecycled()) {
                                    src = BitmapIoCache.getBitmap(bitmapIoKey);
                                }
                                int w = src.getWidth();
                                int h = src.getHeight();
                                int width = watermark.getWidth();
                                int height = watermark.getHeight();

                                try {
                                    float size = 0;
                                    // Scales the watermark so that its width (portrait) or height
                                    // (otherwise) equals the image's shorter side divided by
                                    // sizeRatio. Example: a 3000x4000 image, ratio 6 and a 200x200
                                    // mark give size 2.5, a 500x500 mark placed at (2500, 3500).
                                    if (h > w) {
                                        size = w / (float) sizeRatio / width;
                                    } else {
                                        size = h / (float) sizeRatio / height;
                                    }
                                    // Scale the watermark and place it in the bottom right corner
                                    Matrix m = new Matrix();
                                    m.postScale(size, size);
                                    // Scaling comes first, about the origin, and the translation
                                    // then moves the scaled mark so its right and bottom edges
                                    // meet the image corner.
                                    m.postTranslate(w - width * size, h - height * size);
                                    Bitmap temp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(temp);
                                    Paint paint = new Paint();
                                    paint.setAntiAlias(true);
                                    canvas.drawBitmap(src, 0, 0, paint);
                                    canvas.drawBitmap(watermark, m, paint);
                                    canvas.save();
                                    canvas.restore();
                                    try {
                                        // The old entry is removed before saving. If saving the
                                        // composite fails, the original image is written back so
                                        // the key still holds a picture.
                                        BitmapIoCache.remove(bitmapIoKey);
                                        BitmapIoCache.saveBitmap(bitmapIoKey, temp);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        BitmapIoCache.remove(bitmapIoKey);
                                        BitmapIoCache.saveBitmap(bitmapIoKey, src);
                                    }
                                    // The source is recycled once it has been saved or copied, so
                                    // a later reload must come from the cache.
                                    if (src != null && !src.isRecycled()) {
                                        src.recycle();
                                        src = null;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Sent even when compositing threw, so the dialog always closes
                                // and the flow always continues with whatever the cache holds.
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }).start();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypreview);
        initView();
        // Read after initView but before onResume, which is the first place the key is used.
        bitmapIoKey = getIntent().getStringExtra("bitmapio");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        preview.setImageBitmap(null);
        if (src != null && !src.isRecycled()) {
            src.recycle();
        }
        src = null;

        img_watermark.setImageBitmap(null);
        if (watermark != null && !watermark.isRecycled()) {
            watermark.recycle();
        }
        watermark = null;

        // Runs after both bitmaps are released; from here on the manager field is null.
        manager.dispose();
        manager = null;
    }

    @Override
    public void onItemSelected(WBImageRes res) {
        WatermarkRes wRes = (WatermarkRes) res;

        // A null selection keeps the current watermark and ratio, and only the overlay refresh and
        // popup dismissal happen.
        if (wRes != null) {
            if (watermark != null && !watermark.isRecycled()) {
                watermark.recycle();
                watermark = null;
            }

            watermark = wRes.getLocalImageBitmap();
            sizeRatio = wRes.getSizeRatio();
        }

        // If the chosen resource gave no usable bitmap, the overlay is cleared. watermark is then
        // null, so confirm skips compositing.
        if (watermark != null && !watermark.isRecycled()) {
            img_watermark.setImageBitmap(watermark);
            fitWatermark();
        } else {
            img_watermark.setImageBitmap(null);
        }

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * The positive button, labelled dialog_cancel, only closes the dialog. The negative one,
     * labelled dialog_ok, leaves the screen with no transition animation.
     */
    protected void dialogCancel() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_message);
        builder.setTitle(R.string.dialog_prompt);
        builder.setPositiveButton(R.string.dialog_cancel, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.dialog_ok, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                preview.setImageBitmap(null);
                finish();
                overridePendingTransition(0, 0);
                dialog.dismiss();
            }
        });
        AlertDialog dlg = builder.create();
        dlg.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open watermark popup; only when none is showing does it ask before
        // leaving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            } else {
                dialogCancel();
            }
        }
        // Every key returns false without calling super.onKeyDown.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        setImageBitmap();

        updateWatermarkManager();

        // Recreated on each resume on the UI thread, so the confirm thread's message is handled
        // there. Message 1 closes the progress dialog, sends the same cache key on to
        // MainActivity, marks this screen RESULT_OK and finishes.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    dismissProcessDialog();
                    Intent intent = new Intent(PreviewActivity.this, MainActivity.class);
                    intent.putExtra("bitmapio", bitmapIoKey);
                    setResult(RESULT_OK, getIntent());
                    startActivity(intent);
                    finish();
                }
            }
        };
    }
}
