/*
 * Callback through which a finished scan hands over its ScanResult.
 */
package org.aurona.lib.service;

public interface OnScanFinishListener {
    /**
     * Called on the main thread; result is null when the media store could not be read.
     */
    void onScanFinish(ScanResult result);
}
