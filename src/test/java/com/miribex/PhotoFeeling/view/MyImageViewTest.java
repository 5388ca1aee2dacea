package com.miribex.PhotoFeeling.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyImageViewTest {

    @Test
    public void drawingARecycledBitmapDoesNotCrash() {
        MyImageView view = new MyImageView(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        view.setImageBitmap(bitmap);
        view.layout(0, 0, 20, 20);
        bitmap.recycle();
        view.draw(new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
    }
}
