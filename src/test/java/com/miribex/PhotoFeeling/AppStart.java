/*
 * Each activity is run by an ActivityController that is taken through its lifecycle by hand. The
 * loop follows every activity started inside the app's own package and ends when an activity
 * starts nothing or starts something outside the package. The last activity stays current, and its
 * window is drawn into the PNG.
 */
package com.miribex.PhotoFeeling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's host (not a test: the suite does not pick up its name). Run it with
 * mvn -q -B test -Dtest=AppStart
 * It starts the app as a device would, with its permissions allowed, and writes the screen to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        // the user taps "Allow" for every permission the manifest asks for
        String[] permissions = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);

        Intent intent = pm.getLaunchIntentForPackage(app.getPackageName());
        ActivityController<? extends Activity> current = null;
        while (intent != null) {
            // the started activity comes up, the one that started it goes to the background
            if (current != null) {
                // The old activity is paused before the new one is set up, then stopped and, if it
                // is finishing, destroyed; a device orders the two activities the same way.
                current.pause();
            }
            ActivityController<? extends Activity> next = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            if (current != null) {
                current.stop();
                // Only a finishing activity is destroyed; one that keeps running stays stopped in
                // the background.
                if (current.get().isFinishing()) {
                    current.destroy();
                }
            }
            current = next;
            // Two seconds of main-looper time let delayed posts run, including any that start the
            // next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // getNextStartedActivity consumes the intent, so each start is handled once; an
            // implicit intent (null component) or one for another package ends the loop.
            intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && (intent.getComponent() == null
                    || !intent.getComponent().getPackageName().equals(app.getPackageName()))) {
                intent = null;
            }
        }

        View screen = current.get().getWindow().getDecorView();
        // At mdpi one dp is one pixel, so the qualifiers give a 360 by 640 pixel screen, and
        // NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and an existing file there is
        // overwritten.
        File file = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println(current.get().getClass().getSimpleName() + " shown in " + file.getAbsolutePath());
    }
}
