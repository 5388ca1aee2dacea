/*
 * Keeps ad and feature switches as strings in the SettingsStore group "config_info", reached
 * through one lazily created shared instance from getInstance. Setters only write the raw string.
 * The read helpers turn stored strings into decisions, with defaults for missing values.
 * isNoOrganicShow also depends on the separate "beauty_video" store that isBeautyVideoShown reads.
 */
package com.miribex.PhotoFeeling.rate;

import android.content.Context;

import org.aurona.lib.util.SettingsStore;

public class AdConfig {

	static AdConfig instance;
	
	/**
	 * Creates the instance on the first call and returns that same object on later calls.
	 */
	public static AdConfig getInstance(){
		if(instance == null){
			instance = new AdConfig();
		}
		return instance;
	}
	
	
	public void setNoOrganicShow(Context context, String str){
		SettingsStore.putString(context, "config_info", "noorganic_show", str);
	}
	
	/**
	 * Returns true only when a stored value is not "0" and isBeautyVideoShown is false, that is,
	 * when "beauty_video"/"context" holds exactly "0". A missing noorganic_show value counts as
	 * off.
	 */
	public boolean isNoOrganicShow(Context context){
		String sw = SettingsStore.getString(context, "config_info", "noorganic_show");
		if(sw == null || sw.equals("0") || isBeautyVideoShown(context)){
			return false;
		}
		return true;
	}
	
	public void setHomeTopRightAdShow(Context context, String str){
		SettingsStore.putString(context, "config_info", "home_top_right_ad_show", str);
	}
	
	public void setHomeTopAdShow(Context context, String str){
		SettingsStore.putString(context, "config_info", "home_top_ad_show", str);
	}
	
	public void setRecordBackAdShow(Context context, String str){
		SettingsStore.putString(context, "config_info", "record_back_ad_show", str);
	}
	
	public void setVideoBackAdShow(Context context, String str){
		SettingsStore.putString(context, "config_info", "video_back_ad_show", str);
	}
	
	public void setSlideshowBackAdShow(Context context, String str){
		SettingsStore.putString(context, "config_info", "slideshow_back_ad_show", str);
	}
	
	public void setHomeExitAdShow(Context context, String str){
		SettingsStore.putString(context, "config_info", "home_exit_ad_show", str);
		
	}
	
	public void setHomeButtonAdShow(Context context, String str){
		SettingsStore.putString(context, "config_info", "home_button_ad_show", str);
		
	}
	
	/**
	 * A missing value counts as shown, so only an explicit "0" makes this false.
	 */
	public boolean isBeautyVideoShown(Context context){
		String type = SettingsStore.getString(context, "beauty_video", "context");
		return type == null || !type.equals("0");
	}
	
	/**
	 * Falls back to "loc" when nothing was stored; any stored string, including an empty one, is
	 * returned unchanged.
	 */
	public String getHomeButtonAdShow(Context context){
		String type = SettingsStore.getString(context, "config_info", "home_button_ad_show");
		if(null == type){
			type = "loc";
		}
		return type;
	}
	
	
	public void setShareAdStyle(Context context, String str){
		SettingsStore.putString(context, "config_info", "share_ad_style", str);
		
	}
	
	public void setSwipeShow(Context context,String str){
		SettingsStore.putString(context,"config_info","swipe_show",str);
	}
	
	public void setRateFeedbackShow(Context context,String str){
		SettingsStore.putString(context,"config_info","rate_feedbak_sow",str);
	}
	
	public void setPhotoSelectBannerAdStyle(Context context, String str){
		SettingsStore.putString(context, "config_info", "photo_select_banner_ad_style", str);	
		
	}
}
