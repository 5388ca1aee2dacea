/*
 * Image resource holding one bitmap, handing out a copy as its icon or a blurred version at radius
 * 27 for the selected state. setBitmap must come first: getBlurredBitmap returns null without a
 * bitmap, while getIconBitmap fails.
 */
package com.miribex.PhotoFeeling.widget.blurandpic;

import android.graphics.Bitmap;

import org.aurona.lib.filter.cpu.normal.FastBlurFilter;
import org.aurona.lib.resource.WBImageRes;

public class BlurBitmapRes extends WBImageRes {

   private Bitmap bitmap;
   public BlurBitmapRes() {
      super();
   }

   public Bitmap getBlurredBitmap()
   {
      Bitmap original = bitmap;
      Bitmap blurred = null;
      if(original != null)
      {
         blurred = FastBlurFilter.blur(original, 27, false);
      }
      return blurred;
   }
   public void setBitmap(Bitmap bitmap)
   {
      this.bitmap = bitmap;
   }

   @Override
   public Bitmap getIconBitmap() {
      Bitmap original = bitmap;
      Bitmap icon = Bitmap.createBitmap(original);
      return icon;
   }
}
