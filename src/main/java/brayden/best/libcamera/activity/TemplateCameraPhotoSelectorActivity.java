/*
 * Uses the inherited photo selector and sends both kinds of result, a picked photo or one from the
 * system camera, to getEditorClass(); errors appear as long toasts.
 */
package brayden.best.libcamera.activity;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.miribex.libadphotoselect.photoselect.SinglePhotoSelectorActivityNew;

/**
 * The camera's gallery: a picked photo (or one taken by the system camera) opens in
 * getEditorClass() with its Uri in the extra "uri".
 */
public class TemplateCameraPhotoSelectorActivity extends SinglePhotoSelectorActivityNew {

    public Class getEditorClass() {
        return TemplatePreviewActivity.class;
    }

    /**
     * The Uri travels as a string in "uri", and the preview screen turns it back into a Uri with
     * Uri.parse.
     */
    private void open(Uri uri) {
        Intent intent = new Intent(this, getEditorClass());
        intent.putExtra("uri", uri.toString());
        startActivity(intent);
    }

    @Override
    public void onCameraTakePictureException(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCameraTakePictureFinish(Uri uri) {
        open(uri);
    }

    @Override
    public void onSelectPictureException(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSelectPictureFinish(Uri uri) {
        open(uri);
    }
}
