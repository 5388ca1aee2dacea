/*
 * Shows the finished image from BitmapHolder.result and saves it once as a JPEG under the public
 * pictures folder when the screen opens. It then offers a back button and a share button. Sharing
 * works only after a successful save, because it shares the saved file through a FileProvider URI
 * rather than the bitmap itself.
 */
package com.miribex.PhotoFeeling.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.miribex.PhotoFeeling.R;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.holder.BitmapHolder;
import org.aurona.lib.save.BitmapSaver;
import org.aurona.lib.share.ShareUtil;

import java.io.File;

public class ShareActivity extends FragmentActivityTemplate {

    /**
     * This is a relative path. The same string is used for the save call and for rebuilding the
     * saved file's absolute path under external storage.
     */
    private static final String SAVE_FOLDER = Environment.DIRECTORY_PICTURES + "/PhotoFeeling";

    /**
     * Stays null when the save fails, which makes the share button do nothing.
     */
    private File savedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap bitmap = BitmapHolder.result;
        if (bitmap == null || bitmap.isRecycled()) {
            Toast.makeText(this, R.string.no_image, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_share);
        ((ImageView) findViewById(R.id.img_share)).setImageBitmap(bitmap);
        // A millisecond timestamp keeps file names from repeating between saves.
        String name = "IMG_" + System.currentTimeMillis() + ".jpg";
        if (BitmapSaver.save(this, SAVE_FOLDER, name, bitmap, Bitmap.CompressFormat.JPEG)) {
            savedFile = new File(new File(Environment.getExternalStorageDirectory(), SAVE_FOLDER), name);
            Toast.makeText(this, getString(R.string.share_saved, savedFile.getPath()), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.share_save_failed, Toast.LENGTH_LONG).show();
        }
        findViewById(R.id.share_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.share_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (savedFile != null) {
                    // The authority is the package name plus .fileprovider and must match a
                    // declared FileProvider authority; getUriForFile throws when none matches.
                    Uri uri = FileProvider.getUriForFile(ShareActivity.this, getPackageName() + ".fileprovider", savedFile);
                    ShareUtil.share(ShareActivity.this, uri, getString(R.string.app_name), getString(R.string.app_name));
                }
            }
        });
    }
}
