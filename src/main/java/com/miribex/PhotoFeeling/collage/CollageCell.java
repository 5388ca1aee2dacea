/*
 * A segment between two points, with geometry helpers. copy duplicates both points, isPointOnLine
 * tests whether a point lies on a segment, and getStartPoint/getEndPoint give the minimum and
 * maximum corners of two points.
 */
package com.miribex.PhotoFeeling.collage;

import android.graphics.Point;

/**
 * A dividing segment of a collage template, from startPoint to endPoint in 3060 units.
 */
public class CollageCell {
    public Point startPoint;
    public Point endPoint;

    public CollageCell() {
    }

    public CollageCell(String id) {
    }

    public CollageCell copy() {
        CollageCell cell = new CollageCell();
        // Makes new Point objects, so editing the copy leaves this cell's points alone.
        cell.startPoint = new Point(startPoint);
        cell.endPoint = new Point(endPoint);
        return cell;
    }

    /**
     * True when p lies on the segment s-e, ends included.
     */
    public static boolean isPointOnLine(Point s, Point e, Point p) {
        // A zero cross product means the points are collinear. The long casts stop large
        // coordinate products from overflowing an int, and the bounds checks then limit p to the
        // segment itself.
        long cross = (long) (e.x - s.x) * (p.y - s.y) - (long) (e.y - s.y) * (p.x - s.x);
        return cross == 0
                && p.x >= Math.min(s.x, e.x) && p.x <= Math.max(s.x, e.x)
                && p.y >= Math.min(s.y, e.y) && p.y <= Math.max(s.y, e.y);
    }

    public static Point getStartPoint(Point p1, Point p2) {
        return new Point(Math.min(p1.x, p2.x), Math.min(p1.y, p2.y));
    }

    public static Point getEndPoint(Point p1, Point p2) {
        return new Point(Math.max(p1.x, p2.x), Math.max(p1.y, p2.y));
    }
}
