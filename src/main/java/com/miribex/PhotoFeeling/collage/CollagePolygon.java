/*
 * Models one collage cell as a polygon of LibCollagePoint vertices, each with a drag offset, and
 * turns it into drawable geometry. computeCentroid gives the cached center, and
 * computeAnchorPoints projects that center onto every edge line. computeEdgePoints then moves each
 * edge parallel to itself by the border width and intersects neighbouring edges to get inset
 * vertices, or outset ones for curve edges. buildPoints shrinks those by the padding, and
 * buildPath, computeBounds and getAdjustedPoints add the offsets that dragEdge accumulates.
 * setPoints and initOffsets must run before the rest, and computeBounds refreshes the extents that
 * dragEdge compares against snapLimit.
 */
package com.miribex.PhotoFeeling.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.collagelib.resource.collage.CollageLine;
import org.aurona.lib.collagelib.resource.collage.LibCollagePoint;

public class CollagePolygon {
    /**
     * All vertices of the polygon are needed to draw the path.
     */
    private List<LibCollagePoint> points;

    /**
     * 每个顶点的拖动偏移量，points本身保持不变
     */
    List<Point> offsets=new ArrayList<Point>();

    /**
     * Centroid of the polygon.
     */
    PointF center;

    /**
     * Told whether a dragged edge may move further.
     */
    EdgeMoveListener edgeListener;
    /**
     * Image path, decoded from resources.
     */
    private String imagePath;
    /**
     * Minimum width or height, in computeBounds units, below which dragEdge tells the listener
     * that shrinking the cell further is blocked.
     */
    private final int snapLimit = 500;
    /**
     * Whether this cell is locked.
     */
    private boolean isLocked = false;
    private int baseOffset = 0;
    private int padding = 0;
    private float borderWidth = 0f;
    private boolean startFlag = true;
    private boolean endFlag = true;
    /**
     * One flag per anchor point, rebuilt by computeAnchorPoints. It is true when both vertices of
     * that edge have edge type 1, which makes computeEdgePoints push the edge outward instead of
     * inward.
     */
    private List<Boolean> curveFlags = new ArrayList<Boolean>();
    /**
     * Anchor points cached by the first computeEdgePoints call and reused by later calls.
     */
    List<PointF> edgePoints = null;
    /**
     * Extents stored by the last computeBounds call and read by dragEdge. The constructor's start
     * values make both spans negative, so every shrinking drag is reported as blocked until
     * computeBounds runs.
     */
    int minX;
    int minY;
    int maxX;
    int maxY;
    public CollagePolygon() {
        minX = 3060;
        minY = 3060;
        maxX = 0;
        maxY = 0;
    }

    /**
     * Cosine of the direction from fromPoint to toPoint: the rounded horizontal difference over
     * the exact distance. Rounding makes horizontal differences under half a unit count as 0, e.g.
     * (100,100) to (100.3,200) gives 0, which computeEdgePoints treats as a vertical direction.
     * Equal points give 0/0, i.e. NaN.
     */
    private double normalizedCos(PointF fromPoint, PointF toPoint) {
        double val = Math.round(toPoint.x - fromPoint.x);
        val = val
                / Math.sqrt((toPoint.x - fromPoint.x)
                * (toPoint.x - fromPoint.x)
                + (toPoint.y - fromPoint.y)
                * (toPoint.y - fromPoint.y));
        return val;
    }

    /**
     * Returns the y of the line through point1 and point2 at the given x, using a*x + b*y + c = 0
     * with a = y1-y2 and b = x2-x1. For example, points (0,0) and (10,5) at x = 4 give 2. A
     * near-vertical line (|b| ≤ 0.01) has no such y, so the method returns y2 - y1, whose sign
     * says whether point2 has the larger y.
     */
    private float signedDistance(float x, PointF point1, PointF point2) {
        float x1 = point1.x;
        float y1 = point1.y;
        float x2 = point2.x;
        float y2 = point2.y;
        float a = y1 - y2;
        float b = x2 - x1;
        if (Math.abs(b) > 0.01) {
            return -((x1 * y2 - y1 * x2) / b) - a / b * x;
        } else
            return -a;
    }


