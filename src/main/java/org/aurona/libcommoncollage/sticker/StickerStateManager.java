/*
 * One lazily made instance holds the count, which starts at 0 and which any caller may read or
 * overwrite.
 */
package org.aurona.libcommoncollage.sticker;

/**
 * Number of stickers placed on the collage.
 */
public class StickerStateManager {
    private static StickerStateManager instance;
    private int stickerCount;

    public static StickerStateManager getInstance() {
        // Created on the first call; later calls return that same object.
        if (instance == null) {
            instance = new StickerStateManager();
        }
        return instance;
    }

    public int getStickerCount() {
        return stickerCount;
    }

    public void setStickerCount(int stickerCount) {
        this.stickerCount = stickerCount;
    }
}
