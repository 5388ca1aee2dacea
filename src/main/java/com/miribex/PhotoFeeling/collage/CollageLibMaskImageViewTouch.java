/*
 * Image cell for a collage that behaves two ways. Once an image is present it passes gestures to
 * its parent touch view. While the slot is empty it reports a tap through
 * RequestAddBitmapListener. It also holds per-cell editing state (adjust parameters, mirror flags,
 * rotation and filter choice), which callers read and write through plain accessors. reset()
 * clears most of that state together with the parent's.
 */
package com.miribex.PhotoFeeling.collage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class CollageLibMaskImageViewTouch extends LibMaskImageViewTouch {


    public interface RequestAddBitmapListener {
        void onIndexTapped(int index);
    }

    /**
     * Set to null by reset(); read it through getmAdjustParams(), which recreates a default
     * instance on demand.
     */
    private com.miribex.PhotoFeeling.collage.AdjustParams adjustParams = new com.miribex.PhotoFeeling.collage.AdjustParams();//调节参数
    private boolean hasImage = false;

    public boolean isHasImage() {
        return hasImage;
    }

    private boolean sampleBitmapFlag = false;

    private boolean hMirrorIsCorrect = true;
    private boolean vMirrorIsCorrect = true;
    private float curRotation = 0;
    private int filterTypeIndex = 0;
    private int filterTypeProgress = 100;//滤镜使用的百分比

    public boolean isHMirrorIsCorrect() {
        return hMirrorIsCorrect;
    }

    public boolean isVMirrorIsCorrect() {
        return vMirrorIsCorrect;
    }

    /**
     * Restores the defaults after the parent reset; filterTypeIndex and filterTypeProgress keep
     * their current values across this call.
     */
    @Override
    public void reset() {
        super.reset();
        adjustParams = null;
        hasImage = false;
        sampleBitmapFlag = false;
        hMirrorIsCorrect = true;
        vMirrorIsCorrect = true;
        curRotation = 0;
    }

    public float getCurRotation() {
        return curRotation;
    }

    public int getFilterTypeIndex() {
        return filterTypeIndex;
    }

    public int getFilterTypeProgress() {
        return filterTypeProgress;
    }

    /**
     * Lazily creates a default AdjustParams after reset() has nulled it, so callers never receive
     * null here.
     */
    public com.miribex.PhotoFeeling.collage.AdjustParams getmAdjustParams() {
        if (adjustParams == null)
            adjustParams = new com.miribex.PhotoFeeling.collage.AdjustParams();
        return adjustParams;
    }

    public CollageLibMaskImageViewTouch(Context context) {
        super(context);
    }

    public CollageLibMaskImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }


    private RequestAddBitmapListener requestAddBitmapListener;

    public void setRequestAddBitmapListener(RequestAddBitmapListener requestAddBitmapListener) {
        this.requestAddBitmapListener = requestAddBitmapListener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Starts true so an empty cell consumes the whole gesture, including ACTION_DOWN; Android
        // only delivers the later ACTION_UP to a view that consumed the down event.
        boolean handled = true;
        Log.i("SquareMaker", "onTouchEvent");
        if (hasImage) {
            handled = super.onTouchEvent(event);
        } else {
            // Masking drops the pointer index bits so only the action code is compared; the tap is
            // reported on release, not on press.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP:
                    if (requestAddBitmapListener != null) {
                        // Reports the parent's getIndex(); with no listener set the event is still
                        // consumed but nothing else happens.
                        requestAddBitmapListener.onIndexTapped(getIndex());
                    }
                    break;

                default:
                    break;
            }
        }
        return handled;
    }

    public void setCurRotation(float curRotation) {
        this.curRotation = curRotation;
    }

    public void setFilterTypeIndex(int filterTypeIndex) {
        this.filterTypeIndex = filterTypeIndex;
    }

    public void setFilterTypeProgress(int filterTypeProgress) {
        this.filterTypeProgress = filterTypeProgress;
    }

    public void setHMirrorIsCorrect(boolean hMirrorIsCorrect) {
        this.hMirrorIsCorrect = hMirrorIsCorrect;
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    public void setSampleBitmapFlag(boolean sampleBitmapFlag) {
        this.sampleBitmapFlag = sampleBitmapFlag;
    }

    public void setVMirrorIsCorrect(boolean vMirrorIsCorrect) {
        this.vMirrorIsCorrect = vMirrorIsCorrect;
    }


}
