package brayden.best.libcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.miribex.PhotoFeeling.R;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

    /** The device camera, handing over a red and a blue picture in turn. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        static int shots;
        static boolean shutterSound;
        @RealObject
        Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            picture.eraseColor(shots++ % 2 == 0 ? Color.RED : Color.BLUE);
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
        return ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.preview_image)).getDrawable()).getBitmap();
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
        assertEquals(255, Color.red(shown.getPixel(20, 15)), 8);
        assertEquals(0, Color.blue(shown.getPixel(20, 15)), 8);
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
        assertEquals(255, Color.red(shown.getPixel(5, 7)), 8);
        assertEquals(255, Color.blue(shown.getPixel(35, 7)), 8);
    }

    @Test
    public void shutterSoundTurnedOffInTheSettingsStaysOffOnTheCamera() {
        TemplateCameraActivity camera = Robolectric.buildActivity(TemplateCameraActivity.class).setup().get();
        camera.findViewById(R.id.camera_setting).performClick();
        Intent settings = shadowOf(camera).getNextStartedActivity();
        TemplateCameraSettingActivity screen = (TemplateCameraSettingActivity) Robolectric
                .buildActivity(TemplateCameraSettingActivity.class, settings).setup().get();
        ((CheckBox) screen.findViewById(R.id.setting_shutter_sound)).performClick();

        Robolectric.buildActivity(TemplateCameraActivity.class).setup();
        assertFalse(PictureCamera.shutterSound);
    }
}
