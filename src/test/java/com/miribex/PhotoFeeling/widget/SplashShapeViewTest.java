package com.miribex.PhotoFeeling.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashShapeViewTest {

    @Test
    public void resultKeepsColourInsideTheShapeAndGreyOutside() {
        Bitmap src = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        src.eraseColor(Color.RED);
        SplashShapeView view = new SplashShapeView(RuntimeEnvironment.getApplication());
        view.setSplashShape(1);
        view.setImageBitmap(src, 0.5f);

        // Drawn at the source's size, as SplashActivity's accept does.
        Bitmap result = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.drawResult(new Canvas(result));
        assertEquals(Color.RED, result.getPixel(100, 50));
        int outside = result.getPixel(10, 50);
        assertEquals(Color.red(outside), Color.green(outside));
        assertEquals(Color.green(outside), Color.blue(outside));
        assertNotEquals(Color.RED, outside);
    }
}
