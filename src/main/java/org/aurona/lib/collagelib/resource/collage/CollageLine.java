/*
 * A plain holder: each setter writes one field, and nothing checks that point lies on slope and
 * intercept or clears them when vertical is set, so callers must keep the fields consistent.
 */
package org.aurona.lib.collagelib.resource.collage;

import android.graphics.PointF;

/**
 * A line y = slope * x + intercept through point, or the vertical line through point.
 */
public class CollageLine {
    private double slope;
    private double intercept;
    private PointF point;
    private boolean vertical;

    public double getSlope() {
        return slope;
    }

    public void setSlope(double slope) {
        this.slope = slope;
    }

    public double getIntercept() {
        return intercept;
    }

    public void setIntercept(double intercept) {
        this.intercept = intercept;
    }

    public PointF getPoint() {
        return point;
    }

    public void setPoint(PointF point) {
        this.point = point;
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }
}
