/*
 * Shows a photo blurred everywhere except through a movable shape (mode 1), or blurred only inside
 * that shape (mode 2). makeBlur shrinks the source so its longer side is at most 400 pixels and
 * blurs it. updateMask paints the shape into a mask the same size as the blurred copy and turns
 * its cover into a sharpness alpha. onDraw stretches the blurred copy over the view and lays the
 * source on top through that mask. Every setter and every touch gesture ends in updateMask, which
 * also requests a redraw.
 */
package com.miribex.PhotoFeeling.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.aurona.lib.filter.cpu.normal.FastBlurFilter;
import org.aurona.lib.view.superimage.TouchSteps;

/**
 * Lens blur preview: the photo blurred, sharp through a movable shape (mode 1) or sharp outside
 * it (mode 2). The transition widens the sharp part; the shape is moved with one finger and zoomed
 * and turned with two. The getters hand the same placement, blur and mask to the lens blur filter.
 */
public class LensBlurView extends View {
    // Size of the shape mask and of the blur's longer side.
    private static final int MASK_SIZE = 256;
    private static final int BLUR_SIZE = 400;

    /**
     * The caller's bitmap is only dropped by release and never recycled here, while blurBitmap,
     * shapeBitmap and sharpMask are created and recycled by this class.
     */
    private Bitmap srcBitmap;
    private Bitmap blurBitmap;
    private Bitmap shapeBitmap;
    private Bitmap sharpMask;
    private int shape = 1;
    /**
     * updateMask only tests for 2, so any other value behaves like mode 1.
     */
    private int blurMode = 2;
    /**
     * Read as a fraction by getShapeTransition, and updateMask clamps the alpha it yields, so
     * values outside 0 to 100 still give a valid mask.
     */
    private int transitionPercent = 95;
    private int blurPercent = 35;
    // Shape centre as fractions of the view, its width as a fraction of the view's width, degrees.
    private float shapeLeft = 0.5f;
    private float shapeTop = 0.5f;
    private float shapeScale = 0.5f;
    private float shapeAngle = 0;
    /**
     * The same paint draws all three bitmaps in onDraw, so the xfermode set on it there must be
     * cleared before the next frame's plain blur draw.
     */
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private PorterDuffXfermode srcIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private TouchSteps steps = new TouchSteps();

