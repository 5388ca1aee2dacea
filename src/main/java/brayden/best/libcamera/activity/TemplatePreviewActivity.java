/*
 * Shows one image and offers save, edit, delete and back. onCreate takes the image from
 * BitmapIoCache when a "bitmapio" key is given, and otherwise loads the "uri" photo asynchronously
 * through AsyncBitmapCropper. show keeps the image in mBitmap for saving. Subclasses provide
 * saving and the back and delete dialogs, may call dialogDeleteAction to drop the image, and may
 * name an editor class, which receives the same extra.
 */
package brayden.best.libcamera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.miribex.PhotoFeeling.R;

import org.aurona.lib.activity.FragmentActivityTemplate;
import org.aurona.lib.bitmap.AsyncBitmapCropper;
import org.aurona.lib.bitmap.OnBitmapCropListener;
import org.aurona.lib.io.BitmapIoCache;

/**
 * Shows a camera shot (extra "bitmapio": its BitmapIoCache key) or a picked photo (extra "uri"),
 * with save, edit, delete and back buttons.
 */
public abstract class TemplatePreviewActivity extends FragmentActivityTemplate {

    private ImageView mPreview;
    private Bitmap mBitmap;
    private String mCacheName;
    private String mUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_preview);
        mPreview = (ImageView) findViewById(R.id.preview_image);
        mCacheName = getIntent().getStringExtra("bitmapio");
        mUri = getIntent().getStringExtra("uri");
        // A cache key takes precedence over a Uri; with neither extra, nothing is shown and save
        // does nothing.
        if (mCacheName != null) {
            show(BitmapIoCache.getBitmap(mCacheName));
        } else if (mUri != null) {
            // Loading runs in the background and show is called from the listener, so mBitmap
            // stays null until the load finishes.
            AsyncBitmapCropper.crop(this, Uri.parse(mUri), 1280, new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap bitmap) {
                    show(bitmap);
                }
            });
        }
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.preview_back) {
                    dialogCancel();
                } else if (v.getId() == R.id.preview_delete) {
                    dialogDelete();
                } else if (v.getId() == R.id.preview_save && mBitmap != null) {
                    onSaveClicked(mBitmap);
                } else if (v.getId() == R.id.preview_edit) {
                    edit();
                }
            }
        };
        findViewById(R.id.preview_back).setOnClickListener(listener);
        findViewById(R.id.preview_delete).setOnClickListener(listener);
        findViewById(R.id.preview_save).setOnClickListener(listener);
        findViewById(R.id.preview_edit).setOnClickListener(listener);
        // The edit button appears only when a subclass returns an editor class.
        findViewById(R.id.preview_edit).setVisibility(getEditorClass() == null ? View.GONE : View.VISIBLE);
    }

    private void show(Bitmap bitmap) {
        // A missing image leaves mBitmap unset and the preview empty, and a short toast is shown.
        if (bitmap == null) {
            Toast.makeText(this, R.string.preview_load_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        mBitmap = bitmap;
        mPreview.setImageBitmap(bitmap);
    }

    public ImageView getPreview() {
        return mPreview;
    }

    /** The editor gets the same image the preview got. */
    private void edit() {
        Intent intent = new Intent(this, getEditorClass());
        if (mCacheName != null) {
            intent.putExtra("bitmapio", mCacheName);
        } else {
            intent.putExtra("uri", mUri);
        }
        startActivity(intent);
    }

    protected abstract void onSaveClicked(Bitmap bitmap);

    protected abstract void dialogCancel();

    protected abstract void dialogDelete();

    protected abstract void dialogSave();

    /** Drops the shot and goes back to the camera; a picked photo stays in the gallery. */
    protected void dialogDeleteAction() {
        if (mCacheName != null) {
            // Only a camera shot is removed from the cache.
            BitmapIoCache.remove(mCacheName);
        }
        mPreview.setImageBitmap(null);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same cancel dialog as the back button.
        dialogCancel();
    }

    public Class getEditorClass() {
        return null;
    }
}
