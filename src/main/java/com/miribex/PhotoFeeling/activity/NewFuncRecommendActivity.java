/*
 * Promotes one editing feature with a before-and-after pair of asset images and a button that
 * opens the system gallery. When a picture is picked, its URI is passed to MainActivity with a
 * recommend_func flag, and this screen closes. The two sample bitmaps are loaded in onStart and
 * recycled in onStop, so they exist only while the screen is visible.
 */
package com.miribex.PhotoFeeling.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.main.MainActivity;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.bitmap.asset.AssetBitmapLoader;
import org.aurona.lib.io.IntentUriUtil;

public class NewFuncRecommendActivity extends FragmentActivityTemplate implements View.OnClickListener {

    private ImageView before;
    private ImageView after;

    private Bitmap beforeBmp;
    private Bitmap afterBmp;


    private void initView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.try_now).setOnClickListener(this);
        before = (ImageView) findViewById(R.id.img_before);
        after = (ImageView) findViewById(R.id.img_after);
    }

    /**
     * Request code that matches the gallery result in onActivityResult to the try_now launch.
     */
    private static final int SIZE_PICK_IMAGE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks are ignored, and the screen stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SIZE_PICK_IMAGE:
                    Uri uri = data.getData();
                    // Some gallery apps return the image in the extras instead of the data URI, so
                    // IntentUriUtil is tried only when getData is null and extras exist.
                    if (uri == null && data.getExtras() != null) {
                        uri = IntentUriUtil.getUri(data);
                    }
                    // With no URI at all, the user sees the warning_no_sdmemory toast and stays on
                    // this screen.
                    if (uri == null) {
                        Toast.makeText(NewFuncRecommendActivity.this, R.string.warning_no_sdmemory,
                                Toast.LENGTH_LONG).show();
                    } else {
                        // The URI travels as a string extra, and recommend_func tells MainActivity
                        // that the user came from this screen.
                        Intent intent = new Intent(NewFuncRecommendActivity.this, MainActivity.class);
                        intent.putExtra("uri", uri.toString());
                        intent.putExtra("recommend_func", true);
                        startActivity(intent);
                        // Finishing after the launch means Back from the editor does not return
                        // here.
                        finish();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.try_now:
                try {
                    // startActivityForResult throws when no app can handle ACTION_PICK for images.
                    // The catch below turns that into the no_gallery toast.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(intent, SIZE_PICK_IMAGE);
                } catch (Exception e) {
                    Toast.makeText(NewFuncRecommendActivity.this, R.string.no_gallery, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_func_recommend);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Each ImageView is cleared before its old bitmap is recycled, so the view never draws a
        // recycled bitmap. A fresh copy is then loaded from assets.
        before.setImageBitmap(null);
        if (beforeBmp != null && !beforeBmp.isRecycled()) {
            beforeBmp.recycle();
            beforeBmp = null;
        }
        beforeBmp = AssetBitmapLoader.load("new_func_pics/rec_func_before.png");
        before.setImageBitmap(beforeBmp);

        after.setImageBitmap(null);
        if (afterBmp != null && !afterBmp.isRecycled()) {
            afterBmp.recycle();
            afterBmp = null;
        }
        afterBmp = AssetBitmapLoader.load("new_func_pics/rec_func_after.png");
        after.setImageBitmap(afterBmp);

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Releases both sample bitmaps while the screen is hidden. onStart reloads them, so they
        // must not be used between onStop and onStart.
        before.setImageBitmap(null);
        if (beforeBmp != null && !beforeBmp.isRecycled()) {
            beforeBmp.recycle();
            beforeBmp = null;
        }

        after.setImageBitmap(null);
        if (afterBmp != null && !afterBmp.isRecycled()) {
            afterBmp.recycle();
            afterBmp = null;
        }

    }

}
