/*
 * Exercises the photo picker against TestMediaStore, a media store registered per test and filled
 * with images written under the app's external files directory. The album scan completes
 * asynchronously, so open() builds the picker and idles until the first album's grid has children
 * or the empty-state text is visible. grid() finds that grid inside the container. Tests then
 * click grid items or the camera button and pop the started intent to see which uri reaches
 * MainActivity.
 */
package com.miribex.PhotoFeeling.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.aurona.lib.service.TestMediaStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorActivityTest {

    /**
     * The picker adds its album layout into R.id.container at runtime, so this returns null until
     * that happens. The grid is taken as the last child of that layout, which ties it to the
     * layout's child order.
     */
    private GridView grid(PhotoSelectorActivity picker) {
        ViewGroup container = (ViewGroup) picker.findViewById(R.id.container);
        if (container.getChildCount() == 0) {
            return null;
        }
        ViewGroup layout = (ViewGroup) container.getChildAt(0);
        return (GridView) layout.getChildAt(layout.getChildCount() - 1);
    }

    private PhotoSelectorActivity open() throws Exception {
        final PhotoSelectorActivity picker = Robolectric.buildActivity(PhotoSelectorActivity.class).setup().get();
        // Either outcome ends the wait. A gallery that is neither filled nor shown as empty keeps
        // it waiting.
        TestMediaStore.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // && binds tighter than ||, so this reads as (grid exists and has children) or
                // (empty-state text is visible).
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
        // Two images in one album. The one added with 200 lists first, at index 0, and the older
        // one added with 100 lists at index 1, as the asserts below rely on.
        Uri older = store.addImage(dir, "Camera", 100, Color.RED);
        store.addImage(dir, "Camera", 200, Color.BLUE);

        PhotoSelectorActivity picker = open();
        final GridView grid = grid(picker);
        // One album with two images gives two grid children: index 0 is the blue image and index 1
        // the red, older one.
        assertEquals(2, grid.getChildCount());
        // Thumbnails load asynchronously, so the test waits until child 1 has a drawable before
        // reading its pixels.
        TestMediaStore.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) grid.getChildAt(1)).getDrawable() != null;
            }
        });
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) grid.getChildAt(1)).getDrawable()).getBitmap();
        // The thresholds (red above 200, blue below 60 at pixel 5,5) allow for scaling and
        // compression while still telling the red older image from the blue newer one.
        assertTrue(Color.red(thumbnail.getPixel(5, 5)) > 200 && Color.blue(thumbnail.getPixel(5, 5)) < 60);
        // Two clicks in a row. Only the first, on the older photo, is handed on; the second must
        // start nothing.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);

        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(older.toString(), editor.getStringExtra("uri"));
        assertEquals("single", editor.getStringExtra("come_type"));
        assertNull(shadowOf(picker).getNextStartedActivity());
        // After a pick, R.id.iv_dir_hide is expected to be visible.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.iv_dir_hide).getVisibility());
    }

    @Test
    public void aPhotoGoneSinceTheScanIsReportedAndAnotherCanBePicked() throws Exception {
        TestMediaStore store = TestMediaStore.register();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        Uri older = store.addImage(dir, "Camera", 100, Color.RED);
        store.addImage(dir, "Camera", 200, Color.BLUE);
        PhotoSelectorActivity picker = open();
        GridView grid = grid(picker);
        // Deleting the newer file after the scan leaves its grid entry in place, pointing at a
        // file that no longer exists.
        assertTrue(new File(dir, "Camera/IMG200.jpg").delete());

        // Clicking the stale entry must show the missing-photo toast and start nothing. The picker
        // still accepts the older photo afterwards.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(picker.getString(R.string.photo_selector_missing), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals(older.toString(), shadowOf(picker).getNextStartedActivity().getStringExtra("uri"));
    }

    @Test
    public void emptyGalleryShowsTheEmptyState() throws Exception {
        // A registered store with no images must end open() through the empty-state branch.
        TestMediaStore.register();

        PhotoSelectorActivity picker = open();

        assertEquals(View.VISIBLE, picker.findViewById(R.id.tv_no_pictures).getVisibility());
    }

    @Test
    public void cameraShotIsHandedOn() throws Exception {
        TestMediaStore.register();
        PhotoSelectorActivity picker = open();

        // The camera button starts ACTION_IMAGE_CAPTURE with an EXTRA_OUTPUT file uri. The test
        // writes three bytes to that path itself, as a camera app would.
        picker.findViewById(R.id.iv_take_cream).performClick();
        Intent capture = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(new File(output.getPath()));
        out.write(new byte[]{1, 2, 3});
        out.close();
        // The result data is null, as a capture with EXTRA_OUTPUT may return, so the picker has to
        // hand on the output uri it chose itself.
        shadowOf(picker).receiveResult(capture, android.app.Activity.RESULT_OK, null);

        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(output.toString(), editor.getStringExtra("uri"));
    }

    @Test
    public void aCameraShotTakenWhileThePickerWasRecreatedIsHandedOn() throws Exception {
        TestMediaStore.register();
        // Not opened through open(): the camera button is used straight after setup, without
        // waiting for the scan.
        ActivityController<PhotoSelectorActivity> controller = Robolectric.buildActivity(PhotoSelectorActivity.class).setup();
        controller.get().findViewById(R.id.iv_take_cream).performClick();
        Intent capture = shadowOf(controller.get()).getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        FileOutputStream out = new FileOutputStream(new File(output.getPath()));
        out.write(new byte[]{1, 2, 3});
        out.close();
        // the system drops the picker while the camera app is in front
        controller.recreate();
        // After recreate, controller.get() is a new instance. The output uri must therefore
        // survive through saved state for the result to be handed on with the same value.
        shadowOf(controller.get()).receiveResult(capture, android.app.Activity.RESULT_OK, null);

        assertEquals(output.toString(), shadowOf(controller.get()).getNextStartedActivity().getStringExtra("uri"));
    }
}
