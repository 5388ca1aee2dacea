/*
 * Single-photo picker built on the library selector. Every successful result, whether taken with
 * the camera, chosen from the list or passed in through pictureSelected, ends in one helper that
 * opens MainActivity with the picture's URI. Camera and selection errors are shown as long toasts
 * with the message the library supplies.
 */
package com.miribex.PhotoFeeling.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.miribex.PhotoFeeling.activity.main.MainActivity;
import com.miribex.libadphotoselect.photoselect.SinglePhotoSelectorActivityNew;

public class PhotoSelectorActivity extends SinglePhotoSelectorActivityNew {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDirListHideIconVisible(true);
    }

    @Override
    public void onCameraTakePictureException(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCameraTakePictureFinish(Uri uri) {
        startActivity(uri);
    }

    @Override
    public void onSelectPictureException(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSelectPictureFinish(Uri uri) {
        startActivity(uri);
    }

    /**
     * Overloads Activity.startActivity(Intent). The call inside with an Intent resolves to the
     * framework method, not to this one. The selector is not finished, so Back returns to it.
     */
    private void startActivity(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent(PhotoSelectorActivity.this, MainActivity.class);
            // The iv_beauty_ad marker is passed on only when the incoming intent carried it.
            // come_type is always "single".
            String flag = getIntent().getStringExtra("iv_beauty_ad");
            if (flag != null) {
                intent.putExtra("iv_beauty_ad", "iv_beauty_ad");
            }
            intent.putExtra("come_type", "single");
            intent.putExtra("uri", uri.toString());
            startActivity(intent);
        } else {
            // A null URI only shows the literal text "null", and nothing is launched.
            Toast.makeText(this, "null", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void pictureSelected(Uri uri) {
        startActivity(uri);
    }

}
