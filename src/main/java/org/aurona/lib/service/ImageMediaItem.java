/*
 * Holds one scanned image's file path and content uri, set in the constructor and only read
 * afterwards.
 */
package org.aurona.lib.service;

import android.net.Uri;

/**
 * One image found by the media scan: its file path and its MediaStore uri.
 */
public class ImageMediaItem {
    private String path;
    private Uri uri;

    public ImageMediaItem(String path, Uri uri) {
        this.path = path;
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }
}
