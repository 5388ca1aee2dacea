/*
 * Owns the list of StickerItems and draws it, with the panel's frame beneath and its handle above.
 * onTouchEvent is the entry point for every touch. On a finger going down it picks the handle, the
 * topmost sticker under the finger, or nothing. It then feeds the event to a GestureDetector for
 * taps and long presses, and to the panel, which moves the selection. The list is the lock object
 * for adding, drawing, hit-testing and reordering, and its order is the drawing order, so the last
 * item is on top. Nothing is drawn until setRendering(true).
 */
package org.aurona.lib.sticker.drawonview;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import org.aurona.lib.sticker.core.StickerItem;
import org.aurona.lib.sticker.util.ImageTransformPanel;
import org.aurona.lib.sticker.util.StickerCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stickers of a StickerCanvasView, draws them in list order and turns touches into
 * selection, transforms and callbacks. Subclasses may draw and handle taps their own way.
 */
public class StickerRenderer {

    /**
     * Also the monitor that StickerCanvasView.addSticker locks.
     */
    private final List<StickerItem> items = new ArrayList<StickerItem>();
    private ImageTransformPanel panel;
    private StickerCallBack callBack;
    private GestureDetector gestureDetector;
    private boolean rendering;

    /**
     * Removes the selected sticker from the list.
     */
    public void removeCurSticker() {
        // The selection itself stays in the panel; StickerCanvasView clears it after this call.
        StickerItem item = panel.getSelectedItem();
        if (item != null) {
            items.remove(item);
        }
    }

    public void draw(Canvas canvas) {
        if (!rendering) {
            return;
        }
        // The frame is drawn first, so stickers above it can cover its lines; the handle comes
        // last and stays visible.
        panel.draw(canvas);
        synchronized (items) {
            for (StickerItem item : items) {
                item.draw(canvas);
            }
        }
        BitmapDrawable handle = getHandleDrawable();
        if (handle != null) {
            handle.draw(canvas);
        }
    }

    /**
     * Takes the panel and listens for taps (click) and long presses (remove).
     */
    public void attachPanel(ImageTransformPanel panel) {
        setPanel(panel);
        // The detector is built once, with the first panel's context; attaching another panel
        // later keeps the same detector.
        if (gestureDetector == null) {
            setGestureDetector(new GestureDetector(panel.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    StickerItem item = findItem(e.getX(), e.getY());
                    if (item != null) {
                        // A tap raises the sticker, selects it and then reports a click.
                        selectItem(item);
                        clickItem(item);
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press only selects and reports; removing the sticker is left to the
                    // callback.
                    if (selectItemAt(e.getX(), e.getY()) != null && callBack != null) {
                        callBack.onStickerRemove();
                    }
                }
            }));
        }
    }

    /**
     * Selects the sticker under a finger going down, or reports that there is none, then lets the
     * panel transform the selection. Returns true when the touch is on a sticker or its handle.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean hit = false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The handle is tested first because it straddles a corner and may lie outside every
            // sticker; a touch on it keeps the current selection and fires no press.
            if (panel.isOnHandle(event.getX(), event.getY())) {
                hit = true;
            } else {
                StickerItem item = findItem(event.getX(), event.getY());
                if (item != null) {
                    hit = true;
                    // Selecting before the panel sees the event lets the panel set its drag or
                    // handle mode for the new item.
                    selectItem(item);
                    if (callBack != null) {
                        callBack.onStickerPress(item.getSticker());
                    }
                } else {
                    panel.setSelectedItem(null);
                    if (callBack != null) {
                        callBack.onNoStickerSelected();
                    }
                }
            }
        }
        if (gestureDetector != null) {
            // The detector sees every event, including the downs handled above, so it can time
            // taps and long presses.
            gestureDetector.onTouchEvent(event);
        }
        // onStickerMove fires once for each event in which the panel moved, scaled or turned the
        // selection.
        if (panel.onTouchEvent(event) && callBack != null) {
            callBack.onStickerMove();
        }
        return hit;
    }

    protected void setPanel(ImageTransformPanel panel) {
        this.panel = panel;
    }

    public ImageTransformPanel getPanel() {
        return panel;
    }

    protected GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    protected void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    /**
     * The topmost sticker at x, y, or null.
     */
    protected StickerItem findItem(float x, float y) {
        synchronized (items) {
            // Walks from the end, since later items are drawn over earlier ones: with [A, B]
            // overlapping at x, y, B is returned.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).contains(x, y)) {
                    return items.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Like findItem, and selects what it finds.
     */
    protected StickerItem selectItemAt(float x, float y) {
        StickerItem item = findItem(x, y);
        if (item != null) {
            selectItem(item);
        }
        return item;
    }

    /**
     * Selects the item and brings it to the top.
     */
    protected void selectItem(StickerItem item) {
        synchronized (items) {
            // Moving the item to the end raises it to the top; an item that is not in the list is
            // not added.
            if (items.remove(item)) {
                items.add(item);
            }
        }
        // The check keeps a reselected item from resetting the panel's mode, so a long press on
        // the sticker being dragged does not stop the drag.
        if (panel.getSelectedItem() != item) {
            panel.setSelectedItem(item);
        }
    }

    protected void clickItem(StickerItem item) {
        if (callBack != null) {
            callBack.onStickerClick(item.getSticker());
        }
    }

    public StickerCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(StickerCallBack callBack) {
        this.callBack = callBack;
    }

    public List<StickerItem> getItems() {
        return items;
    }

    /**
     * Overridable, so subclasses can draw another handle or none.
     */
    protected BitmapDrawable getHandleDrawable() {
        return panel.getHandleDrawable();
    }

    public boolean isRendering() {
        return rendering;
    }

    public void setRendering(boolean rendering) {
        this.rendering = rendering;
    }
}
