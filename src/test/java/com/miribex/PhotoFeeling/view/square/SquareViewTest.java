/*
 * Checks that SquareView's renderBitmap draws a square of the requested size, filled with the
 * colour background and with the picture fitted and centred inside. The view is laid out at
 * 200x200 before the picture and background are set, and the render size of 400 does not depend on
 * that layout.
 */
package com.miribex.PhotoFeeling.view.square;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareViewTest {

    @Test
    public void rendersThePictureCentredOnTheColourSquare() {
        SquareView view = new SquareView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        Bitmap picture = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        view.setPictureImageBitmap(picture);
        view.setSquareBackground(new ColorDrawable(Color.BLUE), SquareView.BGType.COLOR);

        // 100x50 fitted in a 400 square: 400x200 in the middle, blue above and below.
        Bitmap result = view.renderBitmap(400);
        assertEquals(400, result.getWidth());
        assertEquals(400, result.getHeight());
        // The band runs from y 100 to 300: y 50 is above it, y 200 is its centre, x 5 at y 110
        // shows it spans the full width, and y 350 is below it.
        assertEquals(Color.BLUE, result.getPixel(200, 50));
        assertEquals(Color.RED, result.getPixel(200, 200));
        assertEquals(Color.RED, result.getPixel(5, 110));
        assertEquals(Color.BLUE, result.getPixel(200, 350));
    }
}
