/*
 * Shows stickers over whatever lies beneath this view and lets the user select, move, scale and
 * turn them. The view holds a StickerRenderer, which owns and draws the sticker list, and gives it
 * a fresh ImageTransformPanel that keeps the selection and applies drags, scales and turns.
 * Touches go to the renderer, which updates the selection, passes events on to the panel and fires
 * StickerCallBack events. The view itself only redraws and decides whether to keep the gesture. A
 * renderer must be set before any sticker method is called, and startRender must run before
 * anything is drawn.
 */
package org.aurona.lib.sticker.drawonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.aurona.lib.sticker.core.Sticker;
import org.aurona.lib.sticker.core.StickerItem;
import org.aurona.lib.sticker.util.ImageTransformPanel;
import org.aurona.lib.sticker.util.StickerCallBack;

import java.util.List;

/**
 * A transparent layer of stickers the user moves, scales, rotates and removes. Call initRender
 * (or prepare) before use.
 */
public class StickerCanvasView extends View {

    /**
     * Null until initRender or setRenderer runs; only onDraw and onTouchEvent check for that.
     */
    private StickerRenderer renderer;
    private ImageTransformPanel panel;
    private StickerCallBack stickerCallBack;
    private boolean touchResult;

    public StickerCanvasView(Context context) {
        super(context);
    }

    public StickerCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initRender() {
        setRenderer(new StickerRenderer());
    }

    public void startRender() {
        renderer.setRendering(true);
        invalidate();
    }

    public void prepare() {
        initRender();
        startRender();
    }

    /**
     * Each renderer gets a new panel, so the selection starts empty; the stored callback is passed
     * on so that one set earlier still takes effect.
     */
    public void setRenderer(StickerRenderer renderer) {
        this.renderer = renderer;
        panel = new ImageTransformPanel(getContext());
        renderer.attachPanel(panel);
        renderer.setCallBack(stickerCallBack);
    }

    public void setStickerCallBack(StickerCallBack callBack) {
        stickerCallBack = callBack;
        if (renderer != null) {
            renderer.setCallBack(callBack);
        }
    }

    /**
     * Places sticker through matrix (its own scale and rotation), then scaleMatrix, then
     * translateMatrix.
     */
    public void addSticker(Sticker sticker, Matrix matrix, Matrix translateMatrix, Matrix scaleMatrix) {
        List<StickerItem> items = renderer.getItems();
        // The renderer draws and hit-tests under this same lock, so a sticker is never added in
        // the middle of a draw.
        synchronized (items) {
            items.add(new StickerItem(sticker, matrix, translateMatrix, scaleMatrix));
        }
        invalidate();
    }

    /**
     * This is the live list, not a copy; iterate it inside synchronized (list), as addSticker
     * does.
     */
    public List<StickerItem> getStickers() {
        return renderer.getItems();
    }

    public int getStickersCount() {
        return renderer.getItems().size();
    }

    /**
     * The selected sticker, which removeCurSticker removes.
     */
    public Sticker getCurRemoveSticker() {
        StickerItem item = panel.getSelectedItem();
        return item != null ? item.getSticker() : null;
    }

    public void removeCurSticker() {
        renderer.removeCurSticker();
        // Clearing the selection stops the frame and handle from being drawn for the removed
        // sticker.
        panel.setSelectedItem(null);
        invalidate();
    }

    /**
     * Whether a touch that hits no sticker is kept by this view (true) or passed on (false).
     */
    public void setTouchResult(boolean touchResult) {
        this.touchResult = touchResult;
    }

    /**
     * Selects the sticker added last.
     */
    public void updateSelection() {
        List<StickerItem> items = renderer.getItems();
        // The last item is drawn last, so it is the topmost; the list order is not changed, and an
        // empty list clears the selection.
        panel.setSelectedItem(items.isEmpty() ? null : items.get(items.size() - 1));
        invalidate();
    }

    /**
     * The stickers without selection marks, on a transparent bitmap of this view's size.
     */
    public Bitmap getResultBitmap() {
        // createBitmap fails while the view has no size, so call this only after layout.
        Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawResult(new Canvas(result));
        return result;
    }

    /**
     * Draws the stickers without selection marks.
     */
    public void drawResult(Canvas canvas) {
        StickerItem selected = panel.getSelectedItem();
        // With no selection the panel draws no frame and getHandleDrawable returns null.
        // setSelectedItem also resets the panel's gesture mode, so a drag in progress stops until
        // the next down.
        panel.setSelectedItem(null);
        renderer.draw(canvas);
        panel.setSelectedItem(selected);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (renderer != null) {
            renderer.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (renderer == null) {
            return super.onTouchEvent(event);
        }
        boolean hit = renderer.onTouchEvent(event);
        // Redraws on every event so moved stickers and the frame follow the finger.
        invalidate();
        // Only the answer to ACTION_DOWN decides whether this view gets the rest of the gesture;
        // false hands a touch on empty space to the views below.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return hit || touchResult;
        }
        return true;
    }
}
