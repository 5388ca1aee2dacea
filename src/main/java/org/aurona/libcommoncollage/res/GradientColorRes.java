/*
 * Each call returns the same GradientDrawable made with the object, so a change made through one
 * caller shows for all of them.
 */
package org.aurona.libcommoncollage.res;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import org.aurona.lib.resource.WBRes;

/**
 * A gradient background.
 */
public class GradientColorRes extends WBRes {
    private GradientDrawable gradientDrawable = new GradientDrawable();

    public Drawable getGradientDrawable() {
        return gradientDrawable;
    }
}
