/*
 * Sticker canvas view that differs from StickerCanvasView only in using a TagStickerRenderer,
 * which it installs through initRender.
 */
package com.miribex.PhotoFeeling.tagcore;

import android.content.Context;
import android.util.AttributeSet;

import org.aurona.lib.sticker.drawonview.StickerCanvasView;

public class TagStickerCanvasView extends StickerCanvasView {

    public TagStickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initRender() {
        // Each call installs a new TagStickerRenderer instance.
        setRenderer(new TagStickerRenderer());
    }
}
