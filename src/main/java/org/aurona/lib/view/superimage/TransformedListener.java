/*
 * Receives a scale factor, a move by dx and dy, and a turn about p.
 */
package org.aurona.lib.view.superimage;

import android.graphics.PointF;
import android.view.View;

public interface TransformedListener {
    void onScaled(float scale);

    void onMoved(float dx, float dy);

    void onTransformed(float angle, PointF p, View v);
}
