/*
 * Parses the shape into a flat x, y array and, when a target is given, a second array of the same
 * length. getPath blends each point toward its target, scales it by scaleX and scaleY, offsets it
 * to the rect's top-left corner and links the points into a closed polygon. scale and
 * setInterpolation only store values, so they take effect at the next getPath.
 */
package org.aurona.lib.view.superimage;

import android.graphics.Path;
import android.graphics.Rect;

/**
 * A polygon cell shape written as "x:y,x:y,..." in puzzle units of a w x h cell. With a target
 * shape of the same point count the polygon moves toward it by the interpolation factor.
 */
public class UIPath {
    private float[] points;
    private float[] targetPoints;
    private float scaleX = 1;
    private float scaleY = 1;
    private float interpolation = 0;

    public UIPath(String shape, int width, int height) {
        points = parse(shape);
    }

    public UIPath(String shape, String targetShape, int width1, int height1, int width2, int height2) {
        points = parse(shape);
        targetPoints = parse(targetShape);
        // A target with a different point count is dropped, so the shape is drawn unblended and
        // getPath never reads past the target array.
        if (targetPoints.length != points.length) {
            targetPoints = null;
        }
    }

    /**
     * For example, "0:0, 10:0 ,10:10" gives {0,0,10,0,10,10} because spaces are trimmed; an item
     * with no colon or a non-number throws.
     */
    private static float[] parse(String shape) {
        String[] items = shape.trim().split(",");
        float[] result = new float[items.length * 2];
        for (int i = 0; i < items.length; i++) {
            String[] xy = items[i].trim().split(":");
            result[i * 2] = Float.parseFloat(xy[0]);
            result[i * 2 + 1] = Float.parseFloat(xy[1]);
        }
        return result;
    }

    public void scale(float sx, float sy) {
        scaleX = sx;
        scaleY = sy;
    }

    public void setInterpolation(float interpolation) {
        this.interpolation = interpolation;
    }

    public Path getPath(Rect rect) {
        Path path = new Path();
        for (int i = 0; i < points.length; i += 2) {
            float x = points[i];
            float y = points[i + 1];
            if (targetPoints != null) {
                // Interpolation 0 keeps the shape and 1 reaches the target; e.g. x 10, target 20
                // and factor 0.5 give 15.
                x += (targetPoints[i] - x) * interpolation;
                y += (targetPoints[i + 1] - y) * interpolation;
            }
            // For example, rect.left 100 and scaleX 2 put x 15 at 130.
            x = rect.left + x * scaleX;
            y = rect.top + y * scaleY;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        return path;
    }
}
