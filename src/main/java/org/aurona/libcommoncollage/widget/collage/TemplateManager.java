/*
 * Builds the template list once in the constructor. For two to nine photos, each layout id is
 * loaded through PicLayoutSelector, its segments are turned into rectangles by cutCells, and
 * createTemplate wraps those rectangles as four-corner polygons with the default spacing. The
 * finished list is read only through getCount and getTemplate, and other photo counts leave it
 * empty.
 */
package org.aurona.libcommoncollage.widget.collage;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.miribex.PhotoFeeling.collage.CollageCell;
import com.miribex.PhotoFeeling.collage.CollagePolygon;
import com.miribex.PhotoFeeling.collage.selectpic.PicLayoutSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import org.aurona.lib.collagelib.resource.TemplateRes;
import org.aurona.lib.collagelib.resource.collage.LibCollagePoint;

/**
 * The templates for a photo count: one full cell for a single photo, else every layout that
 * PicLayoutSelector holds for the count, its dividing segments cut into rectangular cells.
 */
public class TemplateManager {
    /**
     * The side of the square template in template units; the full single cell and the outer edges
     * of every cut use it.
     */
    private static final int SIZE = 3060;
    /** Default spacing in template units, the adjust panel's first spacing value. */
    private static final int SPACING = 30;
    /**
     * Row k holds the layout ids for k + 2 photos, so the constructor indexes it by photoCount -
     * 2; e.g. 3 photos read the second row.
     */
    private static final String[][] LAYOUT_IDS = {
            {"g2_1", "g2_1_a", "g2_2", "g2_2_a", "g2_3", "g2_4"},
            {"g3_1", "g3_2", "g3_4", "g3_5", "g3_6", "g3_7", "g3_8", "g3_9"},
            {"g4_1", "g4_1_a", "g4_2", "g4_3", "g4_4", "g4_5", "g4_6", "g4_7", "g4_8", "g4_9"},
            {"g5_1", "g5_2", "g5_3", "g5_4", "g5_5", "g5_6", "g5_7", "g5_8", "g5_9"},
            {"g6_1", "g6_2", "g6_3", "g6_4", "g6_5", "g6_6", "g6_7", "g6_8", "g6_9"},
            {"g7_1", "g7_2", "g7_3", "g7_4", "g7_5", "g7_6", "g7_7", "g7_8"},
            {"g8_1", "g8_2", "g8_3", "g8_4", "g8_5", "g8_6", "g8_7", "g8_8", "g8_9", "g8_10", "g8_11", "g8_12"},
            {"g9_1", "g9_2", "g9_3", "g9_4", "g9_5", "g9_6", "g9_7", "g9_8"}};
    private List<TemplateRes> templates = new ArrayList<TemplateRes>();

    public TemplateManager(Context context, int photoCount) {
        // One photo needs no layout, only a cell covering the whole square; counts outside 1 to 9
        // leave the list empty, so getCount gives 0 and getTemplate gives null.
        if (photoCount == 1) {
            List<Rect> cells = new ArrayList<Rect>();
            cells.add(new Rect(0, 0, SIZE, SIZE));
            templates.add(createTemplate("g1_1", cells));
        } else if (photoCount >= 2 && photoCount <= 9) {
            for (String id : LAYOUT_IDS[photoCount - 2]) {
                PicLayoutSelector selector = new PicLayoutSelector(context, photoCount, id);
                templates.add(createTemplate(id, cutCells(selector.getCells())));
            }
        }
    }

    /**
     * A single photo fills its one cell whatever its size; the cell crops it to the collage.
     */
    public TemplateManager(Context context, int photoCount, int imageWidth, int imageHeight) {
        this(context, photoCount);
    }

    public int getCount() {
        return templates.size();
    }

    public TemplateRes getTemplate(int index) {
        // An index out of range gives null instead of throwing, so callers must check the result.
        if (index < 0 || index >= templates.size()) {
            return null;
        }
        return templates.get(index);
    }

