/*
 * Exercises the rate prompt's counters and how they decide whether the prompt shows. Tool uses and
 * app entries are counted through RateAgent's static methods against the application context,
 * while the prompt is shown on a Declaration activity and read back from Robolectric's latest
 * dialog. Each test first counts five tool uses, then checks how the later button, the rate button
 * and a saved feedback flag delay or stop later prompts.
 */
package com.miribex.PhotoFeeling.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.miribex.PhotoFeeling.activity.Declaration;

import org.aurona.lib.util.SettingsStore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RateAgentTest {

    private Context context;
    private Activity activity;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Declaration.class).setup().get();
    }

    /**
     * Clears the recorded dialogs first, so a null result means this call showed nothing rather
     * than pointing at an older dialog; it returns only a dialog that is still showing.
     */
    private AlertDialog prompt() {
        ShadowDialog.reset();
        RateAgent.showRateIfNeeded(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /**
     * Opens a new prompt and clicks one of its buttons, then idles the main looper for any work
     * the click posted; it throws if no prompt appears.
     */
    private void click(int button) {
        prompt().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void useTools(int times) {
        for (int i = 0; i < times; i++) {
            RateAgent.incrementRateCount(context);
        }
    }

    @Test
    public void laterCountsACloseAndWaitsThreeEnters() {
        // Two entries are counted before Later is pressed, so the close count becomes 1 and the
        // entry count at that moment, 2, is saved as the last feedback point.
        useTools(5);
        RateAgent.incrementEnterCount(context);
        RateAgent.incrementEnterCount(context);
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, RateAgent.getCloseCount(context));
        assertEquals(2, RateAgent.getLastFeedbackCount(context));

        // Entries 3 and 4 are one and two past the saved point and show nothing; entry 5, three
        // past it, brings the prompt back.
        RateAgent.incrementEnterCount(context);
        RateAgent.incrementEnterCount(context);
        assertNull(prompt());
        RateAgent.incrementEnterCount(context);
        assertTrue(prompt() instanceof RateDialog);
    }

    @Test
    public void rateNowOpensTheStoreAndEndsThePrompts() {
        useTools(5);
        click(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The rate button must start a view intent whose data is the store details link for this
        // package.
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
        // Five more entries still show no prompt after rating.
        for (int i = 0; i < 5; i++) {
            RateAgent.incrementEnterCount(context);
        }
        assertNull(prompt());
    }

    @Test
    public void feedbackWithoutRatingAsksAgainAfterThreeEnters() {
        useTools(5);
        // Writes the feedback flag straight into the settings store and saves the current entry
        // count as the last feedback point, which sets up the feedback-without-rating state.
        SettingsStore.putString(context, "squareart_lite_rate", "squareart_lite_rate_feedback", "true");
        RateAgent.setLastFeedbackCount(context, RateAgent.getEnterCount(context));
        RateAgent.incrementEnterCount(context);
        RateAgent.incrementEnterCount(context);
        assertNull(prompt());
        RateAgent.incrementEnterCount(context);
        assertTrue(prompt() instanceof RateDialog);
    }
}
