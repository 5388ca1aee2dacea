/*
 * Keeps a map from each sticker this view created to the text drawn into it, and uses that map to
 * tell its own stickers from any others on the canvas, so clicks and removals of unmapped stickers
 * are ignored. setStickerCanvasView must be called before putText, getResultBitmap or the removal
 * callback, which all use the canvas. A click hands the sticker and its text to
 * InstaTextView3.editText, and passing that sticker back to putText redraws it in place; dispose
 * releases every mapped sticker and empties the map.
 */
package org.aurona.instatextview.textview;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import org.aurona.lib.sticker.core.Sticker;
import org.aurona.lib.sticker.drawonview.StickerCanvasView;
import org.aurona.lib.sticker.util.StickerCallBack;
import org.aurona.lib.text.TextDrawer;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the texts of an InstaTextView3 as stickers on a StickerCanvasView; a tap on a text opens
 * it for editing and a long press removes it.
 */
public class ShowTextStickerView3 implements StickerCallBack {

    private InstaTextView3 instaTextView;
    private StickerCanvasView stickerCanvasView;
    /**
     * Keys are the stickers on the canvas; whether this map is empty is what getResultBitmap goes
     * by.
     */
    private Map<Sticker, String> texts = new HashMap<Sticker, String>();

    public ShowTextStickerView3(InstaTextView3 instaTextView) {
        this.instaTextView = instaTextView;
    }

    public void setStickerCanvasView(StickerCanvasView stickerCanvasView) {
        this.stickerCanvasView = stickerCanvasView;
    }

    /**
     * Draws text as a new sticker centred on the canvas (at most 4/5 of its width), or into sticker
     * when it is one of the texts being edited.
     */
    public void putText(String text, Sticker sticker) {
        Bitmap bitmap = new TextDrawer(InstaTextInitializer.getContext(), text).getTextBitmap();
        if (sticker != null && texts.containsKey(sticker)) {
            // The sticker is not re-added and no matrix is changed here, so only its bitmap and
            // mapped text change.
            sticker.release();
            sticker.setBitmap(bitmap);
            texts.put(sticker, text);
        } else {
            int w = stickerCanvasView.getWidth();
            int h = stickerCanvasView.getHeight();
            Sticker textSticker = new Sticker(w);
            textSticker.setBitmap(bitmap);
            texts.put(textSticker, text);
            // Shrinks but never enlarges: on a 1000-pixel-wide canvas a 1200-pixel bitmap gets 800
            // / 1200 ≈ 0.667, while a 600-pixel one stays at 1.
            float scale = Math.min(1.0f, w * 0.8f / bitmap.getWidth());
            Matrix scaleMatrix = new Matrix();
            scaleMatrix.postScale(scale, scale);
            Matrix translateMatrix = new Matrix();
            // Centres the scaled size: with h = 1500 and a 300-pixel-high bitmap at 0.667, the top
            // is (1500 − 200) / 2 = 650.
            translateMatrix.postTranslate((w - bitmap.getWidth() * scale) / 2.0f, (h - bitmap.getHeight() * scale) / 2.0f);
            stickerCanvasView.addSticker(textSticker, new Matrix(), translateMatrix, scaleMatrix);
            stickerCanvasView.updateSelection();
        }
        // Runs on both paths, so the canvas redraws after an edit as well as after an add.
        stickerCanvasView.invalidate();
    }

    /**
     * The canvas layer, or null while there is no text.
     */
    public Bitmap getResultBitmap() {
        if (texts.isEmpty()) {
            return null;
        }
        return stickerCanvasView.getResultBitmap();
    }

    public void dispose() {
        for (Sticker sticker : texts.keySet()) {
            sticker.release();
        }
        texts.clear();
    }

    @Override
    public void onStickerRemove() {
        Sticker sticker = stickerCanvasView.getCurRemoveSticker();
        // remove returns the mapped text, so a non-null result means the sticker belongs to this
        // view; only then is it taken off the canvas and released.
        if (sticker != null && texts.remove(sticker) != null) {
            stickerCanvasView.removeCurSticker();
            sticker.release();
        }
    }

    @Override
    public void onStickerClick(Sticker sticker) {
        String text = texts.get(sticker);
        if (text != null) {
            instaTextView.editText(sticker, text);
        }
    }

    @Override
    public void onStickerPress(Sticker sticker) {

    }

    @Override
    public void onNoStickerSelected() {

    }

    @Override
    public void onStickerMove() {

    }

    @Override
    public void onStickerRelease() {

    }
}
