/*
 * Chains asynchronous crops. crop signals the start, then each finished crop starts the next uri,
 * so decodes never overlap and the results keep the uri order. Null results are dropped, and the
 * listener hears of failure only when none of the uris gave a bitmap.
 */
package org.aurona.libcommoncollage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.bitmap.AsyncBitmapCropper;

/**
 * Decodes photos one after the other, each at most maxEdge on its longer side, and reports the
 * bitmaps on the main thread.
 */
public class BitmapCropper {

    public interface OnBitmapCropListener {
        void onBitmapCropSuccess(List<Bitmap> bitmaps);

        void onBitmapCropStart();

        void onBitmapCriopFaile();
    }

    public static void crop(Context context, List<Uri> uris, int maxEdge, OnBitmapCropListener listener) {
        listener.onBitmapCropStart();
        cropNext(context, uris, 0, maxEdge, new ArrayList<Bitmap>(), listener);
    }

    private static void cropNext(final Context context, final List<Uri> uris, final int index, final int maxEdge,
                                 final List<Bitmap> bitmaps, final OnBitmapCropListener listener) {
        // The recursion ends when index reaches the list size; an empty uri list reaches this
        // point at once and so reports failure.
        if (index == uris.size()) {
            if (bitmaps.isEmpty()) {
                listener.onBitmapCriopFaile();
            } else {
                listener.onBitmapCropSuccess(bitmaps);
            }
            return;
        }
        // The callback for one uri starts the next one, so the same bitmaps list collects every
        // result in order.
        AsyncBitmapCropper.crop(context, uris.get(index), maxEdge, new org.aurona.lib.bitmap.OnBitmapCropListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                // A null result is skipped rather than stopping the chain; e.g. three uris with
                // the second giving null yield two bitmaps.
                if (bitmap != null) {
                    bitmaps.add(bitmap);
                }
                cropNext(context, uris, index + 1, maxEdge, bitmaps, listener);
            }
        });
    }
}