    /**
     * Orthogonal projection of (x0,y0) onto the infinite line through (x1,y1) and (x2,y2). Here u
     * is the position along the direction vector, so u outside 0..1 lands beyond the endpoints.
     * For example, (4,5) onto (0,0)-(10,0) gives u = 0.4 and (4,0). Coincident endpoints make dAB
     * zero and the result NaN.
     */
    private PointF projectPoint(float x0, float y0, float x1, float y1, float x2, float y2) {
        float px = x2 - x1;
        float py = y2 - y1;
        float dAB = px * px + py * py;
        float u = ((x0 - x1) * px + (y0 - y1) * py) / dAB;
        float x = x1 + u * px;
        float y = y1 + u * py;
        return new PointF(x, y);
    }

    private double distance(PointF aPoint, PointF bPoint) {
        return Math.sqrt((aPoint.x - bPoint.x) * (aPoint.x - bPoint.x) + (aPoint.y - bPoint.y)
                * (aPoint.y - bPoint.y));
    }

    /**
     * z-component of the cross product of two vertex vectors; this is the shoelace term that
     * computeCentroid sums.
     */
    public double cross(int idA, int idB, PointF Coords[]) {
        return Coords[idA].x * Coords[idB].y - Coords[idB].x * Coords[idA].y;
    }

    /**
     * Returns null when imagePath is unset; otherwise returns what BitmapUtil.loadAssetBitmap
     * gives for that path.
     */
    public Bitmap loadBitmap(Context context) {
        if (imagePath != null) {
            return BitmapUtil.loadAssetBitmap(context.getResources(), imagePath);
        }
        return null;
    }

    public PointF toPointF(Point point) {
        return new PointF(point);
    }

    public List<LibCollagePoint> getPoints() {
        return points;
    }

