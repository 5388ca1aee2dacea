/*
 * Gives a background image's download state from the inherited local check, called with null, and
 * never reports one in progress.
 */
package org.aurona.libcommoncollage.res;

import org.aurona.lib.resource.WBImageRes;

/**
 * A background image. Nothing downloads here, so an ONLINE image is never downloaded nor
 * downloading; the others are local.
 */
public class BgImageRes extends WBImageRes {

    public boolean isDownloaded() {
        return isImageResInLocal(null);
    }

    public boolean isDownloading() {
        return false;
    }
}
