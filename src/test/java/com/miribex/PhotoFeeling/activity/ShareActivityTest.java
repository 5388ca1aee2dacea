/*
 * Checks that opening ShareActivity with BitmapHolder.result set saves that bitmap as a single
 * JPEG under Pictures/PhotoFeeling on external storage and registers it with the media scanner. It
 * also checks that "share more" sends the file through a chooser as an image stream that the
 * activity's content resolver can open.
 */
package com.miribex.PhotoFeeling.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.miribex.PhotoFeeling.R;

import org.aurona.lib.holder.BitmapHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    @Test
    public void savesTheEditedPictureAsJpegAndSharesThatFile() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // The activity reads the picture from the static BitmapHolder.result, so it must be set
        // before setup. Saving happens during setup, with no click needed.
        BitmapHolder.result = picture;
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();

        File[] saved = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES + "/PhotoFeeling").listFiles();
        // Exactly one file means setup saved once. Any other file already in that folder would
        // break this count.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));
        Bitmap read = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(40, read.getWidth());
        int pixel = read.getPixel(20, 15);
        // JPEG shifts colours slightly, so the check is red above 240 and green and blue below 16
        // rather than an exact match.
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);

        activity.findViewById(R.id.share_more).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // a content uri that the app's file provider opens as the saved file
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // Opening the uri through the resolver and decoding a width of 40 shows that it resolves
        // to the saved picture.
        InputStream in = activity.getContentResolver().openInputStream(shared);
        assertEquals(40, BitmapFactory.decodeStream(in).getWidth());
        in.close();
    }
}
