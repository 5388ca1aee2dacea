/*
 * Static helpers for the blur panel: loading a picked image scaled and cropped to a target size,
 * and sliding a view group in. loadScaledBitmap decodes the bounds first, then a subsampled
 * bitmap, and passes it through cropToAspect.
 */
package com.miribex.PhotoFeeling.widget.blurandpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ObjectAnimator;

import java.io.InputStream;

/**
 * Image utility methods
 * 
 */
public class BlurImageUtils {
    
   /**
    * Length in milliseconds of both the slide and the fade in animateSlideIn.
    */
   public static int animDuration = 300;
	public static Bitmap loadScaledBitmap (Context context, Uri uri, int reqWidth, int reqHeight) {
	   String scheme = uri.getScheme();
		if (scheme.equalsIgnoreCase("file")) {
		   try {
		      ExifInterface exif = new ExifInterface(uri.getPath());
		      int exOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 
		              ExifInterface.ORIENTATION_NORMAL);
		      int orientation = (int) org.aurona.lib.bitmap.BitmapUtil.exifOrientationToDegrees(exOrientation);

		   } catch (Exception e) {

		   }
		} else if (scheme.equalsIgnoreCase("content")) {
		   org.aurona.lib.bitmap.BitmapUtil.getOrientation(context, uri);
		}
      Bitmap bitmap = null;
		try {
         // Bounds come from a second stream opened inline; a fresh stream is then opened for the
         // full decode, since a stream that has been read cannot be rewound.
         InputStream input = context.getContentResolver().openInputStream(uri);

         BitmapFactory.Options options = org.aurona.lib.bitmap.BitmapUtil.decodeBounds(context.getContentResolver().openInputStream(uri));
         input.close();

         input = context.getContentResolver().openInputStream(uri);

         bitmap = org.aurona.lib.bitmap.BitmapUtil.decodeSampledBitmap(input,options,
                 reqWidth,reqHeight);
         input.close();

         // The result is exactly reqWidth by reqHeight when both are positive.
         bitmap=cropToAspect(bitmap, reqWidth, reqHeight);
		}
		catch (Exception e) {

			// A failure before the decode finishes returns null, which callers check.
			e.printStackTrace();
		}

		return bitmap;
	}

   // center-crops the bitmap to the target aspect ratio and scales it to the target size
   public static Bitmap cropToAspect(Bitmap bitmap, int newWidth, int newHeight) {
      // A null or recycled bitmap, or a non-positive target size, is returned unchanged.
      if (bitmap != null && !bitmap.isRecycled() && newWidth > 0 && newHeight > 0) {
         int bitmapWidth = bitmap.getWidth();
         int bitmapHeight = bitmap.getHeight();
         float newAspect = (float)newWidth / (float)newHeight;
         float bitmapAspect = (float)bitmapWidth / (float)bitmapHeight;
         Rect src = new Rect(0, 0, bitmapWidth, bitmapHeight);
         // Target wider than the source: keep the full width and cut top and bottom equally.
         // Example: 1000x1000 to 400x200 gives aspect 2, kept height 500, top 250, bottom 750.
         if (newAspect > bitmapAspect) {
            float firstScale = 1f / newAspect;
            int newTempHeight = (int)(bitmapWidth * firstScale);
            
            int diff = (bitmapHeight - newTempHeight);
            src.top = diff / 2;
            src.bottom = newTempHeight  + src.top;
         } else if (newAspect < bitmapAspect) {
            int newTempWidth = (int)(bitmapHeight * newAspect);
            int diff = (bitmapWidth - newTempWidth) / 2;
            src.left = diff;
            src.right = src.left + newTempWidth;
         }
         // The chosen region is scaled into a new ARGB_8888 bitmap; the input bitmap is neither
         // recycled nor returned.
         Bitmap output = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(output);
         canvas.drawBitmap(bitmap, src, new Rect(0, 0, newWidth, newHeight), new Paint());
         bitmap = output;
      }
      return bitmap;
   }
   
   public static void animateSlideIn(ViewGroup v, int y_translation) {
      // Starts y_translation pixels down and transparent and ends in place and opaque; both
      // animations run at the same time.
      ObjectAnimator oa =  ObjectAnimator.ofFloat(v, "translationY", y_translation, 0);
      oa.setDuration(animDuration);
      oa.start();
      oa =  ObjectAnimator.ofFloat(v, "alpha", 0, 1);
      oa.setDuration(animDuration);
      oa.start();

   }
}
