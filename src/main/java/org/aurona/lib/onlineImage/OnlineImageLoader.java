/*
 * Loads a remote image, downloading it at most once per successful fetch and serving later
 * requests from disk. loadImage first looks up a stored file path. If that file exists, the image
 * is decoded and returned at once. Otherwise a new thread downloads the image into the app cache
 * and checks that the file decodes. It then records the path in SettingsStore and reports the
 * result to the listener on the main thread.
 */
package org.aurona.lib.onlineImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import org.aurona.lib.util.SettingsStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image once into the app cache and remembers where (SettingsStore file
 * "AsyncImageLoader", key "cache_" + url), so later calls read it from disk.
 */
public class OnlineImageLoader {
    static final String PREFS_NAME = "AsyncImageLoader";
    static final String CACHE_KEY_PREFIX = "cache_";

    public interface ImageLoadListener {
        void imageLoaded(Bitmap bitmap);

        void imageLoadedError(Exception exception);
    }

    /**
     * Bound to the main looper, so listener calls run on the UI thread whichever thread called
     * loadImage.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns a new bitmap at once when the image is already downloaded; otherwise returns null,
     * downloads it in the background and tells the listener on the main thread.
     */
    public Bitmap loadImage(Context context, final String url, final ImageLoadListener listener) {
        // The application context outlives the caller, so the background thread does not hold on
        // to an Activity.
        final Context appContext = context.getApplicationContext();
        String path = SettingsStore.getString(appContext, PREFS_NAME, CACHE_KEY_PREFIX + url);
        // A recorded path whose file has been deleted falls through to a new download.
        if (path != null && new File(path).exists()) {
            // If this decode fails, null is returned and the listener is never called.
            return decode(new File(path));
        }
        // Each call starts its own thread, so two calls for one url download it twice into the
        // same file.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = download(appContext, url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.imageLoaded(bitmap);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.imageLoadedError(e);
                        }
                    });
                }
            }
        }).start();
        return null;
    }

    private Bitmap download(Context context, String url) throws Exception {
        File dir = new File(context.getCacheDir(), "online_images");
        dir.mkdirs();
        // Named by the url's hashCode in hex; a hash of -1 gives ffffffff.
        File file = new File(dir, Integer.toHexString(url.hashCode()));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Timeouts are in milliseconds: 15 s to connect and 30 s between reads.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            // Any status other than 200 becomes an exception passed to imageLoadedError.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
        } finally {
            connection.disconnect();
        }
        Bitmap bitmap = decode(file);
        if (bitmap == null) {
            // The bad file is removed and its path is never recorded, so the next call tries
            // again.
            file.delete();
            throw new Exception("not an image: " + url);
        }
        SettingsStore.putString(context, PREFS_NAME, CACHE_KEY_PREFIX + url, file.getPath());
        return bitmap;
    }

    private static Bitmap decode(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
