/*
 * Stores bitmaps by key as PNG files and reads them back. saveBitmap throws IOException on
 * failure, and putBitmap turns that failure into false. getBitmap returns null for a missing or
 * unreadable file.
 */
package org.aurona.lib.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// bitmaps kept as PNG files under <external storage>/.tmpb; every get decodes a new bitmap
public class BitmapIoCache {

    public static String getCacheDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/.tmpb";
    }

    private static File file(String key) {
        // The key is used as the file name as it stands, so a key with slashes lands in
        // subdirectories, which mkdirs then creates.
        return new File(getCacheDir(), key);
    }

    public static void saveBitmap(String key, Bitmap bitmap) throws IOException {
        File f = file(key);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        try {
            // compress returns false when it cannot encode; PNG ignores the quality value of 100.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("cannot write " + key);
            }
        } finally {
            out.close();
        }
    }

    public static boolean putBitmap(String key, Bitmap bitmap) {
        try {
            saveBitmap(key, bitmap);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static Bitmap getBitmap(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(f.getPath());
    }

    public static void remove(String key) {
        // The result is not checked, so removing a missing key does nothing.
        file(key).delete();
    }
}
