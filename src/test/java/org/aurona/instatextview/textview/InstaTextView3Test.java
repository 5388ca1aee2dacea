package org.aurona.instatextview.textview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.aurona.lib.sticker.drawonview.StickerCanvasView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InstaTextView3Test {

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void typedTextIsPlacedOnTheCanvasAndReopensOnTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        StickerCanvasView canvas = new StickerCanvasView(activity);
        root.addView(canvas, new FrameLayout.LayoutParams(300, 300));
        InstaTextView3 textView = new InstaTextView3(activity, null);
        root.addView(textView, new FrameLayout.LayoutParams(300, 300));
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();

        // wired as TextActivity does
        canvas.prepare();
        InstaTextInitializer.initialize(activity);
        ShowTextStickerView3 show = textView.getShowTextView();
        canvas.setStickerCallBack(show);
        show.setStickerCanvasView(canvas);
        textView.init();
        assertNull(textView.getResultBitmap());

        ViewGroup panel = (ViewGroup) textView.getChildAt(0);
        assertEquals(View.VISIBLE, panel.getVisibility());
        EditText edit = (EditText) panel.getChildAt(0);
        edit.setText("Hi");
        ((ViewGroup) panel.getChildAt(1)).getChildAt(1).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(1, canvas.getStickersCount());

        Bitmap layer = textView.getResultBitmap();
        assertEquals(300, layer.getWidth());
        int opaque = 0;
        for (int x = 100; x < 200; x++) {
            if (Color.alpha(layer.getPixel(x, 150)) > 0) {
                opaque++;
            }
        }
        assertTrue(opaque > 0);
        assertEquals(0, Color.alpha(layer.getPixel(5, 5)));

        // a tap on the text opens it for editing
        touch(canvas, MotionEvent.ACTION_DOWN, 150, 150);
        touch(canvas, MotionEvent.ACTION_UP, 150, 150);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Hi", edit.getText().toString());
    }
}
