package com.miribex.PhotoFeeling.tagcore;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.List;

import org.aurona.lib.sticker.core.StickerItem;
import org.aurona.lib.sticker.drawonview.StickerRenderer;
import org.aurona.lib.sticker.util.ImageTransformPanel;
import org.aurona.lib.sticker.util.StickerCallBack;

public class TagStickerRenderer extends StickerRenderer {

    public TagStickerRenderer() {

    }

    @Override
    public void removeCurSticker() {
        // Removes the panel's selected item from the item list; if either is null, nothing happens.
        StickerItem selected = getPanel().getSelectedItem();
        List<StickerItem> list = getItems();
        if (list != null && selected != null) {
            list.remove(selected);
        }
    }


    @Override
    public void draw(Canvas canvas) {
        // Draws nothing at all while rendering is off.
        if (!isRendering()) {
            return;
        }
        // Draw order: the panel (selection frame) first, then stickers in list order so later
        // entries cover earlier ones, then the handle on top of everything.
        ImageTransformPanel panel = getPanel();
        if (panel != null) {
            panel.draw(canvas);
        }
        List<StickerItem> list = getItems();
        // Holds the list's lock while iterating, so code that changes the list under the same lock
        // cannot change it mid-draw.
        if (list != null) {
            synchronized (list) {
                for (int i = 0; i < list.size(); i++) {
                    StickerItem item = list.get(i);
                    item.draw(canvas);
                }
            }
        }
        BitmapDrawable handle = getHandleDrawable();
        if (handle != null) {
            handle.draw(canvas);
        }
    }


    @Override
    public void attachPanel(ImageTransformPanel panel) {
        setPanel(panel);

        // The gesture detector is created only once per renderer; later calls only set the panel.
        if (getGestureDetector() == null) {
            setGestureDetector(new GestureDetector(panel.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // On a tap, selectItem runs before clickItem, and only when the hit test finds
                    // a sticker.
                    StickerItem hit = findItem(e.getX(), e.getY());
                    if (hit != null) {
                        selectItem(hit);
                        clickItem(hit);
                    }
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    if (selectItemAt(e.getX(), e.getY()) != null && getCallBack() != null) {
                        getCallBack().onStickerRemove();
                    }

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                       float velocityY) {
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // The callback may be null here, so it is checked before it is called.
                    StickerCallBack callBack = getCallBack();
                    if (callBack != null) {
                        callBack.onStickerRelease();
                    }

                    return false;
                }

            }));
        }
    }
}
