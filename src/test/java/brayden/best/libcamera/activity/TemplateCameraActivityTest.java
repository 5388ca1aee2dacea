package brayden.best.libcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.miribex.PhotoFeeling.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TemplateCameraActivityTest.PictureCamera.class)
public class TemplateCameraActivityTest {

    /** The device camera: its pictures are blue on the right half, red and green in turn on the left. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        static int shots;
        static boolean shutterSound;
        @RealObject
        Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.BLUE);
            Canvas canvas = new Canvas(picture);
            canvas.clipRect(0, 0, 20, 30);
            canvas.drawColor(shots++ % 2 == 0 ? Color.RED : Color.GREEN);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }

        @Implementation
        protected boolean enableShutterSound(boolean enabled) {
            shutterSound = enabled;
            return true;
        }
    }

    @Before
    public void addCamera() {
        PictureCamera.shots = 0;
        PictureCamera.shutterSound = true;
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    private static Intent nextStarted(TemplateCameraActivity camera) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(camera).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    private static Bitmap shown(Intent intent) {
        TemplatePreviewActivity preview = Robolectric.buildActivity(TemplatePreviewActivity.class, intent).setup().get();
        return ((BitmapDrawable) preview.getPreview().getDrawable()).getBitmap();
    }

    @Test
    public void aShotOpensThePreviewShowingIt() throws Exception {
        TemplateCameraActivity camera = Robolectric.buildActivity(TemplateCameraActivity.class).setup().get();
        camera.findViewById(R.id.camera_shutter).performClick();

        Intent next = nextStarted(camera);
        assertEquals(TemplatePreviewActivity.class.getName(), next.getComponent().getClassName());
        Bitmap shown = shown(next);
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
        assertEquals(Color.RED, opaque(shown.getPixel(5, 15)));
        assertEquals(Color.BLUE, opaque(shown.getPixel(35, 15)));
    }

    @Test
    public void aTwoShotLayoutPutsBothShotsSideBySide() throws Exception {
        TemplateCameraActivity camera = Robolectric.buildActivity(TemplateCameraActivity.class).setup().get();
        camera.findViewById(R.id.camera_frame).performClick();
        // The second frame of the bar is the two-shot side by side layout.
        ViewGroup row = (ViewGroup) camera.frameBorderItems.getChildAt(0);
        row.getChildAt(1).performClick();
        camera.findViewById(R.id.camera_shutter).performClick();

        Bitmap shown = shown(nextStarted(camera));
        assertEquals(2, PictureCamera.shots);
        assertEquals(40, shown.getWidth());
        assertEquals(15, shown.getHeight());
        assertEquals(Color.RED, opaque(shown.getPixel(4, 7)));
        assertEquals(Color.GREEN, opaque(shown.getPixel(24, 7)));
    }

    @Test
    public void theChosenMirrorAndFisheyeStylesShapeTheShot() throws Exception {
        TemplateCameraActivity camera = Robolectric.buildActivity(TemplateCameraActivity.class).setup().get();
        camera.findViewById(R.id.camera_mirror).performClick();
        camera.findViewById(R.id.img_camera_lr).performClick();
        camera.findViewById(R.id.camera_shutter).performClick();
        Bitmap mirrored = shown(nextStarted(camera));
        assertEquals(Color.RED, opaque(mirrored.getPixel(35, 15)));

        camera.findViewById(R.id.camera_fisheye).performClick();
        camera.findViewById(R.id.ly_fisheye2).performClick();
        camera.findViewById(R.id.camera_shutter).performClick();
        Bitmap fisheye = shown(nextStarted(camera));
        assertEquals(30, fisheye.getWidth());
        assertEquals(Color.BLACK, opaque(fisheye.getPixel(0, 0)));
        assertEquals(Color.GREEN, opaque(fisheye.getPixel(8, 15)));
    }

    @Test
    public void aPhotoPickedFromTheCameraGalleryIsPreviewed() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        photo.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        TemplateCameraPhotoSelectorActivity gallery = Robolectric.buildActivity(TemplateCameraPhotoSelectorActivity.class).setup().get();
        gallery.onSelectPictureFinish(Uri.fromFile(file));

        Intent next = shadowOf(gallery).getNextStartedActivity();
        TemplatePreviewActivity preview = Robolectric.buildActivity(TemplatePreviewActivity.class, next).setup().get();
        for (int i = 0; i < 500 && preview.getPreview().getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) preview.getPreview().getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(Color.GREEN, shown.getPixel(10, 10));
    }

    @Test
    public void shutterSoundTurnedOffInTheSettingsStaysOffOnTheCamera() {
        TemplateCameraActivity camera = Robolectric.buildActivity(TemplateCameraActivity.class).setup().get();
        camera.findViewById(R.id.camera_setting).performClick();
        Intent settings = shadowOf(camera).getNextStartedActivity();
        TemplateCameraSettingActivity screen = Robolectric.buildActivity(TemplateCameraSettingActivity.class, settings).setup().get();
        ((CheckBox) screen.findViewById(R.id.setting_shutter_sound)).performClick();

        Robolectric.buildActivity(TemplateCameraActivity.class).setup();
        assertFalse(PictureCamera.shutterSound);
    }

    /** The colour with JPEG noise rounded off. */
    private static int opaque(int pixel) {
        return Color.rgb(Color.red(pixel) > 128 ? 255 : 0, Color.green(pixel) > 128 ? 255 : 0, Color.blue(pixel) > 128 ? 255 : 0);
    }
}
