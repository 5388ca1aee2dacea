/*
 * Runs SweetCameraActivity with Camera shadowed by PictureCamera, which produces predictable JPEG
 * pictures. Each shot is followed to CameraPreviewActivity and on to ShareActivity or
 * MainActivity. Shots pass through a filter thread, so nextStarted() alternates main-looper idling
 * with short sleeps until the next activity is started. shot() builds the preview from that intent
 * and returns its bitmap. PictureCamera's static switches are reset before each test and set by
 * some tests to make a picture unreadable or never arrive, and opaque() rounds colours to absorb
 * JPEG noise.
 */
package com.miribex.PhotoFeeling.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.ShareActivity;
import com.miribex.PhotoFeeling.activity.main.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.aurona.lib.io.BitmapIoCache;
import org.aurona.lib.resource.widget.WBHorizontalListView;
import org.aurona.lib.util.SettingsStore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SweetCameraActivityTest.PictureCamera.class)
public class SweetCameraActivityTest {

    /**
     * The device camera: its 40x30 pictures are blue on the right half, red and green in turn on the left.
     * Like a device it takes a picture only while previewing, and the picture stops the preview.
     */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /**
         * Number of decodable pictures made so far. Even values give a red left half and odd
         * values a green one, so the first shot is red and the second green. Tests also read it to
         * count pictures.
         */
        static int shots;
        /**
         * The last value passed to enableShutterSound.
         */
        static boolean shutterSound;
        /**
         * When set, the next picture is three bytes that do not decode as an image. The flag
         * clears itself after that one use.
         */
        static boolean unreadable;
        /** The picture is still on its way: the callback has not come yet. */
        static boolean pending;
        /**
         * The Camera object this shadow belongs to, passed to the callback as the camera that took
         * the picture.
         */
        @RealObject
        Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Like a device, taking a picture without a running preview throws. The activity must
            // therefore restart the preview after every shot, or a second shot fails here.
            if (!isPreviewing()) {
                throw new RuntimeException("takePicture failed");
            }
            // The preview is stopped before anything else, even when pending makes the call return
            // with no callback.
            stopPreview();
            if (pending) {
                return;
            }
            // The flag is cleared before the callback, so a retry from inside the callback would
            // get a normal picture.
            if (unreadable) {
                unreadable = false;
                jpeg.onPictureTaken(new byte[]{1, 2, 3}, camera);
                return;
            }
            Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.BLUE);
            Canvas canvas = new Canvas(picture);
            canvas.clipRect(0, 0, 20, 30);
            // clipRect limits drawColor to the left 20 columns, so x 0 to 19 is red or green and x
            // 20 to 39 stays blue. The post-increment makes the first call use 0, which gives red.
            canvas.drawColor(shots++ % 2 == 0 ? Color.RED : Color.GREEN);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Even at quality 100 the JPEG is lossy, which is why colour checks go through
            // opaque().
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }

        @Implementation
        protected boolean enableShutterSound(boolean enabled) {
            // Only records the requested state and reports success; no sound is involved.
            shutterSound = enabled;
            return true;
        }
    }

    @Before
    public void addCamera() {
        // Static fields keep their values from test to test, so each one is reset here.
        // addCameraInfo registers camera 0 with default info so the activity has a camera to open.
        PictureCamera.shots = 0;
        PictureCamera.shutterSound = true;
        PictureCamera.unreadable = false;
        PictureCamera.pending = false;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
    }

    @Test
    public void aShotIsPreviewedThenSharedOrEdited() throws Exception {
        SweetCameraActivity camera = Robolectric.buildActivity(SweetCameraActivity.class).setup().get();
        camera.findViewById(R.id.camera_shutter).performClick();
        // The shot comes back through the filter thread, so the started intent is awaited rather
        // than read at once.
        Intent next = nextStarted(camera);
        assertEquals(CameraPreviewActivity.class.getName(), next.getComponent().getClassName());
        CameraPreviewActivity preview = Robolectric.buildActivity(CameraPreviewActivity.class, next).setup().get();
        Bitmap shown = shown(preview.getPreview());
        // The first shot has a red left half at x 5 and a blue right half at x 35, so the preview
        // shows it unflipped.
        assertEquals(Color.RED, opaque(shown.getPixel(5, 15)));
        assertEquals(Color.BLUE, opaque(shown.getPixel(35, 15)));

        // Save starts ShareActivity with come_type "camera". assertSame shows that ShareActivity
        // displays the very bitmap object the preview showed.
        preview.findViewById(R.id.preview_save).performClick();
        Intent share = shadowOf(preview).getNextStartedActivity();
        assertEquals("camera", share.getStringExtra("come_type"));
        ShareActivity shared = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        assertSame(shown, shown((ImageView) shared.findViewById(R.id.img_share)));

        // Edit starts the editor without come_type. After idling, MainActivity shows a 40-wide
        // bitmap whose left half is still red.
        preview.findViewById(R.id.preview_edit).performClick();
        Intent edit = shadowOf(preview).getNextStartedActivity();
        assertFalse(edit.hasExtra("come_type"));
        MainActivity editor = Robolectric.buildActivity(MainActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap edited = shown((ImageView) editor.findViewById(R.id.imgMain));
        assertEquals(40, edited.getWidth());
        assertEquals(Color.RED, opaque(edited.getPixel(5, 15)));
    }

    @Test
    public void aShotThatCannotBeReadLeavesTheCameraReadyForTheNext() throws Exception {
        SweetCameraActivity camera = Robolectric.buildActivity(SweetCameraActivity.class).setup().get();
        // Set after setup so that only the shutter press is affected. The activity must show the
        // failure toast and keep the shutter enabled, and since shots is still 0 the next picture
        // comes out red.
        PictureCamera.unreadable = true;
        camera.findViewById(R.id.camera_shutter).performClick();
        assertEquals(camera.getString(R.string.camera_shot_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(camera.findViewById(R.id.camera_shutter).isEnabled());

        camera.findViewById(R.id.camera_shutter).performClick();
        assertEquals(Color.RED, opaque(shot(camera).getPixel(5, 15)));
    }

    @Test
    public void leavingBeforeTheShotArrivesLeavesTheCameraReadyOnReturn() throws Exception {
        ActivityController<SweetCameraActivity> controller = Robolectric.buildActivity(SweetCameraActivity.class).setup();
        // With pending set, the picture never arrives. Pause and resume must leave the shutter
        // enabled, and once pending is cleared the next shot is the first decodable one, so its
        // left half is red.
        PictureCamera.pending = true;
        controller.get().findViewById(R.id.camera_shutter).performClick();
        controller.pause().resume();
        assertTrue(controller.get().findViewById(R.id.camera_shutter).isEnabled());

        PictureCamera.pending = false;
        controller.get().findViewById(R.id.camera_shutter).performClick();
        assertEquals(Color.RED, opaque(shot(controller.get()).getPixel(5, 15)));
    }

    @Test
    public void backKeepsTheShotAndDeleteDropsItOnceConfirmed() throws Exception {
        SweetCameraActivity camera = Robolectric.buildActivity(SweetCameraActivity.class).setup().get();
        camera.findViewById(R.id.camera_shutter).performClick();
        Intent next = nextStarted(camera);

        CameraPreviewActivity preview = Robolectric.buildActivity(CameraPreviewActivity.class, next).setup().get();
        // Back opens a confirmation dialog instead of finishing. Its btn_ok closes the preview,
        // but the original stays cached under getOriCacheName().
        preview.onBackPressed();
        assertFalse(preview.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(preview.isFinishing());
        assertNotNull(BitmapIoCache.getBitmap(camera.getOriCacheName()));

        // A second preview built from the same intent. Delete followed by confirmation removes the
        // cached original.
        preview = Robolectric.buildActivity(CameraPreviewActivity.class, next).setup().get();
        preview.findViewById(R.id.preview_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(preview.isFinishing());
        assertNull(BitmapIoCache.getBitmap(camera.getOriCacheName()));
    }

    @Test
    public void aLikedFilterIsKeptAndLeadsTheReopenedBar() {
        SweetCameraActivity camera = Robolectric.buildActivity(SweetCameraActivity.class).setup().get();
        camera.findViewById(R.id.camera_filter).performClick();
        WBHorizontalListView list = (WBHorizontalListView) camera.findViewById(R.id.horizontalListView2);
        View item = null;
        // Builds the adapter views for positions 0 to 4 and keeps the last one, so item is the
        // view for position 4, which is then clicked as the chosen filter.
        for (int i = 0; i <= 4; i++) {
            item = list.getAdapter().getView(i, null, list);
        }
        list.performItemClick(item, 4, 0);
        camera.findViewById(R.id.camera_like_filter_img).performClick();
        // The like button stores the name "Shirley" under "setting"/"filter_like".
        assertEquals("Shirley", SettingsStore.getString(RuntimeEnvironment.getApplication(), "setting", "filter_like"));

        // One tap on the filter button reopens the bar that the pull-down closed.
        camera.findViewById(R.id.camera_pull_down_ly).performClick();
        camera.findViewById(R.id.camera_filter).performClick();
        // The list is looked up again after the bar reopens, so the check reads the current view
        // and not the earlier one.
        list = (WBHorizontalListView) camera.findViewById(R.id.horizontalListView2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Shirley", ((TextView) first.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void aTwoShotLayoutPutsBothShotsSideBySide() throws Exception {
        SweetCameraActivity camera = Robolectric.buildActivity(SweetCameraActivity.class).setup().get();
        camera.findViewById(R.id.camera_frame).performClick();
        // The second frame of the bar is the two-shot side by side layout.
        ViewGroup bar = (ViewGroup) ((ViewGroup) camera.findViewById(R.id.camera_toolbar)).getChildAt(0);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(1).performClick();
        // In this layout one shutter press takes two pictures: the first with a red left half, the
        // second with a green one.
        camera.findViewById(R.id.camera_shutter).performClick();

        Bitmap shot = shot(camera);
        assertEquals(2, PictureCamera.shots);
        // Two 40x30 pictures side by side in 40x15 means each is halved to 20x15. The first fills
        // x 0 to 19, with red at x 0 to 9 (so x 4 is red). The second fills x 20 to 39, with green
        // at x 20 to 29 (so x 24 is green).
        assertEquals(40, shot.getWidth());
        assertEquals(15, shot.getHeight());
        assertEquals(Color.RED, opaque(shot.getPixel(4, 7)));
        assertEquals(Color.GREEN, opaque(shot.getPixel(24, 7)));
    }

    @Test
    public void theChosenMirrorAndFisheyeStylesShapeTheShot() throws Exception {
        SweetCameraActivity camera = Robolectric.buildActivity(SweetCameraActivity.class).setup().get();
        // With mirroring switched on by img_camera_lr, the first shot is red at x 35, where the
        // unmirrored picture is blue. This shows the left half is mirrored onto the right.
        camera.findViewById(R.id.camera_mirror).performClick();
        camera.findViewById(R.id.img_camera_lr).performClick();
        camera.findViewById(R.id.camera_shutter).performClick();
        assertEquals(Color.RED, opaque(shot(camera).getPixel(35, 15)));

        // The second fisheye style on the second picture, which has a green left half. The result
        // is 30 wide, matching the picture's height, with black in the corner outside the circle.
        // Green at x 8 and blue at x 22 keep the picture's two halves on their sides.
        camera.findViewById(R.id.camera_fisheye).performClick();
        camera.findViewById(R.id.ly_fisheye2).performClick();
        camera.findViewById(R.id.camera_shutter).performClick();
        Bitmap fisheye = shot(camera);
        assertEquals(30, fisheye.getWidth());
        assertEquals(Color.BLACK, opaque(fisheye.getPixel(0, 0)));
        assertEquals(Color.GREEN, opaque(fisheye.getPixel(8, 15)));
        assertEquals(Color.BLUE, opaque(fisheye.getPixel(22, 15)));

        // The normal style keeps the corners outside the circle.
        camera.findViewById(R.id.ly_fisheye1).performClick();
        // The third shot is red again, since shots is 2. A fully opaque red corner shows the
        // normal style leaves that area as picture.
        camera.findViewById(R.id.camera_shutter).performClick();
        int corner = shot(camera).getPixel(0, 0);
        assertEquals(255, Color.alpha(corner));
        assertEquals(Color.RED, opaque(corner));
    }

    @Test
    public void aPhotoPickedFromTheCameraGalleryIsPreviewed() throws Exception {
        // A 30x20 green PNG in the cache directory is picked through onSelectPictureFinish,
        // without going through the selector's own list.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        photo.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        SweetCameraActivity camera = Robolectric.buildActivity(SweetCameraActivity.class).setup().get();
        camera.findViewById(R.id.camera_gallery).performClick();
        CameraPhotoSelectorActivity gallery = Robolectric.buildActivity(CameraPhotoSelectorActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        gallery.onSelectPictureFinish(Uri.fromFile(file));

        CameraPreviewActivity preview = Robolectric.buildActivity(CameraPreviewActivity.class,
                shadowOf(gallery).getNextStartedActivity()).setup().get();
        // The picked photo loads asynchronously. The loop waits up to 500 rounds of 10 ms for a
        // drawable. PNG is lossless, so the colour is compared exactly, without opaque().
        for (int i = 0; i < 500 && preview.getPreview().getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = shown(preview.getPreview());
        assertEquals(30, shown.getWidth());
        assertEquals(Color.GREEN, shown.getPixel(10, 10));
    }

    @Test
    public void shutterSoundTurnedOffInTheSettingsStaysOffOnTheCamera() {
        SweetCameraActivity camera = Robolectric.buildActivity(SweetCameraActivity.class).setup().get();
        camera.findViewById(R.id.camera_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(camera).getNextStartedActivity()).setup().get();
        ((CheckBox) settings.findViewById(R.id.setting_shutter_sound)).performClick();

        Robolectric.buildActivity(SweetCameraActivity.class).setup();
        assertFalse(PictureCamera.shutterSound);
    }

    /** What the activity starts next, once the filter thread has handed the shot back. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // Idles first so that an already posted start is found without sleeping. The loop gives up
        // after about 5 s of real time, and the returned null then fails at the caller.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private static Bitmap shot(Activity camera) throws InterruptedException {
        // Each call consumes one started intent and builds a fresh preview from it.
        return shown(Robolectric.buildActivity(CameraPreviewActivity.class, nextStarted(camera)).setup().get().getPreview());
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The colour with JPEG noise rounded off. */
    private static int opaque(int pixel) {
        // Each channel above 128 becomes 255 and the rest become 0, with alpha always 255. For
        // example, a JPEG pixel of (250, 6, 3) becomes Color.RED.
        return Color.rgb(Color.red(pixel) > 128 ? 255 : 0, Color.green(pixel) > 128 ? 255 : 0, Color.blue(pixel) > 128 ? 255 : 0);
    }
}
