/*
 * Colour splash editor built on a ReDrawView. setImageBitmap stores the full photo and its display
 * scale, and builds a small cell bitmap whose pixels become the mosaic blocks and dot colours.
 * drawResult paints the chosen style over the whole photo, then, in a separate layer, draws the
 * original photo masked by the shape path. The shape is defined in a unit box that shapeMatrix
 * maps into photo pixels: resetShape centres it, and onTouchEvent adds moves, zooms and turns
 * taken from TouchSteps and converted from view to photo pixels. drawContent only scales the
 * canvas, so the same drawResult serves both the screen and a full-size export.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.aurona.lib.view.superimage.TouchSteps;

import org.aurona.lib.view.redraw.ReDrawView;

/**
 * Colour splash: the photo keeps its colours inside a shape and shows the chosen style (black and
 * white, mosaic or dots) outside it. One finger moves the shape, two fingers zoom and turn it.
 * Everything is drawn in photo pixels; the view shows them at the display scale.
 */
public class SplashShapeView extends ReDrawView {
    public enum StyleMode {
        B_W, MOSAIC, POLKA_DOT
    }

    // Cells of the mosaic and dot styles along the photo's longer side.
    private static final int CELLS = 40;

    private Bitmap sourceBitmap;
    /**
     * Downscaled copy of the photo with CELLS pixels along its longer side, one pixel per mosaic
     * block or dot; this view creates and recycles it.
     */
    private Bitmap cellBitmap;
    /**
     * Display scale in view pixels per photo pixel; onTouchEvent divides by it.
     */
    private float scale = 1f;
    /**
     * Shape number as for setSplashShape; any value other than 2 to 7 draws the square.
     */
    private int splashShape = 1;
    private StyleMode styleMode = StyleMode.B_W;
    private Matrix shapeMatrix = new Matrix();
    private Paint drawPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * Saturation 0 turns the photo grey for the B_W style.
     */
    private Paint grayPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private PorterDuffXfermode srcIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private TouchSteps steps = new TouchSteps();

    public SplashShapeView(Context context) {
        this(context, null, 0);
    }

