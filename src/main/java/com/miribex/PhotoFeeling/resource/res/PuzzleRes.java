/*
 * Plain holder for a puzzle layout: its path, how many photos it takes, a mode and a ratio. It
 * defaults to an empty path and 1 for each number, and nothing here checks the values.
 */
package com.miribex.PhotoFeeling.resource.res;

import org.aurona.lib.resource.WBRes;

public class PuzzleRes extends WBRes{

	private String mPuzzlePath = "";
	private int mPhotoAmount = 1;
	private int mMode = 1;
	private int mRatio = 1;
	
	public String getPuzzlePath() {
		return mPuzzlePath;
	}
	public void setPuzzlePath(String mPuzzlePath) {
		this.mPuzzlePath = mPuzzlePath;
	}
	public int getPhotoAmount() {
		return mPhotoAmount;
	}
	public void setPhotoAmount(int mPhotoAmount) {
		this.mPhotoAmount = mPhotoAmount;
	}
	public int getMode() {
		return mMode;
	}
	public void setMode(int mMode) {
		this.mMode = mMode;
	}
	public int getRatio() {
		return mRatio;
	}
	public void setRatio(int mRatio) {
		this.mRatio = mRatio;
	}
}