    public LensBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap bitmap) {
        srcBitmap = bitmap;
        makeBlur();
        updateMask();
    }

    /**
     * The shape back in the middle at half the view's width, unturned.
     */
    public void resetShape() {
        shapeLeft = 0.5f;
        shapeTop = 0.5f;
        shapeScale = 0.5f;
        shapeAngle = 0;
        updateMask();
    }

    /**
     * Shapes 1-5: circle, band, triangle, diamond, square.
     */
    public void setShape(int shape) {
        this.shape = shape;
        // Dropping the cached bitmap makes getShapeBitmap draw it again with the new shape.
        recycle(shapeBitmap);
        shapeBitmap = null;
        updateMask();
    }

    public void setShape(int shape, int mode) {
        // The mode is set first so that the single updateMask call inside setShape sees both
        // values.
        blurMode = mode;
        setShape(shape);
    }

    public void release() {
        // After this, onDraw draws nothing and updateMask returns early until setImageBitmap is
        // called again.
        recycle(blurBitmap);
        recycle(shapeBitmap);
        recycle(sharpMask);
        blurBitmap = null;
        shapeBitmap = null;
        sharpMask = null;
        srcBitmap = null;
    }

    public void setBlurMode(int mode) {
        blurMode = mode;
        updateMask();
    }

    public float getBlurMode() {
        return blurMode;
    }

    public void setTransitionPercent(int percent) {
        transitionPercent = percent;
        updateMask();
    }

    public void setBlurPercent(int percent) {
        blurPercent = percent;
        // A new strength leaves the blur's size unchanged, because that size depends only on the
        // source, so the current mask still fits and only a redraw is needed.
        makeBlur();
        invalidate();
    }

    public float getShapeAngle() {
        return shapeAngle;
    }

    public float getShapeLeft() {
        return shapeLeft;
    }

    public float getShapeTop() {
        return shapeTop;
    }

    public float getShapeScale() {
        return shapeScale;
    }

    public float getShapeTransition() {
        return transitionPercent / 100f;
    }

    public Bitmap getBlurBitmap() {
        return blurBitmap;
    }

    /**
     * The shape as an opaque figure on a clear square.
     */
    public Bitmap getShapeBitmap() {
        // The shape is drawn once at 256 by 256 and the same instance is returned until setShape
        // or release recycles it.
        if (shapeBitmap == null) {
            shapeBitmap = Bitmap.createBitmap(MASK_SIZE, MASK_SIZE, Bitmap.Config.ARGB_8888);
            Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
            fill.setColor(Color.WHITE);
            new Canvas(shapeBitmap).drawPath(shapePath(MASK_SIZE), fill);
        }
        return shapeBitmap;
    }

    /**
     * Returns the outline inside an s by s square with its corner at the origin, and any shape
     * number other than 2 to 5 gives the circle.
     */
    private Path shapePath(float s) {
        Path path = new Path();
        switch (shape) {
            case 2:
                path.addRect(0, s * 0.3f, s, s * 0.7f, Path.Direction.CW);
                break;
            case 3:
                path.moveTo(s / 2, 0);
                path.lineTo(s, s);
                path.lineTo(0, s);
                path.close();
                break;
            case 4:
                path.moveTo(s / 2, 0);
                path.lineTo(s, s / 2);
                path.lineTo(s / 2, s);
                path.lineTo(0, s / 2);
                path.close();
                break;
            case 5:
                path.addRect(s * 0.1f, s * 0.1f, s * 0.9f, s * 0.9f, Path.Direction.CW);
                break;
            default:
                path.addCircle(s / 2, s / 2, s / 2, Path.Direction.CW);
                break;
        }
        return path;
    }

    private void makeBlur() {
        recycle(blurBitmap);
        blurBitmap = null;
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            return;
        }
        // The source is never enlarged. For example, 1600x1200 gives s = 400 / 1600 = 0.25 and a
        // 400x300 copy, while 300x200 keeps s = 1.
        float s = Math.min(1f, (float) BLUR_SIZE / Math.max(srcBitmap.getWidth(), srcBitmap.getHeight()));
        Bitmap small = Bitmap.createScaledBitmap(srcBitmap, Math.max(1, (int) (srcBitmap.getWidth() * s)),
                Math.max(1, (int) (srcBitmap.getHeight() * s)), true);
        // createScaledBitmap can return the source itself when the size is unchanged, and the copy
        // keeps the caller's bitmap out of the blur call and out of the recycle below.
        if (small == srcBitmap) {
            small = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // blurPercent / 4 is integer division, so the default of 35 gives a radius of 8.
        blurBitmap = FastBlurFilter.blur(small, blurPercent / 4, true);
        // When the filter returns the same bitmap, that bitmap is the blur itself and must stay
        // alive.
        if (blurBitmap != small) {
            small.recycle();
        }
    }

    // How sharp each point is, as the filter works it out: the shape's cover plus the transition
    // less a half, turned over in mode 2. Kept at the blur's size.
    private void updateMask() {
        // The redraw is requested before the early return, so changes made before layout or before
        // a bitmap exists are still drawn later.
        invalidate();
        if (blurBitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        int w = blurBitmap.getWidth();
        int h = blurBitmap.getHeight();
        // The mask is reused while the blur keeps its size, and is recreated only when the size
        // changes.
        if (sharpMask == null || sharpMask.getWidth() != w || sharpMask.getHeight() != h) {
            recycle(sharpMask);
            sharpMask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        sharpMask.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(sharpMask);
        // The shape's side is measured against the blur's width, so shapeScale 0.5 on a
        // 400-pixel-wide blur gives a 200-pixel shape.
        float size = shapeScale * w;
        // Moving to the centre, turning, then stepping back by half the side turns the shape about
        // its own middle rather than its corner.
        canvas.translate(shapeLeft * w, shapeTop * h);
        canvas.rotate(shapeAngle);
        canvas.translate(-size / 2, -size / 2);
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(Color.WHITE);
        canvas.drawPath(shapePath(size), fill);
        int[] pixels = new int[w * h];
        sharpMask.getPixels(pixels, 0, w, 0, 0, w, h);
        // The default of 95 gives (0.95 - 0.5) * 255 = 114. In mode 1 the inside stays at 255 and
        // the outside rises from 0 to 114, so part of the sharp photo shows everywhere.
        int offset = (int) ((getShapeTransition() - 0.5f) * 255);
        for (int i = 0; i < pixels.length; i++) {
            int a = Math.max(0, Math.min(255, Color.alpha(pixels[i]) + offset));
            if (blurMode == 2) {
                // With the default transition, mode 2 gives the inside 255 - 255 = 0 and the
                // outside 255 - 114 = 141.
                a = 255 - a;
            }
            // Only the alpha matters, because onDraw uses it through SRC_IN.
            pixels[i] = Color.argb(a, 255, 255, 255);
        }
        sharpMask.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMask();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (srcBitmap == null || srcBitmap.isRecycled() || blurBitmap == null) {
            return;
        }
        Rect dst = new Rect(0, 0, getWidth(), getHeight());
        // The blurred copy is stretched to the view's full rectangle, like the mask and the source
        // below, so all three line up pixel for pixel.
        canvas.drawBitmap(blurBitmap, null, dst, paint);
        if (sharpMask == null) {
            return;
        }
        // The separate layer lets SRC_IN combine the source with the mask alone, not with the
        // blurred picture already on the canvas.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(sharpMask, null, dst, paint);
        paint.setXfermode(srcIn);
        // SRC_IN keeps the source only where the mask has alpha, in proportion to it, so the sharp
        // photo blends over the blur as the mask fades.
        canvas.drawBitmap(srcBitmap, null, dst, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        if (steps.read(event)) {
            // The movement is stored as a fraction of the view, which updateMask applies to the
            // blur's size.
            shapeLeft += steps.dx / getWidth();
            shapeTop += steps.dy / getHeight();
            shapeScale *= steps.scale;
            shapeAngle += steps.degrees;
            updateMask();
        }
        // Returning true even when nothing changed keeps the gesture's later events coming to this
        // view.
        return true;
    }

    private static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
