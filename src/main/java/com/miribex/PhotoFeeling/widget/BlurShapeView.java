/*
 * Shows a blurred copy of a photo with a sharp region cut through it. In shape mode a mask bitmap
 * is placed on the image by drawMatrix: a generated circle for index 1, otherwise asset images.
 * drawContent first fills the view with the blurred copy, then draws the shadow, then draws the
 * mask into a separate layer and the sharp source through it, using the base class's xfermode.
 * One-finger drags move the mask, and two-finger gestures scale and rotate it about the fingers'
 * midpoint. In touch mode the finger's stroked path serves as the mask instead. setImageBitmap
 * supplies the source and its view scale; blurred copies are made from a downsized bitmap.
 */
package com.miribex.PhotoFeeling.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.filter.cpu.normal.FastBlurFilter;
import org.aurona.lib.view.redraw.ReDrawView;

public class BlurShapeView extends ReDrawView {
    public enum BlurType {
        shape,
        touch
    }
    /**
     * Opaque where the sharp image should show; it is paired with shadowBitmap of the same shape,
     * and the two are replaced together.
     */
    private Bitmap maskBitmap;
    private Bitmap blurredBitmap;
    private BlurShapeView.BlurType blurType = BlurType.shape;
    private Bitmap sourceBitmap;
    /**
     * Places the mask and shadow in view coordinates; updateMatrix rebuilds it, and the gesture
     * methods then change it step by step.
     */
    private Matrix drawMatrix;
    /**
     * Only scales the source by the factor given to setImageBitmap, so the sharp image lines up
     * with the blurred one stretched over viewRect.
     */
    private Matrix sourceMatrix;
    private Bitmap shadowBitmap;
    /**
     * Index 1 is drawn in code, 3 gets its own fit in updateMatrix, and any other index loads
     * "blur/shape/<index>_mask.png" and "_shadow.png" from assets.
     */
    private int maskIndex = 1;
    /**
     * Bitmap-to-view factor from setImageBitmap, applied last in updateMatrix so the mask follows
     * the displayed image.
     */
    private float scale = 1.f;
    /**
     * PICK is a one-finger drag and ZOOM a two-finger gesture; DRAG is set when one of two fingers
     * lifts and is consumed by the next move.
     */
    protected int touchMode = NONE;
    protected PointF lastPoint = new PointF();
    protected PointF midPoint = new PointF();
    protected PointF currentPoint = new PointF();
    private final static int NONE = 0;
    private final static int PICK = 1;
    private final static int DRAG = 2;
    private final static int ZOOM = 3;
    protected float startDistance;
    protected float startAngle;
    private float lastX;
    private float lastY;
    /**
     * Moves under 4 px on both axes do not extend the path, which keeps tiny jitters from adding
     * segments.
     */
    private final static float TOUCH_TOLERANCE = 4;
    private Path path = new Path();


    public BlurShapeView(Context context) {
        this(context, null);
    }

