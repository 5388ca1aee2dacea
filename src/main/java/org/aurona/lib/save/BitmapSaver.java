/*
 * Writes a bitmap to a folder under external storage and asks the media scanner to index it,
 * returning success.
 */
package org.aurona.lib.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapSaver {

    public static Boolean save(Context context, String folder, String name, Bitmap bitmap) {
        // A name ending in .png in any case, such as "A.PNG", saves as PNG; every other name saves
        // as JPEG.
        Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        return save(context, folder, name, bitmap, format);
    }

    // writes <external storage>/<folder>/<name> and lets the gallery know of it
    public static Boolean save(Context context, String folder, String name, Bitmap bitmap, Bitmap.CompressFormat format) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            boolean ok;
            try {
                // Quality 95 applies to JPEG, and PNG ignores it; the stream is closed even when
                // compress throws.
                ok = bitmap.compress(format, 95, out);
            } finally {
                out.close();
            }
            if (ok) {
                MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
            }
            return ok;
        } catch (Exception e) {
            // Any failure while opening or writing the file returns false and is not rethrown.
            return false;
        }
    }
}
