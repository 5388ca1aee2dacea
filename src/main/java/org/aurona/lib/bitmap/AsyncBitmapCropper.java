/*
 * Starts a new thread per call that decodes through BitmapUtil.decodeBitmapFromUri, then posts the
 * result through a main-looper Handler, so the listener always runs on the main thread, getting
 * null on any failure.
 */
package org.aurona.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class AsyncBitmapCropper {

    // decodes uri off the main thread (longer side at most maxSide) and hands the result, or null, to listener on the main thread
    public static void crop(Context context, final Uri uri, final int maxSide, final OnBitmapCropListener listener) {
        // Only the application context is captured, so the worker thread holds no reference to the
        // calling activity.
        final Context appContext = context.getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bmp = BitmapUtil.decodeBitmapFromUri(appContext, uri, maxSide);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBitmapCropFinish(bmp);
                    }
                });
            }
        }).start();
    }

}
