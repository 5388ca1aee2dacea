/*
 * Robolectric tests for the Declaration activity. Each test builds the activity through setup,
 * then checks the text it shows. The first test also checks that the back view finishes the
 * activity.
 */
package com.miribex.PhotoFeeling.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.miribex.PhotoFeeling.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DeclarationTest {

    private ActivityController<Declaration> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Declaration.class);
        // setup runs create, start, postCreate, resume and visible, so the views exist and can
        // take clicks.
        return Robolectric.buildActivity(Declaration.class, intent).setup();
    }

    @Test
    public void showsTheEnglishTextAndBackFinishes() {
        Declaration activity = start().get();
        TextView content = (TextView) activity.findViewById(R.id.content);
        // Only the opening words are compared, so changes later in the text do not break the test.
        assertTrue(content.getText().toString().startsWith("In order to return everyone's love for lidow"));
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "zh")
    public void showsTheChineseTextForAChineseLocale() {
        TextView content = (TextView) start().get().findViewById(R.id.content);
        assertEquals('为', content.getText().charAt(0));
    }
}