    public void setPoints(List<LibCollagePoint> points) {
        this.points = points;
    }

/**
 * Computes the edge points of this collage polygon at specific scale
 *
 * @param scale
 *            float
 * @return total points forming the shape of this polygon
 */
    public List<Point> buildPoints(float scale) {
        List<Point> pathPoints = new ArrayList<Point>();
        // Starts from the border-adjusted vertices at unit scale and zero shift; scale enters only
        // through the vertical border step there.
        List<PointF> edgeStyleX = getUnitEdgePoints(scale);

        // A negative padding yields an empty list, which makes buildPath return null.
        if (padding > -1) {
            // Reserve some space for shape's border.
            float realScale = (3060 - padding * 2) / 3060f;
            PointF point;
            Point newPoint;
            // Build all points of polygon
            for (int i = 0; i < edgeStyleX.size(); i++) {

                point = edgeStyleX.get(i);

                newPoint = new Point();
                // Coordinates left of or above the centroid get -0.5 before truncation, and the
                // others get +1.91, so each side is pushed away from the centre. With factor 1 and
                // no padding, x = 10.3 becomes 9 on the left and 12 on the right.
                if (point.x < center.x) {
                    newPoint.x = (int) (point.x * realScale - 0.5f) + padding;
                } else {
                    newPoint.x = (int) (point.x * realScale + 1.91f) + padding;
                }
                // Unlike x, both y and its padding are multiplied by scale.
                if (point.y < center.y) {
                    newPoint.y = (int) (point.y * realScale * scale - 0.5f + padding
                            * scale);

                } else {
                    newPoint.y = (int) (point.y * realScale * scale + 1.91f + padding
                            * scale);
                }

                pathPoints.add(newPoint);
            }
        }
        return pathPoints;
    }
/**
 * Computes the polygon's vertices with every edge moved by the border width,
 * shifted by diffX/diffY and multiplied by scaleX.
 */
    public List<PointF> computeEdgePoints(float scaleX, float scaleY, int diffX,
                                          int diffY, float pointScale) {
        // computeAnchorPoints also rebuilds curveFlags, which the loop below indexes in step with
        // controlPoints.
        if (center == null) {
            center = computeCentroid();
        }
        if (edgePoints == null) {
            List<PointF> list = computeAnchorPoints();
            edgePoints = list;
        }
        List<PointF> controlPoints = edgePoints;
        List<PointF> returnPoint = new ArrayList<PointF>();
        List<PointF> realPointList = new ArrayList<PointF>();
        List<CollageLine> lineList = new ArrayList<CollageLine>();
        // Each anchor is moved along the centroid-to-anchor ray by borderWidth, inward for
        // straight edges and outward for curve edges. For example, with centroid (0,0) and anchor
        // (30,40), dis is 50 and cos is 0.6, so borderWidth 5 gives x = 27 and the ray's y = 36.
        for (int i = 0; i < controlPoints.size(); i++) {

            double cos = normalizedCos(center, controlPoints.get(i));
            double dis = distance(center, controlPoints.get(i));
            float x = center.x;

            if (cos != 0) {
                if (!curveFlags.get(i)) {
                    x = (float) ((dis - borderWidth) * cos) + center.x;
                } else {
                    x = (float) ((dis + borderWidth) * cos) + center.x;
                }

            }
            float y = signedDistance(x, center, controlPoints.get(i));

            PointF p = controlPoints.get(i);

            // A vertical ray has no x step, so y is moved directly by borderWidth / pointScale.
            // When the anchor lies exactly above or below the centroid, signedDistance returned
            // p.y - center.y, so y > 0 means the anchor has the larger y.
            if (cos == 0) {
                if (y > 0) {
                    if (!curveFlags.get(i)) {
                        y = p.y - borderWidth / pointScale;
                    } else {
                        y = p.y + borderWidth / pointScale;
                    }

                } else {
                    if (!curveFlags.get(i)) {
                        y = p.y + borderWidth / pointScale;
                    } else {
                        y = p.y - borderWidth / pointScale;
                    }
                }
            }
            realPointList.add(new PointF((x - diffX) * scaleX, (y - diffY) * scaleX));

            // betaPoint is the vertex that ends this anchor's edge (anchor 0 belongs to the
            // closing edge from the last vertex to vertex 0). So betaPoint and p both lie on the
            // edge line; b is that line's y-intercept and k its slope.
            Point betaPoint = points.get(i).point;

            double b = 0;
            if (betaPoint.x - p.x != 0) {
                b = (betaPoint.x * p.y - p.x * betaPoint.y) / (betaPoint.x - p.x);
            }

            // Slope is taken through the intercept and betaPoint, or through p when betaPoint has
            // x = 0, because dividing by betaPoint.x would fail there.
            double k;
            // if a point on the border
            if (betaPoint.x != 0) {
                k = (betaPoint.y - b) / betaPoint.x;
            } else {
                k = (p.y - b) / p.x;
            }

            // Same slope as the edge but through the moved point, so this is the edge shifted
            // parallel by the border width.
            double c = y - x * k;

            CollageLine newLine = new CollageLine();
            newLine.setSlope(k);
            newLine.setIntercept(c);
            newLine.setPoint(new PointF(x, y));

            // A vertical edge has no slope, so intersections use the stored point's x instead.
            if (betaPoint.x - p.x == 0) {
                newLine.setVertical(true);

            }

            lineList.add(newLine);

        }
        // Appending the first line again closes the ring, so the loop below yields exactly one
        // intersection per line.
        if (lineList.size() > 0) {
            lineList.add(lineList.get(0));
        }
        // Intersecting line i (the edge into vertex i) with line i+1 (the edge out of it) yields
        // the shifted vertex i, so returned indices match points. In the general case, y = x and y
        // = -x + 10 meet at x = 10/2 = 5, y = 5.
        for (int i = 0; i < lineList.size() - 1; ++i) {
            CollageLine nowLine;
            CollageLine afterLine;

            nowLine = lineList.get(i);
            afterLine = lineList.get(i + 1);
            float x, y;

            // y == k * x + c
            if (nowLine.isVertical()) {
                x = nowLine.getPoint().x;
                y = (float) (afterLine.getSlope() * x + afterLine.getIntercept());
            } else if (afterLine.isVertical()) {
                x = afterLine.getPoint().x;
                y = (float) (x * nowLine.getSlope() + nowLine.getIntercept());
            } else if (afterLine.getSlope() == 0) {
                y = (float) afterLine.getIntercept();
                x = (float) ((y - nowLine.getIntercept()) / nowLine.getSlope());
            } else if (nowLine.getSlope() == 0) {
                y = (float) nowLine.getIntercept();
                x = (float) ((y - afterLine.getIntercept()) / afterLine.getSlope());
            } else {
                x = (float) ((afterLine.getIntercept() - nowLine.getIntercept()) / (nowLine.getSlope() - afterLine.getSlope()));
                y = (float) (x * nowLine.getSlope() + nowLine.getIntercept());
            }

            returnPoint
                    .add(new PointF((x - diffX) * scaleX, (y - diffY) * scaleX));

        }
        return returnPoint;

    }
    public void setPadding(int value) {
        padding = value;
    }

