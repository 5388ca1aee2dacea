/*
 * Checks the thanks screen's links: clicking each view must start an intent that names no package,
 * so the system picks the app for its url, and the weibo row shows only for a simplified-Chinese
 * locale.
 */
package com.miribex.PhotoFeeling.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.miribex.PhotoFeeling.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ThanksActivityTest {

    /**
     * Reads the next started intent as Robolectric recorded it; a null package leaves the choice
     * of app to the system.
     */
    private static String clickAndGetUrl(ThanksActivity activity, int id) {
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNull(intent.getPackage());
        return intent.getDataString();
    }

    @Test
    public void linksOpenInTheBrowserWithoutInstagramAndWeiboStaysHidden() {
        ThanksActivity activity = Robolectric.buildActivity(ThanksActivity.class).setup().get();
        assertEquals("http://instagram.com/example_photographer", clickAndGetUrl(activity, R.id.translated_name));
        assertEquals("https://instagram.com/example_studio/", clickAndGetUrl(activity, R.id.aurona_ins));
        // In the default locale the weibo row is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.sgweibao_layout).getVisibility());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void weiboLinkIsShownForSimplifiedChinese() {
        // The zh-rCN qualifier makes the row visible and clickable.
        ThanksActivity activity = Robolectric.buildActivity(ThanksActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sgweibao_layout).getVisibility());
        assertEquals("http://weibo.com/u/1000000000", clickAndGetUrl(activity, R.id.sgweibao_layout));
    }
}
