/*
 * Package-level fields that CameraRollController reads as its query uri and sort order.
 */
package org.aurona.lib.service;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * What the media scan reads: the images of external storage, newest first.
 */
public class ScanConfig {
    Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC";
}
