/*
 * Process-wide static state for the blur panel, shared by every instance and kept from one panel
 * to the next. The panel views here read and write only blurProgress and selectedIndex; the other
 * fields are reached only through plain getters and setters.
 */
package com.miribex.PhotoFeeling.widget.blurandpic;

/**
 * Holds blur shared settings
 * 
 */
public class BlurSettings {
   private static int mode = 0;
   private static int counter = 0;
   
   private static int selectedItem = 0;
   
   private static int width;
   private static int height;
   private static boolean enabled = false;
   
   private static boolean ready = false;
   
   private static int lastValue = 0;
   /**
    * Seek bar value 0..100; applyBlur turns it into a radius of value*55/100, so the default of 50
    * gives 27.
    */
   private static int blurProgress = 50;
   // -2: no background picked, -1: picture from the gallery, otherwise a collage photo index
   private static int selectedIndex = -2;
   
   public static int getSelectedItem() {
      return selectedItem;
   } 

   public static void setSelectedItem(int selectedItem) {
      BlurSettings.selectedItem = selectedItem;
   }

   
   public static void setSize(int argWidth, int argHeight) {
      BlurSettings.width = argWidth;
      BlurSettings.height = argHeight;
   }
   
   public static void setBlurProgress(int argProgress) {
      BlurSettings.blurProgress = argProgress;
   }
   
   
   public static boolean isReady() {
      return BlurSettings.ready;
   }
   
   
   public static int getWidth() {
      return BlurSettings.width;
   }
   
   /**
    * No range check is made: the views write -2, -1 or a photo index.
    */
   public static void setSelectedIndex(int value) {
      BlurSettings.selectedIndex = value;
   }
   
   public static int getHeight() {
      return BlurSettings.height;
   }

   public static void setMode(int mode) {
      BlurSettings.mode  = mode;
   }
   
   public static int getBlurProgress() {
      return BlurSettings.blurProgress;
   }
   
   public static int getSelectedIndex()
   {
      return selectedIndex;
   }
   public static int getMode() {
      return BlurSettings.mode;
   }
   
}