    public SplashShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0f);
        grayPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * The photo at full size and the scale it is shown at; null clears it.
     */
    public void setImageBitmap(Bitmap src, float displayScale) {
        sourceBitmap = src;
        scale = displayScale;
        // The old cell bitmap is recycled before it is replaced; the photo itself is never
        // recycled here.
        if (cellBitmap != null && !cellBitmap.isRecycled()) {
            cellBitmap.recycle();
        }
        cellBitmap = null;
        if (src != null && !src.isRecycled()) {
            // For example, a 2000 x 1500 photo gives s = 40 / 2000 = 0.02 and a 40 x 30 cell
            // bitmap; Math.max(1, ...) keeps a very thin photo from getting a zero-length side.
            float s = (float) CELLS / Math.max(src.getWidth(), src.getHeight());
            cellBitmap = Bitmap.createScaledBitmap(src, Math.max(1, (int) (src.getWidth() * s)), Math.max(1, (int) (src.getHeight() * s)), true);
            // Loading a photo also recentres the shape at its default size.
            resetShape();
        }
        invalidate();
    }

    /**
     * Shapes 1-7: square, circle, heart, star, triangle, hexagon, diamond. A new shape starts in
     * the middle of the photo.
     */
    public void setSplashShape(int shape) {
        // Picking the current shape again keeps its position, size and turn.
        if (shape != splashShape) {
            splashShape = shape;
            resetShape();
        }
        invalidate();
    }

    public void setStyleMode(StyleMode mode) {
        styleMode = mode;
        invalidate();
    }

    public void release() {
        if (cellBitmap != null && !cellBitmap.isRecycled()) {
            cellBitmap.recycle();
        }
        cellBitmap = null;
        // The photo is only dropped, not recycled.
        sourceBitmap = null;
    }

    // The shape is made in a unit box around 0,0; this places it at half the shorter side.
    private void resetShape() {
        // The reset comes first, so a missing photo leaves the identity matrix.
        shapeMatrix.reset();
        if (sourceBitmap == null) {
            return;
        }
        // For example, 2000 x 1500 gives size 750 and centre 1000, 750; the circle of radius 1
        // then spans 1500 pixels, the shorter side, and the square at plus or minus 0.8 spans
        // 1200.
        float size = Math.min(sourceBitmap.getWidth(), sourceBitmap.getHeight()) / 2f;
        shapeMatrix.setScale(size, size);
        shapeMatrix.postTranslate(sourceBitmap.getWidth() / 2f, sourceBitmap.getHeight() / 2f);
    }

    @Override
    public void drawContent(Canvas canvas) {
        canvas.save();
        // Scaling the canvas maps photo pixels to view pixels; for example, scale 0.5 draws a
        // 2000-pixel photo 1000 pixels wide.
        canvas.scale(scale, scale);
        drawResult(canvas);
        canvas.restore();
    }

    /**
     * Draws the splash in photo pixels (a canvas of the photo's size gives the full result).
     */
    public void drawResult(Canvas canvas) {
        // Nothing is drawn until a usable photo and its cell bitmap both exist.
        if (sourceBitmap == null || sourceBitmap.isRecycled() || cellBitmap == null) {
            return;
        }
        int w = sourceBitmap.getWidth();
        int h = sourceBitmap.getHeight();
        Rect dst = new Rect(0, 0, w, h);
        if (styleMode == StyleMode.B_W) {
            canvas.drawBitmap(sourceBitmap, 0, 0, grayPaint);
        } else if (styleMode == StyleMode.MOSAIC) {
            // The small cell bitmap is stretched over the whole photo; at 40 x 30 on 2000 x 1500,
            // each of its pixels covers a 50 x 50 block.
            canvas.drawBitmap(cellBitmap, null, dst, null);
        } else {
            // Dots sit on a white background, and each cell-bitmap pixel gives one dot its colour.
            drawPaint.setColor(Color.WHITE);
            canvas.drawRect(dst, drawPaint);
            // Cell width and height are computed separately because the rounded-down cell sides
            // need not match the photo's ratio exactly; for example, 2000 / 40 = 50 and 1500 / 30
            // = 50 give dots of radius 22.5 centred at 25, 75, 125 and so on.
            float cell = (float) w / cellBitmap.getWidth();
            float cellH = (float) h / cellBitmap.getHeight();
            for (int y = 0; y < cellBitmap.getHeight(); y++) {
                for (int x = 0; x < cellBitmap.getWidth(); x++) {
                    drawPaint.setColor(cellBitmap.getPixel(x, y));
                    canvas.drawCircle((x + 0.5f) * cell, (y + 0.5f) * cellH, Math.min(cell, cellH) * 0.45f, drawPaint);
                }
            }
        }
        // A separate layer holds the shape: the path is drawn opaque, SRC_IN then draws the photo
        // only where the path left pixels, and restoring the layer composites this colour cut-out
        // over the style.
        int layer = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);
        Path path = shapePath(splashShape);
        path.transform(shapeMatrix);
        // Only the coverage of this black fill matters, since SRC_IN replaces its colour with the
        // photo's.
        drawPaint.setColor(Color.BLACK);
        canvas.drawPath(path, drawPaint);
        drawPaint.setXfermode(srcIn);
        canvas.drawBitmap(sourceBitmap, 0, 0, drawPaint);
        // The xfermode is cleared so the shared drawPaint draws normally on the next pass.
        drawPaint.setXfermode(null);
        canvas.restoreToCount(layer);
    }

    /**
     * Builds the shape in a unit box around 0,0 with y pointing down; shapeMatrix then places it
     * in the photo.
     */
    private static Path shapePath(int shape) {
        Path path = new Path();
        switch (shape) {
            case 2:
                path.addCircle(0, 0, 1, Path.Direction.CW);
                break;
            case 3:
                path.moveTo(0, 1);
                // The heart's point is at y 1, the bottom, and its two lobes meet at 0, -0.5.
                path.cubicTo(-1.4f, 0, -0.9f, -1.2f, 0, -0.5f);
                path.cubicTo(0.9f, -1.2f, 1.4f, 0, 0, 1);
                break;
            case 4:
                for (int i = 0; i < 10; i++) {
                    // Ten points, 36 degrees apart, alternate between outer radius 1 and inner
                    // radius 0.45, starting straight up at -90 degrees, to make a five-pointed
                    // star.
                    double a = Math.PI * i / 5 - Math.PI / 2;
                    float r = i % 2 == 0 ? 1 : 0.45f;
                    point(path, i, (float) Math.cos(a) * r, (float) Math.sin(a) * r);
                }
                break;
            case 5:
                point(path, 0, 0, -1);
                point(path, 1, 0.95f, 0.8f);
                point(path, 2, -0.95f, 0.8f);
                break;
            case 6:
                for (int i = 0; i < 6; i++) {
                    double a = Math.PI * i / 3;
                    point(path, i, (float) Math.cos(a), (float) Math.sin(a));
                }
                break;
            case 7:
                point(path, 0, 0, -1);
                point(path, 1, 0.75f, 0);
                point(path, 2, 0, 1);
                point(path, 3, -0.75f, 0);
                break;
            default:
                path.addRect(-0.8f, -0.8f, 0.8f, 0.8f, Path.Direction.CW);
                break;
        }
        path.close();
        return path;
    }

    /**
     * The first point starts the outline and the rest extend it; close in shapePath joins the last
     * point back to the first.
     */
    private static void point(Path path, int index, float x, float y) {
        if (index == 0) {
            path.moveTo(x, y);
        } else {
            path.lineTo(x, y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no photo or a non-positive scale, the touch is declined so it can go elsewhere.
        if (sourceBitmap == null || scale <= 0) {
            return false;
        }
        // Steps in photo pixels.
        if (steps.read(event)) {
            // Touch steps arrive in view pixels and are divided by scale; for example, at scale
            // 0.5 a 10-pixel drag moves the shape 20 photo pixels. Zoom and turn are made about
            // the fingers' midpoint, converted the same way.
            shapeMatrix.postTranslate(steps.dx / scale, steps.dy / scale);
            shapeMatrix.postScale(steps.scale, steps.scale, steps.midX / scale, steps.midY / scale);
            shapeMatrix.postRotate(steps.degrees, steps.midX / scale, steps.midY / scale);
            invalidate();
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