    /**
     * Moves one edge of a four-vertex cell by shifting the offsets of that edge's two vertices,
     * treating points 0 to 3 as top-left, top-right, bottom-right and bottom-left. Only purely
     * vertical or purely horizontal drags act. The side is chosen by whether
     * CollageCell.isPointOnLine places vertex 0, 1 or 3 on the touched cell's segment. Offsets
     * change whether or not the listener was told to block.
     */
    public void dragEdge(int dx, int dy, CollageCell touchCell, float scale) {
        if (points.size() >= 4) {


            Point leftTopPoint = points.get(0).getPoint();
            Point rightTopPoint = points.get(1).getPoint();
            Point rightBottomPoint = points.get(2).getPoint();
            Point leftBottomPoint = points.get(3).getPoint();
            if (dx == 0) {
                //水平方向不能动
                if (CollageCell.isPointOnLine(touchCell.startPoint, touchCell.endPoint, leftTopPoint)) {
                    //上面的左上角端点，上下拖动
                    if (dy > 0) {
                        //上长边要缩小
                        if ((maxY - minY) < this.snapLimit) {
                            if (edgeListener != null) {
                                edgeListener.setCanToBottom(false);
                            }
                        }
                    } else if (dy < 0) {
                        if (edgeListener != null) {
                            edgeListener.setCanToBottom(true);
                        }
                    }
                    Point tempOffsetPoint = offsets.get(0);
                    // The compound assignment truncates the float sum to int: from y = 0, dy = 3
                    // at scale 0.5 gives 1.
                    tempOffsetPoint.y += dy*scale;
                    Point tempOffsetPoint2 = offsets.get(1);
                    tempOffsetPoint2.y += dy*scale;

                } else if (CollageCell.isPointOnLine(touchCell.startPoint, touchCell.endPoint, leftBottomPoint)) {
                    //下面的左下角端点，上下拖动
                    if (dy < 0) {
                        //上长边要缩小
                        // 底边太短时，禁止上移
                        if ((maxY - minY) < this.snapLimit) {
                            if (edgeListener != null) {
                                edgeListener.setCanToTop(false);
                            }
                        }
                    } else if (dy > 0) {
                        if (edgeListener != null) {
                            edgeListener.setCanToTop(true);
                        }
                    }
                    Point tempOffsetPoint = offsets.get(2);
                    tempOffsetPoint.y += dy*scale;
                    Point tempOffsetPoint2 = offsets.get(3);
                    tempOffsetPoint2.y += dy*scale;
                }
            } else if (dy == 0) {
                //是描边左右拖动
                if (CollageCell.isPointOnLine(touchCell.startPoint, touchCell.endPoint, leftTopPoint)) {
                    //左边的左上角端点，左右拖动
                    if (dx > 0) {
                        //左边长边要缩小
                        if ((maxX - minX) < this.snapLimit) {
                            if (edgeListener != null) {
                                edgeListener.setCanToRight(false);
                            }
                        }
                    } else if (dx < 0) {
                        if (edgeListener != null) {
                            edgeListener.setCanToRight(true);
                        }
                    }
                    Point tempOffsetPoint = offsets.get(0);
                    // Left edge: vertices 0 and 3 move by dx as given, with no scaling.
                    tempOffsetPoint.x += dx;
                    Point tempOffsetPoint2 = offsets.get(3);
                    tempOffsetPoint2.x += dx;

                } else if (CollageCell.isPointOnLine(touchCell.startPoint, touchCell.endPoint, rightTopPoint)) {
                    //右上角的顶点
                    if (dx < 0) {
                        // 宽度太小时，禁止左移
                        if ((maxX - minX) < this.snapLimit) {
                            if (edgeListener != null) {
                                edgeListener.setCanToLeft(false);
                            }

                        }
                    } else if (dx > 0) {
                        if (edgeListener != null) {
                            edgeListener.setCanToLeft(true);
                        }
                    }
                    Point tempOffsetPoint = offsets.get(1);
                    tempOffsetPoint.x += dx;
                    Point tempOffsetPoint2 = offsets.get(2);
                    tempOffsetPoint2.x += dx;
                }
            }
        }
    }

