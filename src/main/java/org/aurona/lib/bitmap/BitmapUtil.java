/*
 * Static helpers that decode bitmaps from assets, resources, files and content URIs, and derive
 * new ones by scaling, centre-cropping or circle-masking. Decoders report failure by returning
 * null rather than throwing, and close every stream they open through close. decodeBitmapFromUri
 * is the full path: it reads only the bounds, picks a power-of-two sample, decodes from a second
 * stream, then scales and rotates by the EXIF orientation read from a third.
 */
package org.aurona.lib.bitmap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    public static Bitmap loadAssetBitmap(Resources res, String path) {
        InputStream in = null;
        try {
            in = res.getAssets().open(path);
            // decodeStream can itself return null for data it can't decode, so null covers both a
            // missing asset and a bad image.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            close(in);
        }
    }

    public static Bitmap loadResource(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }

    public static Bitmap decodeFile(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    public static Bitmap resize(Bitmap src, int width, int height) {
        if (src == null || width <= 0 || height <= 0) {
            // Null or a non-positive size returns src itself, not a copy.
            return src;
        }
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    // centre part of src with the aspect of width x height, scaled to width x height
    public static Bitmap cropCenterScaleBitmap(Bitmap src, int width, int height) {
        // The larger ratio makes the source fill the whole target: for 400×300 into 100×100, scale
        // = max(0.25, 0.333) = 0.333, so the crop is 300×300 at left 50, top 0.
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        int cw = Math.round(width / scale);
        int ch = Math.round(height / scale);
        int left = (src.getWidth() - cw) / 2;
        int top = (src.getHeight() - ch) / 2;
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(src, new Rect(left, top, left + cw, top + ch), new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    public static Bitmap getCircleBitmap(Bitmap src, int size) {
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps the source only where the circle was painted, so the corners stay
        // transparent; src is stretched to size×size without keeping its aspect.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, null, new Rect(0, 0, size, size), paint);
        return out;
    }

    public static float exifOrientationToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        // Normal, unknown, mirrored and transposed orientations all give 0.
        return 0;
    }

    public static int getOrientation(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            ExifInterface exif = new ExifInterface(in);
            return (int) exifOrientationToDegrees(exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
        } catch (Exception e) {
            // An image without the tag reads as ORIENTATION_NORMAL and so 0; any exception also
            // gives 0.
            return 0;
        } finally {
            close(in);
        }
    }

    public static BitmapFactory.Options decodeBounds(InputStream in) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth and outHeight are filled; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        // The stream is closed here, so decoding needs a fresh stream.
        close(in);
        return options;
    }

    // decodes with the largest power-of-two sample that keeps both sides at least reqWidth x reqHeight
    public static Bitmap decodeSampledBitmap(InputStream in, BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        // Example: 4000×3000 with 900×600 requested gives sample 2, then 4 (1000×750); 8 would
        // give 500 < 900, so it stops at 4.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        return BitmapFactory.decodeStream(in, null, decode);
    }

    // decodes the image at uri upright (EXIF), its longer side at most maxSide; null when it can't be read
    public static Bitmap decodeBitmapFromUri(Context context, Uri uri, int maxSide) {
        InputStream in = null;
        try {
            BitmapFactory.Options bounds = decodeBounds(context.getContentResolver().openInputStream(uri));
            // Non-positive bounds mean the data isn't a decodable image.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                return null;
            }
            int sample = 1;
            // Halves only while the longer side stays at least maxSide: 4000 with maxSide 1024
            // gives sample 2 (2000), since 1000 < 1024; a maxSide of 0 or less keeps sample 1.
            while (maxSide > 0 && Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxSide) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bmp = BitmapFactory.decodeStream(in, null, options);
            if (bmp == null) {
                return null;
            }
            Matrix matrix = new Matrix();
            // Exact scaling finishes what sampling started: 2000 down to 1024 gives 0.512; a scale
            // of 1 or more leaves the size alone.
            float scale = (float) maxSide / Math.max(bmp.getWidth(), bmp.getHeight());
            if (maxSide > 0 && scale < 1f) {
                matrix.postScale(scale, scale);
            }
            matrix.postRotate(getOrientation(context, uri));
            // With no scaling and no rotation the decoded bitmap is returned as is, skipping a
            // copy.
            if (matrix.isIdentity()) {
                return bmp;
            }
            Bitmap out = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            // The decoded bitmap is recycled only when createBitmap returned a different object,
            // so the returned bitmap is never a recycled one.
            if (out != bmp) {
                bmp.recycle();
            }
            return out;
        } catch (Exception e) {
            return null;
        } finally {
            close(in);
        }
    }

    // an asset decoded at 1/sample of its size; null when it is missing (an empty name included)
    public static Bitmap loadSampledFromAsset(Resources res, String path, int sample) {
        InputStream in = null;
        try {
            in = res.getAssets().open(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        } finally {
            close(in);
        }
    }

    // a file decoded at 1/sample of its size; null when it is missing
    public static Bitmap loadSampledFromSdCard(Context context, String path, int sample) {
        // Anything but an existing regular file, a directory included, gives null before decoding.
        if (path == null || !new java.io.File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private static void close(InputStream in) {
        if (in != null) {
            try {
                // Failures to close are ignored, and null is skipped, so callers can pass a stream
                // that was never opened.
                in.close();
            } catch (IOException e) {
            }
        }
    }
}
