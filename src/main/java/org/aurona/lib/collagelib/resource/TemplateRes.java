/*
 * Holds a collage layout's cell polygons and corner radius, and draws a 120-pixel preview from the
 * cells. Each cell is filled as a grey rectangle over white, spanned by its first and third
 * vertices.
 */
package org.aurona.lib.collagelib.resource;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.miribex.PhotoFeeling.collage.CollagePolygon;

import java.util.ArrayList;
import java.util.List;

import org.aurona.lib.collagelib.resource.collage.LibCollagePoint;
import org.aurona.lib.resource.WBRes;

/**
 * A collage template: its cells (polygons in 3060 units) and corner radius. The name is the
 * layout id, such as g3_4. The icon is drawn from the cells.
 */
public class TemplateRes extends WBRes {
    private static final int ICON_SIZE = 120;
    /**
     * setImageFrames stores the caller's list itself and getImageFrames returns it, so changes
     * made through either show up in the next icon.
     */
    private List<CollagePolygon> imageFrames = new ArrayList<CollagePolygon>();
    private float radius;

    public List<CollagePolygon> getImageFrames() {
        return imageFrames;
    }

    public void setImageFrames(List<CollagePolygon> imageFrames) {
        this.imageFrames = imageFrames;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * A new bitmap on every call; the caller may recycle it.
     */
    @Override
    public Bitmap getIconBitmap() {
        Bitmap icon = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        // Maps 3060 units onto 120 pixels, about 0.0392 per unit.
        float scale = ICON_SIZE / 3060f;
        for (CollagePolygon polygon : imageFrames) {
            List<LibCollagePoint> points = polygon.getPoints();
            Point lt = points.get(0).getPoint();
            Point rb = points.get(2).getPoint();
            // Each edge is inset 3 pixels to leave gaps: a cell from (0, 0) to (1530, 3060)
            // becomes 3, 3, 57, 117.
            canvas.drawRect(lt.x * scale + 3, lt.y * scale + 3, rb.x * scale - 3, rb.y * scale - 3, paint);
        }
        return icon;
    }
}
