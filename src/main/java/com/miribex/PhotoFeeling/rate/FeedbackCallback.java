/*
 * Callback with one no-argument method, onSubmit, called by whatever handles a feedback
 * submission.
 */
package com.miribex.PhotoFeeling.rate;

public interface FeedbackCallback {
    void onSubmit();
}