    public BlurShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setMaskIndex(1);
    }

    /**
     * Distance between the first two pointers; it needs two pointers, and onTouchEvent catches any
     * error from a missing one.
     */
    private double spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, in the range -180..180 from atan2;
     * only differences between calls are used.
     */
    private float getRotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Linear map from a 0..100 percent to minVal..maxVal; for example 50 in 5..55 gives
     * 50*50/100+5 = 30.
     */
    private float interpolate(int pers, float minVal, float maxVal) {
        return (((maxVal - minVal) * pers) / (100)) + minVal;
    }

    private float getBlurRadius(int pers) {
        return interpolate(pers, 5, 55);
    }

    /**
     * Nulls both fields after recycling, so the isRecycled and null checks elsewhere skip them
     * until new ones are made.
     */
    private void recycleBitmap() {
        if (maskBitmap != null && !maskBitmap.isRecycled()) {
            maskBitmap.recycle();
        }
        maskBitmap = null;
        if (shadowBitmap != null && !shadowBitmap.isRecycled()) {
            shadowBitmap.recycle();
        }
        shadowBitmap = null;
    }


    private void startTouch(PointF point) {
        path.reset();
        path.moveTo(point.x, point.y);
        lastX = point.x;
        lastY = point.y;
    }

    /**
     * Each accepted point adds a quadratic curve ending at the midpoint between the last and new
     * points, which smooths the stroke. lastX and lastY move only past the tolerance, so (10,10)
     * to (12,13) is ignored.
     */
    private void moveTouch(PointF point) {
        float dx = Math.abs(point.x - lastX);
        float dy = Math.abs(point.y - lastY);
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            path.quadTo(lastX, lastY, (point.x + lastX) / 2, (point.y + lastY) / 2);
            lastX = point.x;
            lastY = point.y;
        }
    }

    private void endTouch() {
        // The path is cleared right after, so in touch mode the revealed stroke disappears as soon
        // as the finger lifts.
        path.lineTo(lastX, lastY);
        path.reset();
    }




    // Fits the mask onto the source image; mask 3 is shrunk, centred and tilted.
    private void updateMatrix() {
        // A new matrix is built on every call, which drops any earlier gesture moves. If either
        // bitmap is missing, only the final scale is applied.
        drawMatrix = new Matrix();
        if (sourceBitmap != null && !sourceBitmap.isRecycled() && maskBitmap != null && !maskBitmap.isRecycled()) {
            float sw = 0;
            float sh = 0;
            float tx = 0;
            float ty = 0;
            int w = sourceBitmap.getWidth();
            int h = sourceBitmap.getHeight();
            // For a 1000x1500 image and a 400 px square mask, sw = 1000/1.3/400 ≈ 1.92, so the
            // mask becomes about 769 px. It is offset by ((1000-769)/2, (1500-769)/2) ≈ (115, 365)
            // and turned 15 degrees about the image centre.
            if (maskIndex == 3) {
                if (w < h) {
                    sw = w / 1.3f / maskBitmap.getWidth();
                    sh = sw;
                    drawMatrix.postScale(sw, sh);
                } else {
                    sw = h / 1.3f / maskBitmap.getHeight();
                    sh = sw;
                    drawMatrix.postScale(sw, sh);
                }
                float[] points = new float[]{maskBitmap != null ? maskBitmap.getWidth() : 0,
                        maskBitmap != null ? maskBitmap.getHeight() : 0};
                drawMatrix.mapPoints(points);
                tx = (w - points[0]) / 2;
                ty = (h - points[1]) / 2;
                drawMatrix.postTranslate(tx, ty);
                float rotation = 15;
                drawMatrix.postRotate(rotation, w / 2, h / 2);
            } else {
                // Other masks are scaled to the image's width in portrait or its height in
                // landscape, and centred on the other axis. For 800x1200 with a 400x400 mask, s =
                // 2, so the mask is 800 tall, with ty = (1200-800)/2 = 200 and tx = 0.
                if (w < h) {
                    float s = (float) w / maskBitmap.getWidth();
                    sw = s;
                    sh = s;
                    drawMatrix.postScale(sw, sh);
                    float[] points = new float[]{0,
                            maskBitmap != null ? maskBitmap.getHeight() : 0};
                    drawMatrix.mapPoints(points);
                    tx = points[0];
                    ty = (h - points[1]) / 2;
                    drawMatrix.postTranslate(tx, ty);
                } else {
                    float s = (float) h / maskBitmap.getHeight();
                    sw = s;
                    sh = s;
                    drawMatrix.postScale(sw, sh);
                    float[] points = new float[]{maskBitmap != null ? maskBitmap.getWidth() : 0,
                            0};
                    drawMatrix.mapPoints(points);
                    tx = (w - points[0]) / 2f;
                    ty = points[1];
                    drawMatrix.postTranslate(tx, ty);
                }
            }
        }
        // Applied about the origin after placement, so the mask moves from bitmap coordinates into
        // view coordinates, as sourceMatrix does.
        drawMatrix.postScale(scale, scale);
    }

    public void zoom(float scale) {
        // Scales about the midpoint last stored by a two-finger event; rotate uses the same pivot.
        drawMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
        invalidate();
    }

    public void translate(float transX, float transY) {
        drawMatrix.postTranslate(transX, transY);
        invalidate();
    }

    public void rotate(float rotate) {
        drawMatrix.postRotate(rotate, midPoint.x, midPoint.y);
        invalidate();
    }

    public void setMaskIndex(int index) {
        recycleBitmap();
        // Index 1 draws a white circle of radius 185 in a 400 px square, plus a black copy with a
        // 12 px shadow. The paint style is saved and restored, and the shadow layer is cleared
        // afterwards, so later drawing is not affected by them.
        if (index == 1) {
            maskBitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
            shadowBitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(maskBitmap);
            Canvas canvas1 = new Canvas(shadowBitmap);
            Paint.Style style = paint.getStyle();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(200, 200, 185, paint);
            paint.setColor(Color.BLACK);
            paint.setShadowLayer(12, 0, 0, Color.BLACK);
            canvas1.drawCircle(200, 200, 185, paint);
            paint.setShadowLayer(0, 0, 0, 0);
            paint.setStyle(style);
        } else {
            maskBitmap = BitmapUtil.loadAssetBitmap(getResources(), "blur/shape/" + index + "_mask.png");
            shadowBitmap = BitmapUtil.loadAssetBitmap(getResources(), "blur/shape/" + index + "_shadow.png");
        }
        this.maskIndex = index;
        // The constructor calls this with 1, so a mask exists before any image; with no source
        // yet, updateMatrix applies only the scale.
        updateMatrix();
        invalidate();
    }

    /**
     * Rebuilds the blurred copy at a radius from the percentage, for example 40 gives 25. With no
     * source it only invalidates, and the old blurred bitmap is recycled before the new one is
     * made.
     */
    public void setBlurPercent(int per) {
        float weight;
        int radius = (int) getBlurRadius(per);
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            int w = sourceBitmap.getWidth();
            int h = sourceBitmap.getHeight();
            if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
                blurredBitmap.recycle();
            }
            blurredBitmap = null;
            Bitmap bitmap = null;
            // A width over 400 is scaled to 400 with the aspect ratio kept, so 500x1000 becomes
            // 400x800. Otherwise a height over 400 is scaled to 400. Smaller images are copied as
            // they are, so the source itself is never blurred in place.
            if (w > 400 || h > 400) {
                if (w > 400) {
                    weight = 400.0f / w;
                    bitmap = Bitmap.createScaledBitmap(
                            sourceBitmap, 400, (int) (h * weight), true);
                } else {
                    weight = 400.0f / h;
                    bitmap = Bitmap.createScaledBitmap(
                            sourceBitmap, (int) (w * weight), 400, true);
                }
            } else {
                bitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            blurredBitmap = FastBlurFilter.blur(bitmap, radius, true);
        }
        invalidate();
    }

    /**
     * scale is the bitmap-to-view factor, used for both the source and mask matrices. The first
     * blurred copy uses a fixed radius of 15, made from the same downsizing as setBlurPercent.
     */
    public void setImageBitmap(Bitmap bitmap, float scale) {
        sourceBitmap = bitmap;
        sourceMatrix = new Matrix();
        sourceMatrix.postScale(scale, scale);
        this.scale = scale;
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            int w = sourceBitmap.getWidth();
            int h = sourceBitmap.getHeight();
            Bitmap tempBitmap = null;
            if (w > 400 || h > 400) {
                if (w > 400) {
                    float weight = 400.0f / w;
                    tempBitmap = Bitmap.createScaledBitmap(
                            sourceBitmap, 400, (int) (h * weight), true);
                } else {
                    float weight = 400.0f / h;
                    tempBitmap = Bitmap.createScaledBitmap(
                            sourceBitmap, (int) (w * weight), 400, true);
                }
            } else {
                tempBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            blurredBitmap = FastBlurFilter.blur(tempBitmap, 15, true);
        }
        updateMatrix();
        invalidate();
    }

    public void setSplashType(BlurShapeView.BlurType blurType) {
        this.blurType = blurType;
        // Touch mode draws the path as a round-capped 12 px stroke, which becomes the revealed
        // area.
        if (blurType == BlurType.touch) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(12);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        currentPoint.set(event.getX(), event.getY());
        try {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    startTouch(currentPoint);
                    touchMode = PICK;
                    lastPoint.set(currentPoint.x, currentPoint.y);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // When the pointer going down is index 0, currentPoint is that pointer, so the
                    // drag origin is moved to it.
                    if (event.getActionIndex() < 1) {
                        lastPoint.set(currentPoint.x, currentPoint.y);
                    }
                    startDistance = (float) spacing(event);
                    startAngle = getRotation(event);
                    touchMode = ZOOM;
                    midPoint(midPoint, event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The path grows on every move in both modes; the mask matrix is also dragged
                    // or zoomed, and only the active mode's drawing shows the result.
                    moveTouch(currentPoint);
                    float delta_x = currentPoint.x - lastPoint.x;
                    float delta_y = currentPoint.y - lastPoint.y;
                    if (touchMode == PICK) {
                        translate(delta_x, delta_y);
                        lastPoint.set(currentPoint.x, currentPoint.y);
                    }
                    // After a second finger lifts, dragging restarts from the current point.
                    if (touchMode == DRAG) {
                        touchMode = PICK;
                        lastPoint.set(currentPoint.x, currentPoint.y);
                    }
                    // startDistance and startAngle are updated on every move, so each step applies
                    // only the change since the last event; 200 px to 220 px gives a zoom of 1.1.
                    if (touchMode == ZOOM) {
                        float distance = (float) spacing(event);
                        midPoint(midPoint, event);
                        float scale = distance / startDistance;
                        zoom(scale);
                        startDistance = distance;

                        float angle = getRotation(event);
                        rotate(angle - startAngle);
                        startAngle = angle;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = DRAG;
                    break;
                case MotionEvent.ACTION_UP:
                    endTouch();
                    touchMode = NONE;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void drawContent(Canvas canvas) {
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            // A null source rect stretches the whole small blurred bitmap over viewRect, which
            // hides the downsizing.
            canvas.drawBitmap(blurredBitmap, null, viewRect, paint);
        }
        // Full alpha is set before the mask layers, so they draw at full opacity.
        paint.setAlpha(255);
        if (blurType == BlurType.shape && maskBitmap != null && !maskBitmap.isRecycled()) {
            if (shadowBitmap != null && !shadowBitmap.isRecycled()) {
                canvas.drawBitmap(shadowBitmap, drawMatrix, paint);
            }
            // The separate layer keeps the xfermode compositing between the source and the mask
            // only, leaving the blurred background untouched; restoreToCount then merges the
            // result onto the view.
            int count = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                canvas.drawBitmap(maskBitmap, drawMatrix, paint);
            }
            paint.setXfermode(xfermode);
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                canvas.drawBitmap(sourceBitmap, sourceMatrix, paint);
            }
            paint.setXfermode(null);
            canvas.restoreToCount(count);
        }
        if (blurType == BlurType.touch) {
            // Same layer technique, with the finger path as the mask.
            int count = canvas.saveLayer(0, 0, viewWidth, viewHeight, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            canvas.drawPath(path, paint);
            paint.setXfermode(xfermode);
            canvas.drawBitmap(sourceBitmap, sourceMatrix, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(count);
        }
    }

}
