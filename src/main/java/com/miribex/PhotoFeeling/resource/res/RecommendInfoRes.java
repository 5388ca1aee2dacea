/*
 * Holds what a recommendation entry shows: a user name and title, an icon asset path, a text size,
 * a rate as styled text and a language string. The icon is the only part that involves loading.
 */
package com.miribex.PhotoFeeling.resource.res;

import android.graphics.Bitmap;

import org.aurona.lib.bitmap.asset.AssetBitmapLoader;

public class RecommendInfoRes {
	private String userName;
	private String userTitle;
	private String userIconFilePath = "";
	private int textSize;
	private CharSequence rate;
	private String localLanguage;

	public String getLocalLanguage() {
		return localLanguage;
	}

	public void setLocalLanguage(String localLanguage) {
		this.localLanguage = localLanguage;
	}

	public CharSequence getRate() {
		return rate;
	}

	public void setRate(CharSequence rate) {
		this.rate = rate;
	}

	public int getTextSize() {
		return textSize;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserTitle() {
		return userTitle;
	}

	public void setUserTitle(String userTitle) {
		this.userTitle = userTitle;
	}

	public void setUserIconFilePath(String userIconFilePath) {
		this.userIconFilePath = userIconFilePath;
	}

	/**
	 * Loads the icon from assets on every call. The path starts empty, so the result is null until
	 * setUserIconFilePath gives a non-empty path.
	 */
	public Bitmap getUserIconBitmap() {
		if (!userIconFilePath.equals("")) {
			return AssetBitmapLoader.load(userIconFilePath);
		}

		return null;
	}

}
