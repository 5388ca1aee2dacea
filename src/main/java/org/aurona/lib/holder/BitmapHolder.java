/*
 * Two static Bitmap slots shared across the whole process, with no locking or recycling.
 */
package org.aurona.lib.holder;

import android.graphics.Bitmap;

public class BitmapHolder {

    public static Bitmap input;

    public static Bitmap result;
}