    public void setEdgeListener(EdgeMoveListener edgeListener) {
        this.edgeListener = edgeListener;
    }

    public int getPadding() {
        return this.padding;
    }

    /**
     * Edge points with no shift and unit scale; scale only sets the vertical border step.
     */
    public List<PointF> getUnitEdgePoints(float scale) {
        return computeEdgePoints(1, 1, 0, 0, scale);

    }

    public void setBorderWidth(int value) {
        this.borderWidth = value;
    }

    /**
     * Returns null when buildPoints gives fewer than three points. Each point is shifted by diff,
     * has its offset added, is scaled, and is rounded by adding 0.5 and truncating.
     */
    public Path buildPath(float scaleX, float scaleY, int diffX, int diffY, float pointScale) {

        Path path = new Path();
        List<Point> adjustedPoints = buildPoints(pointScale);
        if (adjustedPoints.size() < 3) {
            return null;
        }
        for (int i = 0; i < adjustedPoints.size(); i++) {
            int x = (int) (((adjustedPoints.get(i).x - diffX) * scaleX) + 0.5f);
            int y = (int) (((adjustedPoints.get(i).y - diffY) * scaleY) + 0.5f);

            if (offsets.size() > i) {
                x = (int) (((adjustedPoints.get(i).x - diffX) + offsets.get(i).x) * scaleX + 0.5f);
                y = (int) (((adjustedPoints.get(i).y - diffY) + offsets.get(i).y) * scaleY + 0.5f);
            }
            // Vertex 0 starts the path. A curve vertex at i is the control point of a quadratic to
            // vertex i+1, which is then skipped, so a curve vertex must not be the last one
            // because i+1 is read.
            if (i == 0) {

                path.moveTo(x, y);

            } else {
                if (points.get(i).isCurvePoint()) {
                    int otherX = (int) (((adjustedPoints.get(i + 1).x - diffX) * scaleX) + 0.5f);
                    int otherY = (int) (((adjustedPoints.get(i + 1).y - diffY) * scaleY) + 0.5f);
                    if (offsets.size() > i) {
                        otherX = (int) (((adjustedPoints.get(i + 1).x - diffX) + offsets.get(i + 1).x) * scaleX + 0.5f);
                        otherY = (int) (((adjustedPoints.get(i + 1).y - diffY) + offsets.get(i + 1).y) * scaleY + 0.5f);
                    }
                    path.quadTo(x, y, otherX, otherY);
                    i += 1;
                } else {
                    path.lineTo(x, y);
                }
            }

        }
        path.close();

        return path;
    }

    public int getBorderWidth() {
        return (int) (this.borderWidth + 0.5f);
    }

    /**
     * Bounding box of the padded points plus drag offsets. The local extents shadow the fields and
     * are written back at the end, so dragEdge sees the current size.
     */
    public Rect computeBounds(float scale) {
        if (center == null) {
            center = computeCentroid();
        }
        List<Point> adjustedPoints = buildPoints(scale);


        int maxX = 0;
        int maxY = 0;
        int minX = 3060;
        int minY = 3060;
        for (int i = 0; i < adjustedPoints.size(); i++) {
            int x = adjustedPoints.get(i).x;
            int y = adjustedPoints.get(i).y;

            if (offsets.size() > i) {
                x += offsets.get(i).x;
                y += offsets.get(i).y;
            }

            if (maxX < x) {
                maxX = x;
            }
            if (maxY < y) {
                maxY = y;
            }

            if (minX > x) {
                minX = x;
            }
            if (minY > y) {
                minY = y;
            }

        }
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        return new Rect(minX, minY, maxX, maxY);
    }

    public boolean isStartFlag() {
        return startFlag;
    }

