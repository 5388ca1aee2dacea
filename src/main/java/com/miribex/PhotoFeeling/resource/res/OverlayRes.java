/*
 * Overlay filter resource that decides whether its image is available on the device without
 * downloading.
 */
package com.miribex.PhotoFeeling.resource.res;

import android.content.Context;

import java.io.File;

import org.aurona.instafilter.res.InstaFilterRes;
import org.aurona.lib.util.SettingsStore;

public class OverlayRes extends InstaFilterRes{
	
	static String PrefsName = "AsyncImageLoader";
	static String image_cache_key_perfix = "cache_";
	
   /**
    * Finds the cached copy of an online image: the path saved in prefs "AsyncImageLoader" under
    * "cache_" plus the image file name, returned only if that file exists.
    */
   private String onlineImageResLocalFile(Context context)
    {
   	
   	String key = image_cache_key_perfix + getImageFileName(); 
   	String value = SettingsStore.getString(context, PrefsName, key);
   	if (value == null) {
   		return null;
   	}
   	
   	File f = new File(value);
   	if (!f.exists()) {
   		return null;
   	}
   	
   	return value;
   }
   
   
   @Override
  public  boolean isImageResInLocal(Context context){
   	// Bundled, asset, cached or untyped images count as local, and an online one only when its
   	// cached file is found.
   	if (imageType== LocationType.RES||  imageType == LocationType.ASSERT || imageType == null ) {
   		return true;
   	}
   	if (imageType == LocationType.CACHE) {
   		return  true;
   	}
   	
   	if (imageType == LocationType.ONLINE) {
   		String value = onlineImageResLocalFile(context);
   		if (value != null) {
   			return true;
   		}
   	}
   	
   	return false;
   }

}
