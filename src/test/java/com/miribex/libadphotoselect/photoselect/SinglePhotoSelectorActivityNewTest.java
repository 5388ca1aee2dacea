package com.miribex.libadphotoselect.photoselect;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.miribex.libadphotoselect.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.aurona.lib.service.TestMediaStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SinglePhotoSelectorActivityNewTest {

    /** Answers as PhotoSelectorActivity does: every callback hands its uri on. */
    public static class Picker extends SinglePhotoSelectorActivityNew {
        List<Uri> delivered = new ArrayList<Uri>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setDirListHideIconVisible(true);
        }

        @Override
        public void onCameraTakePictureException(String message) {
        }

        @Override
        public void onCameraTakePictureFinish(Uri uri) {
            delivered.add(uri);
        }

        @Override
        public void onSelectPictureException(String message) {
        }

        @Override
        public void onSelectPictureFinish(Uri uri) {
            delivered.add(uri);
        }

        @Override
        public void pictureSelected(Uri uri) {
            delivered.add(uri);
        }
    }

    private GridView grid(Picker picker) {
        ViewGroup container = (ViewGroup) picker.findViewById(R.id.container);
        if (container.getChildCount() == 0) {
            return null;
        }
        ViewGroup layout = (ViewGroup) container.getChildAt(0);
        return (GridView) layout.getChildAt(layout.getChildCount() - 1);
    }

    private Picker open() throws Exception {
        final Picker picker = Robolectric.buildActivity(Picker.class).setup().get();
        TestMediaStore.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid(picker) != null && grid(picker).getChildCount() > 0
                        || picker.findViewById(R.id.tv_no_pictures).getVisibility() == View.VISIBLE;
            }
        });
        return picker;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheNewestAlbumAndHandsOnOnePickOnce() throws Exception {
        TestMediaStore store = TestMediaStore.register();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        Uri older = store.addImage(dir, "Camera", 100, Color.RED);
        store.addImage(dir, "Camera", 200, Color.BLUE);

        Picker picker = open();
        final GridView grid = grid(picker);
        assertEquals(2, grid.getChildCount());
        TestMediaStore.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) grid.getChildAt(1)).getDrawable() != null;
            }
        });
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) grid.getChildAt(1)).getDrawable()).getBitmap();
        assertTrue(Color.red(thumbnail.getPixel(5, 5)) > 200 && Color.blue(thumbnail.getPixel(5, 5)) < 60);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        assertEquals(Arrays.asList(older), picker.delivered);
        assertEquals(View.VISIBLE, picker.findViewById(R.id.iv_dir_hide).getVisibility());
    }

    @Test
    public void emptyGalleryShowsTheEmptyState() throws Exception {
        TestMediaStore.register();

        Picker picker = open();

        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_no_pictures).getVisibility());
    }

    @Test
    public void cameraShotIsHandedOn() throws Exception {
        TestMediaStore.register();
        Picker picker = open();

        picker.findViewById(R.id.iv_take_cream).performClick();
        Intent capture = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(new File(output.getPath()));
        out.write(new byte[]{1, 2, 3});
        out.close();
        shadowOf(picker).receiveResult(capture, android.app.Activity.RESULT_OK, null);

        assertEquals(Arrays.asList(output), picker.delivered);
    }
}
