/*
 * Drives the home screen under Robolectric the way a user would. launch() sets up the splash
 * screen, idles the main looper for 1.5 s, and builds HomeActivity from the intent the splash
 * started. Each tap or menu action is followed by popping the application's next started intent,
 * and answer() feeds back a permission result for the request a tap made. The tests cover the
 * permission gate on four entry buttons, the drawer items, the rate prompt schedule across
 * launches, the first-launch camera hint, and when the background bitmap is released.
 */
package com.miribex.PhotoFeeling.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.camera.SweetCameraActivity;
import com.miribex.PhotoFeeling.activity.startpage.StartPageActivity;
import com.miribex.PhotoFeeling.rate.RateAgent;
import com.miribex.PhotoFeeling.rate.RateDialog;
import com.miribex.PhotoFeeling.template.activity.CommonCollageActivity;

import java.time.Duration;
import java.util.Arrays;

import org.aurona.lib.util.SettingsStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The permissions the entry buttons ask for. The first test denies all three after each button
     * so that the next button starts from a denied state.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Extra key under which the platform's permission request intent carries the requested names.
     * answer() reads it from the request and writes it back into the reply.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /**
     * Extra key for the per-name grant or deny codes in the permission reply that answer() builds.
     */
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /**
     * The application's shadow records every started activity in order. getNextStartedActivity
     * pops one per call, so each assertion consumes the intent it checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances the paused main looper by ms of virtual time and runs posts that fall due in that
     * window. For example, idle(600) after a click runs a reaction posted up to 600 ms later.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // the splash opens home as the launcher would
    private ActivityController<HomeActivity> launch() {
        // The 1500 ms of virtual time let the splash run its delayed start of home. The intent it
        // started is then used to build HomeActivity, exactly as it was built.
        ActivityController<StartPageActivity> start = Robolectric.buildActivity(StartPageActivity.class).setup();
        idle(1500);
        Intent home = shadowOf(app).getNextStartedActivity();
        // The splash is paused before home is set up, and is only stopped and destroyed
        // afterwards, following the order in which the platform hands over between two activities.
        start.pause();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
        start.stop().destroy();
        return controller;
    }

    /**
     * Returns the class name of the next started activity, or null when nothing was started, so a
     * missing start fails as an assertion rather than a NullPointerException.
     */
    private String started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    // the user answers the permission request the button made
    private void answer(HomeActivity home, boolean allow) {
        // Pops the intent the tap started. The assertion fails if the tap opened something other
        // than the platform's permission request.
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] names = request.getStringArrayExtra(NAMES);
        int[] results = new int[names.length];
        // Every requested name gets the same answer. On allow, the shadow also records the grant
        // so that later permission checks succeed; a denial leaves the shadow as it was.
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(app).grantPermissions(names);
        }
        Intent data = new Intent().putExtra(NAMES, names).putExtra(RESULTS, results);
        // The reply is delivered as the activity result for the original request intent, which is
        // how the platform returns from its permission dialog.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, data);
    }

    /**
     * Clicks the view, then gives any delayed reaction 600 ms of virtual time.
     */
    private void tap(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        idle(600);
    }

    @Test
    public void galleryCameraCollageAndPullDownOpenTheirScreensOnlyWithThePermissions() {
        HomeActivity home = launch().get();
        // ids and screens are parallel arrays: entry i of one pairs with entry i of the other.
        // Both the camera button and the pull-down lead to the camera screen.
        int[] ids = {R.id.img_gallery, R.id.img_camera, R.id.img_collage, R.id.iv_pull_dowm};
        Class<?>[] screens = {PhotoSelectorActivity.class, SweetCameraActivity.class, CommonCollageActivity.class,
                SweetCameraActivity.class};
        // For each button, a denied request must start nothing and a granted one must open the
        // paired screen. For example, img_camera gives null after a denial and SweetCameraActivity
        // after a grant.
        for (int i = 0; i < ids.length; i++) {
            tap(home, ids[i]);
            answer(home, false);
            assertNull(shadowOf(app).getNextStartedActivity());
            tap(home, ids[i]);
            answer(home, true);
            assertEquals(screens[i].getName(), started());
            // Revokes the grant so that the next button in the loop has to ask again.
            shadowOf(app).denyPermissions(PERMISSIONS);
        }
        // With all three permissions already held, each tap must open its screen directly, with no
        // request in between.
        shadowOf(app).grantPermissions(PERMISSIONS);
        for (int i = 0; i < ids.length; i++) {
            tap(home, ids[i]);
            assertEquals(screens[i].getName(), started());
        }
    }

    @Test
    public void drawerSharesRatesAndFollows() {
        HomeActivity home = launch().get();
        NavigationView navigation = (NavigationView) home.findViewById(R.id.navigation);

        // The share item starts a chooser wrapping an ACTION_SEND intent whose text contains the
        // app's package id.
        navigation.getMenu().performIdentifierAction(R.id.drawer_share_id, 0);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.miribex.PhotoFeeling"));

        navigation.getMenu().performIdentifierAction(R.id.drawer_rate_id, 0);
        // The rate item must show a RateDialog. Its positive button starts the store page for the
        // package and writes "true" into SettingsStore under the two keys shown.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialog && rate.isShowing());
        ((AlertDialog) rate).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs what the click queued on the main looper without advancing time.
        idle(0);
        assertEquals("market://details?id=com.miribex.PhotoFeeling", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("true", SettingsStore.getString(app, "squareart_lite_rate", "squareart_lite_rate_rate"));

        // The follow item starts an ACTION_VIEW intent on a fixed profile address.
        navigation.getMenu().performIdentifierAction(R.id.drawer_follow_id, 0);
        Intent follow = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, follow.getAction());
        assertEquals("http://instagram.com/_u/sampleaccount", follow.getDataString());
    }

    @Test
    public void ratePromptComesAfterFiveToolUsesAndStopsOnceClosedThreeTimes() {
        // Five recorded tool uses before the first launch make the prompt due from launch 1.
        for (int i = 0; i < 5; i++) {
            RateAgent.incrementRateCount(app);
        }
        StringBuilder prompts = new StringBuilder();
        // Fourteen fresh launches, each closing a shown prompt with the negative button. The
        // expected record "1 5 9 " means the prompt shows on launch 1 and then every fourth
        // launch, and after the third close it does not return through launch 14.
        for (int launch = 1; launch <= 14; launch++) {
            // Clears the latest dialog so that a prompt from an earlier launch is not counted
            // again.
            ShadowDialog.reset();
            // Built without going through the splash, so only HomeActivity's own start logic
            // decides whether the prompt shows.
            ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof RateDialog && dialog.isShowing()) {
                prompts.append(launch).append(' ');
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                idle(0);
            }
            // Each home is destroyed before the next one is built, so only state kept in storage
            // carries from launch to launch.
            home.pause().stop().destroy();
        }
        assertEquals("1 5 9 ", prompts.toString());
        assertEquals(3, RateAgent.getCloseCount(app));
    }

    @Test
    public void newCameraHintOnlyOnTheFirstLaunch() {
        // Both launches go through the splash within one test, so the second one sees whatever the
        // first stored: the hint is visible on the first launch and gone on the second.
        ActivityController<HomeActivity> first = launch();
        assertEquals(View.VISIBLE, first.get().findViewById(R.id.new_camera_hint).getVisibility());
        first.pause().stop().destroy();
        assertEquals(View.GONE, launch().get().findViewById(R.id.new_camera_hint).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void backgroundShownWhileStartedAndIconShakes() {
        ActivityController<HomeActivity> controller = launch();
        ImageView background = (ImageView) controller.get().findViewById(R.id.img_bg);
        Bitmap bitmap = ((BitmapDrawable) background.getDrawable()).getBitmap();
        // The background drawable holds a bitmap whose pixel at (1, 1) must have this exact
        // colour.
        assertEquals(0xFFE0F2F1, bitmap.getPixel(1, 1));
        ShadowView icon = shadowOf((View) controller.get().findViewById(R.id.btn_top_mob));
        // Five seconds of virtual time must start at least three animations on the top icon, so
        // the shake repeats rather than running once.
        idle(5000);
        assertTrue(icon.getAnimations().size() >= 3);

        controller.pause().stop();
        // Pause and stop alone must recycle the very bitmap read above, so the background is
        // released while the screen is not started.
        assertTrue(bitmap.isRecycled());
    }
}
