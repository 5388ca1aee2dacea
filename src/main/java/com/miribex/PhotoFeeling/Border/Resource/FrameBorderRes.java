/*
 * Holds per-frame settings on top of the image and icon data inherited from WBImageRes: border
 * layout, scale, opacity, light range, blend mode and category. FrameBorderManager.createFrame
 * sets every one of them through the setters.
 */
package com.miribex.PhotoFeeling.Border.Resource;

import com.miribex.PhotoFeeling.Border.BorderInfo;

import org.aurona.lib.resource.WBImageRes;

public class FrameBorderRes extends WBImageRes {

	public BorderInfo.BorderType getBorderType() {
		return borderType;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	private BorderInfo.BorderType borderType = BorderInfo.BorderType.ONE_SINGLE;
	private float scale = 1.0F;

	public FrameBorderRes() {
	}


	/**
	 * These defaults of 255, 20 and 255 last only until the setters run; createFrame replaces them
	 * with 220, 0 and 255.
	 */
	private int opacity = 255;
	private int lightMin = 20;
	private int lightMax = 255;

	public void setOpacity(int opacity) {
		this.opacity = opacity;
	}

	public void setBorderType(BorderInfo.BorderType borderType) {
		this.borderType = borderType;
	}

	public void setLightMode(LightMode lightMode) {
		this.lightMode = lightMode;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public float getScale() {
		return scale;
	}

	/**
	 * No default, so both stay null until their setters are called.
	 */
	private LightMode lightMode;
	private String category;

	public void setLightMin(int lightMin) {
		this.lightMin = lightMin;
	}

	public void setLightMax(int lightMax) {
		this.lightMax = lightMax;
	}

	public enum LightMode {
		MULTIPLY, SCREEN, OVERLAY,
		LIGHTEN, DARKEN,
		BLEND_HARD_LIGHT,BLEND_SOFT_LIGHT,LINEAR_BURN,COLOR_BURN
	}
}
