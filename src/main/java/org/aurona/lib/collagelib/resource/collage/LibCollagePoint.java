/*
 * Wraps one vertex; point is public and may be reassigned directly, which getPoint reflects, while
 * edgeType and curvePoint start at 0 and false.
 */
package org.aurona.lib.collagelib.resource.collage;

import android.graphics.Point;

/**
 * A vertex of a collage cell in 3060 units. Edge type 1 marks a curved edge; a curve point is the
 * control vertex of a quadratic edge.
 */
public class LibCollagePoint {
    public Point point;
    private int edgeType;
    private boolean curvePoint;

    public LibCollagePoint(Point point) {
        this.point = point;
    }

    public Point getPoint() {
        return point;
    }

    public int getEdgeType() {
        return edgeType;
    }

    public boolean isCurvePoint() {
        return curvePoint;
    }
}
