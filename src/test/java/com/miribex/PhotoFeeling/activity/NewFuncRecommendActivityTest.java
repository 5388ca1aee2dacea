/*
 * Checks the new-feature recommendation screen. Both the before and after images hold bitmaps, and
 * try_now starts an ACTION_PICK. Returning a picked content uri makes the activity start
 * MainActivity with that uri as the "uri" string extra and the "recommend_func" flag set, and then
 * finish.
 */
package com.miribex.PhotoFeeling.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewFuncRecommendActivityTest {

    @Test
    public void showsBeforeAndAfterAndOpensThePickedPhotoWithTheRecommendedTool() {
        NewFuncRecommendActivity activity = Robolectric.buildActivity(NewFuncRecommendActivity.class).setup().get();
        assertTrue(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_before)).getDrawable()).getBitmap() != null);
        assertTrue(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_after)).getDrawable()).getBitmap() != null);

        activity.findViewById(R.id.try_now).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked uri comes back as the result for the same pick intent, which is how a gallery
        // answers.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("content://media/external/images/media/7", editor.getStringExtra("uri"));
        assertTrue(editor.getBooleanExtra("recommend_func", false));
        // The activity finishes once it has handed the photo on, so going back from the editor
        // does not return here.
        assertTrue(activity.isFinishing());
    }
}
