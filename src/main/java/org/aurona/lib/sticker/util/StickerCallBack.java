/*
 * Receives the sticker events a StickerRenderer fires: a press on a down, a click on a tap, a
 * removal on a long press, moves, and downs on empty space.
 */
package org.aurona.lib.sticker.util;

import org.aurona.lib.sticker.core.Sticker;

/**
 * Events of a StickerCanvasView.
 */
public interface StickerCallBack {

    void onStickerRemove();

    void onStickerClick(Sticker sticker);

    void onStickerPress(Sticker sticker);

    void onNoStickerSelected();

    void onStickerMove();

    void onStickerRelease();
}
