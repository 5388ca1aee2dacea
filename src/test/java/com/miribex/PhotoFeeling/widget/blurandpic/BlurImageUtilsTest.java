/*
 * Checks that loadScaledBitmap returns a bitmap of exactly the requested size when the source
 * picture has another shape: a blank 400 by 300 PNG is written to the app cache and read back
 * through a file uri.
 */
package com.miribex.PhotoFeeling.widget.blurandpic;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurImageUtilsTest {

    @Test
    public void pickedPictureIsCutToTheRequestedWidthAndHeight() throws Exception {
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // 400 by 300 is 4:3 while 120 by 60 is 2:1, so scaling the whole picture by one factor
        // cannot give this size; only the final dimensions are asserted.
        Bitmap bmp = BlurImageUtils.loadScaledBitmap(RuntimeEnvironment.getApplication(), Uri.fromFile(file), 120, 60);
        assertEquals(120, bmp.getWidth());
        assertEquals(60, bmp.getHeight());
    }
}
