/*
 * Static wrappers around android.util.Log that drop every message while the public isDebug flag is
 * false. Each one-argument form forwards to its two-argument form with a fixed default tag.
 */
package com.miribex.lib.face;

import android.util.Log;

public class LogUtils
{
   /**
    * Throws, so an instance can't be created even through reflection.
    */
   private LogUtils()
   {
      /* cannot be instantiated */
	  throw new UnsupportedOperationException("cannot be instantiated");
   }

   /**
    * Read on every call, so changing it at runtime switches all output on or off immediately. It
    * defaults to true.
    */
   public static boolean isDebug = true;
   private static final String TAG = "PotoGrid";
   
   public static void v(String tag, String msg)
   {
      if (isDebug)
         Log.v(tag, msg);
   }

   public static void i(String tag, String msg)
   {
      if (isDebug)
         Log.i(tag, msg);
   }

   public static void e(String tag, String msg)
   {
      if (isDebug)
         Log.e(tag, msg);
   }

   public static void w(String tag, String msg)
   {
      if (isDebug)
         Log.w(tag, msg);
   }
  
   public static void d(String tag, String msg)
   {
      if (isDebug)
         Log.d(tag, msg);
   }

   public static void v(String msg)
   {
     v(TAG, msg);
   }

   public static void i(String msg)
   {
      i(TAG, msg);
   }

   public static void e(String msg)
   {
      e(TAG, msg);
   }

   public static void w(String msg)
   {
      w(TAG, msg);
   }
  
   public static void d(String msg)
   {
	  d(TAG, msg);
   }
}
