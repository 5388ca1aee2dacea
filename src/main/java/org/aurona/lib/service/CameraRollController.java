/*
 * Queries the images named by a ScanConfig on a new thread, groups the rows into albums by bucket
 * id, and posts the ScanResult to the main thread. Each startScan call runs its own thread. The
 * listener field is read when the result is delivered, not when the scan starts. A
 * SecurityException or a null cursor delivers null.
 */
package org.aurona.lib.service;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One scan of the media store on a worker thread; the listener hears the result on the main thread.
 */
public class CameraRollController {
    /**
     * Column order matters, because scan reads _ID, DATA, BUCKET_ID and BUCKET_DISPLAY_NAME as
     * indexes 0 to 3.
     */
    private static final String[] PROJECTION = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    private Context context;
    private ScanConfig config;
    private OnScanFinishListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public CameraRollController(Context context, ScanConfig config) {
        this.context = context;
        this.config = config;
    }

    public void setOnScanFinishListener(OnScanFinishListener listener) {
        this.listener = listener;
    }

    public void startScan() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ScanResult result = scan();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onScanFinish(result);
                        }
                    }
                });
            }
        }).start();
    }

    private ScanResult scan() {
        Cursor cursor;
        try {
            cursor = context.getContentResolver().query(config.contentUri, PROJECTION, null, null, config.sortOrder);
        } catch (SecurityException e) {
            return null;
        }
        if (cursor == null) {
            return null;
        }
        // Rows come newest first, so each album's group is in its first-seen order.
        Map<String, List<ImageMediaItem>> groups = new LinkedHashMap<String, List<ImageMediaItem>>();
        Map<String, String> names = new LinkedHashMap<String, String>();
        try {
            while (cursor.moveToNext()) {
                // Albums are keyed by bucket id, and each album takes its display name from its
                // first row.
                String bucket = cursor.getString(2);
                List<ImageMediaItem> group = groups.get(bucket);
                if (group == null) {
                    group = new ArrayList<ImageMediaItem>();
                    groups.put(bucket, group);
                    names.put(bucket, cursor.getString(3));
                }
                // The item uri is the content uri with the row's _ID appended.
                group.add(new ImageMediaItem(cursor.getString(1),
                        ContentUris.withAppendedId(config.contentUri, cursor.getLong(0))));
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
        ScanResult result = new ScanResult();
        for (Map.Entry<String, List<ImageMediaItem>> entry : groups.entrySet()) {
            result.addGroup(names.get(entry.getKey()), entry.getValue());
        }
        return result;
    }
}