    /**
     * The regions the segments part the square into: the grid of every segment end, its pieces
     * joined where no segment lies between them (so a pinwheel such as g5_1 gives its five cells);
     * the cells come back in reading order.
     */
    private static List<Rect> cutCells(List<CollageCell> segments) {
        // The sorted sets drop duplicate coordinates and always include the square's edges, so the
        // grid covers the whole square even where no segment reaches an edge.
        TreeSet<Integer> xSet = new TreeSet<Integer>();
        TreeSet<Integer> ySet = new TreeSet<Integer>();
        xSet.add(0);
        xSet.add(SIZE);
        ySet.add(0);
        ySet.add(SIZE);
        for (CollageCell segment : segments) {
            xSet.add(segment.startPoint.x);
            xSet.add(segment.endPoint.x);
            ySet.add(segment.startPoint.y);
            ySet.add(segment.endPoint.y);
        }
        // Neighbouring coordinates bound the grid pieces; e.g. one vertical segment at x 1530
        // running from top to bottom gives xs 0, 1530, 3060 and ys 0, 3060, which is 2 columns and
        // 1 row.
        Integer[] xs = xSet.toArray(new Integer[0]);
        Integer[] ys = ySet.toArray(new Integer[0]);
        int cols = xs.length - 1;
        int rows = ys.length - 1;
        // region maps each grid piece to the region it currently belongs to; pieces of one region
        // share a single Rect object, and join relies on that identity to find them.
        Rect[] region = new Rect[cols * rows];
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < cols; i++) {
                region[j * cols + i] = new Rect(xs[i], ys[j], xs[i + 1], ys[j + 1]);
            }
        }
        for (int j = 0; j < rows; j++) {
            for (int i = 0; i < cols; i++) {
                // Pieces i and i + 1 meet along the vertical line at xs[i + 1], and they join when
                // no segment covers that line; in the example the line is the segment itself, so
                // the two halves stay apart.
                if (i + 1 < cols && !onSegment(segments, new Point(xs[i + 1], ys[j]), new Point(xs[i + 1], ys[j + 1]))) {
                    join(region, region[j * cols + i], region[j * cols + i + 1]);
                }
                // In the same way, the piece below joins unless a segment covers the horizontal
                // line at ys[j + 1].
                if (j + 1 < rows && !onSegment(segments, new Point(xs[i], ys[j + 1]), new Point(xs[i + 1], ys[j + 1]))) {
                    join(region, region[j * cols + i], region[(j + 1) * cols + i]);
                }
            }
        }
        // All pieces of one region hold the same Rect, so contains, which compares by coordinates,
        // keeps one copy of each region.
        List<Rect> cells = new ArrayList<Rect>();
        for (Rect r : region) {
            if (!cells.contains(r)) {
                cells.add(r);
            }
        }
        Collections.sort(cells, new Comparator<Rect>() {
            @Override
            public int compare(Rect a, Rect b) {
                return a.top != b.top ? a.top - b.top : a.left - b.left;
            }
        });
        return cells;
    }

    /** True when both ends of the piece a-b lie on one segment. */
    private static boolean onSegment(List<CollageCell> segments, Point a, Point b) {
        for (CollageCell segment : segments) {
            if (CollageCell.isPointOnLine(segment.startPoint, segment.endPoint, a)
                    && CollageCell.isPointOnLine(segment.startPoint, segment.endPoint, b)) {
                return true;
            }
        }
        return false;
    }

    /** Puts the pieces of regions a and b into one region, their bounding rectangle. */
    private static void join(Rect[] region, Rect a, Rect b) {
        // Pieces that are already joined share one object, so nothing changes.
        if (a == b) {
            return;
        }
        Rect joined = new Rect(a);
        joined.union(b);
        // Every slot that points at either old object moves to the new one, so all pieces of both
        // regions stay grouped and later joins see the merged bounds.
        for (int k = 0; k < region.length; k++) {
            if (region[k] == a || region[k] == b) {
                region[k] = joined;
            }
        }
    }

    /**
     * Each rectangle becomes the corners top-left, top-right, bottom-right, bottom-left, which
     * runs clockwise on a y-down screen; every cell gets SPACING as both border width and padding.
     */
    private static TemplateRes createTemplate(String id, List<Rect> cells) {
        List<CollagePolygon> polygons = new ArrayList<CollagePolygon>();
        for (Rect r : cells) {
            List<LibCollagePoint> points = new ArrayList<LibCollagePoint>();
            points.add(new LibCollagePoint(new Point(r.left, r.top)));
            points.add(new LibCollagePoint(new Point(r.right, r.top)));
            points.add(new LibCollagePoint(new Point(r.right, r.bottom)));
            points.add(new LibCollagePoint(new Point(r.left, r.bottom)));
            CollagePolygon polygon = new CollagePolygon();
            polygon.setPoints(points);
            polygon.setBorderWidth(SPACING);
            polygon.setPadding(SPACING);
            polygons.add(polygon);
        }
        TemplateRes res = new TemplateRes();
        // The layout id, or g1_1 for a single photo, becomes the template name.
        res.setName(id);
        res.setImageFrames(polygons);
        return res;
    }
}
