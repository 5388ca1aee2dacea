/*
 * Callback that BackgroundBlurLayout calls after each show() blur attempt.
 */
package com.miribex.lib.blurbglayout;

public interface BlurFinishListener {
    void onBlurFinished();
}