    public boolean isEndFlag() {
        return endFlag;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * Entry 0 is the centroid's foot on the closing edge from the last vertex to vertex 0, and
     * entry i is its foot on the edge from vertex i-1 to i. So the list and curveFlags have one
     * entry per vertex, and clearing curveFlags first keeps it from growing on repeated calls.
     */
    public List<PointF> computeAnchorPoints() {
        if (center == null) {
            center = computeCentroid();
        }
        List<PointF> returnPoint = new ArrayList<PointF>();

        curveFlags.clear();

        PointF p = projectOntoLine(toPointF(points.get(0).point),
                toPointF(points.get(points.size() - 1).point), center);
        if ((points.get(0).getEdgeType() == 1)
                && (points.get(points.size() - 1).getEdgeType() == 1)) {

            curveFlags.add(true);
        } else {

            curveFlags.add(false);
        }
        returnPoint.add(p);
        for (int i = 0; i < points.size() - 1; i++) {

            p = projectOntoLine(toPointF(points.get(i).point),
                    toPointF(points.get(i + 1).point), center);

            if ((points.get(i).getEdgeType() == 1)
                    && (points.get(i + 1).getEdgeType() == 1)) {
                curveFlags.add(true);

            } else {
                curveFlags.add(false);
            }

            returnPoint.add(p);
        }
        return returnPoint;
    }

    /**
     * Foot of the perpendicular from interiorPoint to the infinite line through point1 and point2.
     */
    public PointF projectOntoLine(PointF point1, PointF point2,
                                  PointF interiorPoint) {
        float x0 = interiorPoint.x;
        float y0 = interiorPoint.y;
        float x1 = point1.x;
        float y1 = point1.y;
        float x2 = point2.x;
        float y2 = point2.y;

        PointF r = projectPoint(x0, y0, x1, y1, x2, y2);
        return r;

    }


    /**
     * Starts every vertex again from a zero offset.
     */
    public void initOffsets() {
        // Clearing first keeps exactly one offset per vertex, even when called again after
        // setPoints.
        offsets.clear();
        for (int i = 0; i < points.size(); i++) {
            Point point = new Point(0, 0);
            offsets.add(point);
        }
    }



    /**
     * Padded vertices at scale 1 with drag offsets added, returned as new Point objects so editing
     * the result leaves offsets untouched.
     */
    public List<Point> getAdjustedPoints() {
        List<Point> adjustedPoints = new ArrayList<Point>();
        List<Point> pointList = buildPoints(1);
        for (int i = 0; i < pointList.size(); i++) {
            int x = pointList.get(i).x;
            int y = pointList.get(i).y;

            if (offsets.size() > i) {
                x += offsets.get(i).x;
                y += offsets.get(i).y;
            }
            Point point = new Point(x, y);
            adjustedPoints.add(point);
        }
        return adjustedPoints;
    }


    /**
     * Polygon centroid by the shoelace formula, with Coords repeating vertex 0 at the end to close
     * the ring. For the square (0,0),(10,0),(10,10),(0,10) the cross terms sum to 200 and Area is
     * 100. Both coordinate sums are 3000, giving (5,5). Reversing the vertex order flips the sums
     * and the area together, so the result does not change; it is rounded to whole units.
     */
    public PointF computeCentroid() {
        int number = points.size();
        PointF[] Coords = new PointF[number + 1];
        for (int i = 0; i < number; i++) {
            float x = points.get(i).point.x;
            float y = points.get(i).point.y;
            Coords[i] = new PointF(x, y);
        }
        Coords[number] = new PointF();
        Coords[number].x = Coords[0].x;
        Coords[number].y = Coords[0].y;
        float A = 0;
        for (int i = 0; i < number; i++) {
            A += cross(i, i + 1, Coords);
        }
        float Area = A / 2f;

        float x = 0;
        float y = 0;
        for (int i = 0; i < number; i++) {
            x += (Coords[i].x + Coords[i + 1].x) * cross(i, i + 1, Coords);// 求x坐标
            y += (Coords[i].y + Coords[i + 1].y) * cross(i, i + 1, Coords);// 求y坐标
        }

        x = Math.round(x / (6f * Area));
        y = Math.round(y / (6f * Area));

        return new PointF(x, y);

    }

    public boolean isLocked() {
        return isLocked;
    }

}
