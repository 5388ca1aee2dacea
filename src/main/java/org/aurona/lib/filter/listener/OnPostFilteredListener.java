/*
 * A one-method callback that receives a Bitmap after filtering; the thread it runs on and who owns
 * the bitmap are not fixed here.
 */
package org.aurona.lib.filter.listener;

import android.graphics.Bitmap;

public interface OnPostFilteredListener {
    void postFiltered(Bitmap bitmap);
}
