/*
 * Shows LRateDialog in Like mode over a bare activity and walks its two buttons. The left button
 * must switch the tips text to the suggestion prompt and store "true" in SettingsStore under
 * "rate" and "unlike". The right button must then call the FeedbackCallback once and close the
 * dialog.
 */
package com.miribex.lib.rate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.rate.FeedbackCallback;

import org.aurona.lib.util.SettingsStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LRateDialogTest {

    @Test
    public void noOnTheLikeStepAsksForASuggestionThatGoesToTheCallbackAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous callback count its calls.
        final int[] submitted = new int[1];
        LRateDialog dialog = new LRateDialog(activity, LRateDialog.Mode.Like, new FeedbackCallback() {
            @Override
            public void onSubmit() {
                submitted[0]++;
            }
        });
        dialog.show();

        dialog.findViewById(R.id.leftbutton).performClick();
        assertEquals(activity.getString(R.string.rate_suggest), ((TextView) dialog.findViewById(R.id.tips)).getText().toString());
        assertEquals("true", SettingsStore.getString(activity, "rate", "unlike"));

        dialog.findViewById(R.id.rightbutton).performClick();
        assertEquals(1, submitted[0]);
        assertFalse(dialog.isShowing());
    }
}
