/*
 * Holds one process-wide scanner created by init and cleared by shutdown, and getInstance returns
 * null outside that span. startScan passes the stored context, config and listener to a new
 * CameraRollController.
 */
package org.aurona.lib.service;

import android.content.Context;

/**
 * The shared media scanner: init it, scan, and shut it down once the result has arrived.
 */
public class MediaStoreScanService {
    private static MediaStoreScanService instance;

    private Context context;
    private ScanConfig config;
    private OnScanFinishListener listener;

    private MediaStoreScanService(Context context, ScanConfig config) {
        // Only the application context is stored, so no Activity is held.
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public static void init(Context context, ScanConfig config) {
        instance = new MediaStoreScanService(context, config);
    }

    public static MediaStoreScanService getInstance() {
        return instance;
    }

    public static void shutdown() {
        instance = null;
    }

    public void setOnScanFinishListener(OnScanFinishListener listener) {
        this.listener = listener;
    }

    public void startScan() {
        // The listener is handed over when the scan starts, so setting another one later doesn't
        // reach a scan that is already running.
        CameraRollController controller = new CameraRollController(context, config);
        controller.setOnScanFinishListener(listener);
        controller.startScan();
    }
}
