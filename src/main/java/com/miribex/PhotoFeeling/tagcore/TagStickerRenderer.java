package com.miribex.PhotoFeeling.tagcore;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.List;

import org.aurona.lib.sticker.util.ImageTransformPanel;
import org.aurona.lib.sticker.util.f;

public class TagStickerRenderer extends org.aurona.lib.sticker.drawonview.a {

    public TagStickerRenderer() {

    }

    @Override
    public void a() {
        // Removes whatever g().a() returns from the list f(); if either is null, nothing happens.
        org.aurona.lib.sticker.a.b stp = g().a();
        List<org.aurona.lib.sticker.a.b> list = f();
        if (list != null && stp != null) {
            list.remove(stp);
        }
    }


    @Override
    public void a(Canvas canvas) {
        // Draws nothing at all while h() is false.
        if (!h()) {
            return;
        }
        // Draw order: d() first, then stickers in list order so later entries cover earlier ones,
        // then e() on top of everything.
        org.aurona.lib.sticker.util.b bc = d();
        if (bc != null) {
            bc.a(canvas);
        }
        List<org.aurona.lib.sticker.a.b> list = f();
        // Holds the list's lock while iterating, so code that changes the list under the same lock
        // cannot change it mid-draw.
        synchronized (list) {
            if (list != null) {
                for (int ii = 0; ii < list.size(); ii++) {
                    org.aurona.lib.sticker.a.b cp = list.get(ii);
                    cp.a(canvas);
                }
            }
        }
        BitmapDrawable bmd = e();
        if (bmd != null) {
            bmd.draw(canvas);
        }
    }


    @Override
    public void a(ImageTransformPanel panel) {
        b(panel);

        // The gesture detector is created only once per renderer; later calls only pass the panel
        // to b.
        if (j() == null) {
            a(new GestureDetector(panel.b(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return false;
                }

                @Override
                public void onShowPress(MotionEvent e) {
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // On a tap, b(csi) runs before a(csi), and only when the hit test finds a
                    // sticker.
                    org.aurona.lib.sticker.a.b csi = b(e.getX(), e.getY());
                    if (csi != null) {
                        b(csi);
                        a(csi);
                    }
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    if (a(e.getX(), e.getY()) != null) {
                        i().a();
                    }

                }

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                       float velocityY) {
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // i() may be null here, so it is checked before d() is called.
                    f tm = i();
                    if (tm != null) {
                        tm.d();
                    }

                    return false;
                }

            }));
        }
    }
}
