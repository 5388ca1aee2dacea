/*
 * Image resource that adds a lock state, its own caption text, a filter style number and a
 * seek-bar visibility flag.
 */
package com.miribex.PhotoFeeling.resource.res;

import org.aurona.lib.resource.WBImageRes;

public class WBImageLockRes extends WBImageRes {
    /**
     * Starts as UNLOCK; SHAREAPP and WATCHAD are the other states it can hold.
     */
    private LockStyle mFuncLockState = LockStyle.UNLOCK;


    public enum LockStyle {
        UNLOCK, SHAREAPP, WATCHAD
    }

    public LockStyle getFuncLockState() {
        return mFuncLockState;
    }

    public void setFuncLockState(LockStyle mFuncLockState) {
        this.mFuncLockState = mFuncLockState;
    }


    /**
     * Kept in this class rather than in the parent, so getShowText returns only what setShowText
     * stored here, starting from an empty string.
     */
    private String showText = "";


    @Override
    public void setShowText(String showText) {
        this.showText = showText;
    }

    @Override
    public String getShowText() {
        return showText;
    }

    private int style;
    private boolean isShowSeekBar = true;

    public int getFilterStyle() {
        return style;
    }


    public void setFilterStyle(int g) {
        style = g;

    }

    public boolean getIsShowSeekBar() {

        return isShowSeekBar;
    }

    public void setIsShowSeekBar(boolean t) {
        isShowSeekBar = t;
    }


}
