/*
 * A touchable ImageView for one collage cell. applyMatrix builds the image matrix from a base that
 * covers the cell with the rotated bitmap, followed by userMatrix, which pinch and one-finger drag
 * edit. Every setter that changes the bitmap, rotation or fit calls applyMatrix again. onDraw
 * clips to the shape from getShapePath, blends the optional mask in an offscreen layer and strokes
 * an outline. Taps, long presses and touch ends are reported with the cell's index.
 */
package com.miribex.PhotoFeeling.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image cell of a collage: the picture fills the cell, can be moved and pinched, and is clipped to
 * the cell's path (rounded by the corner radius), an optional mask and an optional inner shadow.
 */
public class LibMaskImageViewTouch extends ImageView {

    /**
     * Reports a single tap and the end of each touch, each with this cell's index.
     */
    public interface OnIndexTouchListener {
        void onClickIndex(int index);

        void onTouchEnd(int index);
    }

    public interface OnCustomLongClickListener {
        void onLongClick(int index);
    }

    public OnIndexTouchListener indexTouchListener;
    private OnCustomLongClickListener longClickListener;
    private int index;
    private Bitmap srcBitmap;
    private Bitmap mask;
    private Path path;
    /**
     * The user's pan and zoom. It is applied after the base fit, so it stays meaningful when the
     * bitmap or view size changes.
     */
    private final Matrix userMatrix = new Matrix();
    /**
     * When false, the base matrix only centres and rotates, leaving the bitmap at its own size.
     */
    private boolean fitToScreen = true;
    private float maxZoom = 4f;
    private int rotationDegree;
    private int cornerRadius;
    private int changePadding;
    private boolean usingShadow;
    private boolean canCorner = true;
    private boolean showFrame;
    private boolean longClickEnabled = true;
    /**
     * A stroke colour; -1 means no coloured outline.
     */
    private int drawLineMode = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public LibMaskImageViewTouch(Context context) {
        super(context);
        init(context);
    }

    public LibMaskImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (indexTouchListener != null) {
                    indexTouchListener.onClickIndex(index);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickEnabled && longClickListener != null) {
                    longClickListener.onLongClick(index);
                }
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale() * detector.getScaleFactor();
                // A step that would take the zoom outside 1..maxZoom is dropped entirely. For
                // example, at scale 3.9 a factor of 1.05 would give 4.095, so it is ignored.
                if (scale >= 1f && scale <= maxZoom) {
                    userMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                            detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
    }

    public void reset() {
        userMatrix.reset();
        rotationDegree = 0;
        applyMatrix();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCustomeLongClickListener(OnCustomLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // fit is true here, which resets userMatrix, so a bitmap set this way starts from the
        // covering position.
        setImageBitmap(bm, true);
    }

    public void setImageBitmap(Bitmap bm, boolean fit) {
        setImageBitmap(bm, fit, null, maxZoom);
    }

    /**
     * Shows bm; fit true starts from the cell-filling position, else from the given matrix (or
     * the current one when null).
     */
    public void setImageBitmap(Bitmap bm, boolean fit, Matrix matrix, float maxZoom) {
        this.maxZoom = maxZoom;
        if (fit) {
            userMatrix.reset();
        } else if (matrix != null) {
            userMatrix.set(matrix);
        }
        setImageBitmapWithStatKeep(bm);
    }

    /**
     * Keeps userMatrix as it is, so the current pan and zoom carry over to the new bitmap.
     */
    public void setImageBitmapWithStatKeep(Bitmap bm) {
        srcBitmap = bm;
        super.setImageBitmap(bm);
        applyMatrix();
    }

    public Bitmap getImageBitmap() {
        return srcBitmap;
    }

    public Bitmap getSrcBitmap() {
        return srcBitmap;
    }

    public void setMask(Bitmap mask) {
        this.mask = mask;
        invalidate();
    }

    public void setPath(Path path) {
        this.path = path;
        invalidate();
    }

    public void resetImageMatrix() {
        userMatrix.reset();
        applyMatrix();
    }

    public void setFitToScreen(boolean fitToScreen) {
        this.fitToScreen = fitToScreen;
        applyMatrix();
    }

    public void setZoom(float zoom) {
        userMatrix.reset();
        // Replaces any pan with a pure zoom about the view centre.
        userMatrix.postScale(zoom, zoom, getWidth() / 2f, getHeight() / 2f);
        applyMatrix();
    }

    public void setRotationDegree(int degree) {
        this.rotationDegree = degree;
        applyMatrix();
    }

    public void setCornerRadius(int radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    public void setChangePadding(int padding) {
        this.changePadding = padding;
        invalidate();
    }

    public void setIsUsingShadow(boolean usingShadow) {
        this.usingShadow = usingShadow;
        invalidate();
    }

    public void setIsCanCorner(boolean canCorner) {
        // This setter and the next three do not invalidate; the value is used at the next draw or
        // touch.
        this.canCorner = canCorner;
    }

    public void setIsShowFrame(boolean showFrame) {
        this.showFrame = showFrame;
    }

    public void setIsLongclick(boolean longClick) {
        this.longClickEnabled = longClick;
    }

    public void setDrawLineMode(int color) {
        this.drawLineMode = color;
    }

    public int getDrawLineMode() {
        return drawLineMode;
    }

    /**
     * x and y are in the parent's coordinates.
     */
    public boolean containsPoint(float x, float y) {
        int px = (int) (x - getLeft());
        int py = (int) (y - getTop());
        if (px < 0 || py < 0 || px >= getWidth() || py >= getHeight()) {
            return false;
        }
        // Without a path the whole rectangle counts. The test uses the raw path, without corner
        // rounding or the shadow inset.
        if (path == null) {
            return true;
        }
        Region region = new Region();
        // The region is rebuilt on every call and clipped to the view's bounds.
        region.setPath(path, new Region(0, 0, getWidth(), getHeight()));
        return region.contains(px, py);
    }

    private float getScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        // Returns the length of the matrix's first column, which is the scale factor even if the
        // matrix held a rotation.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    /**
     * The base matrix scales the bitmap to cover the cell, centred and turned by the rotation;
     * the user's moves and zoom follow it.
     */
    private void applyMatrix() {
        // Without a bitmap or a laid-out size there is nothing to fit; onSizeChanged runs this
        // again once the size is known.
        if (srcBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Matrix m = new Matrix();
        float bw = srcBitmap.getWidth();
        float bh = srcBitmap.getHeight();
        // Centres the bitmap on the origin so that rotation and scaling happen about its middle.
        m.postTranslate(-bw / 2f, -bh / 2f);
        m.postRotate(rotationDegree);
        // A quarter turn swaps the sides that must cover the cell.
        if (rotationDegree % 180 != 0) {
            float t = bw;
            bw = bh;
            bh = t;
        }
        if (fitToScreen) {
            // The larger ratio covers the cell. For example, a 400x200 bitmap in a 300x300 cell
            // gives max(0.75, 1.5)=1.5 and shows at 600x300, cropped at the sides.
            float scale = Math.max(getWidth() / bw, getHeight() / bh);
            m.postScale(scale, scale);
        }
        m.postTranslate(getWidth() / 2f, getHeight() / 2f);
        // userMatrix comes last, so pan and zoom work in view pixels.
        m.postConcat(userMatrix);
        setImageMatrix(m);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMatrix();
    }

    private Path getShapePath() {
        Path shape = path;
        if (shape == null) {
            shape = new Path();
            shape.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        }
        // CornerPathEffect rounds the outline's corners, and getFillPath bakes the result into a
        // plain path that can be used for clipping.
        if (canCorner && cornerRadius > 0) {
            Paint cornerPaint = new Paint();
            cornerPaint.setPathEffect(new CornerPathEffect(cornerRadius));
            Path rounded = new Path();
            cornerPaint.getFillPath(shape, rounded);
            shape = rounded;
        }
        // Shrinks the shape about its centre by changePadding on each side, leaving room for the
        // shadow. For example, a 200x100 view with padding 10 scales by 0.9 and 0.8; the size
        // check keeps both scales positive.
        if (usingShadow && changePadding > 0 && getWidth() > 2 * changePadding && getHeight() > 2 * changePadding) {
            Matrix inset = new Matrix();
            inset.setScale((getWidth() - 2f * changePadding) / getWidth(),
                    (getHeight() - 2f * changePadding) / getHeight(), getWidth() / 2f, getHeight() / 2f);
            Path inner = new Path();
            shape.transform(inset, inner);
            shape = inner;
        }
        return shape;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path shape = getShapePath();
        // Drawn before the clip, so the OUTER blur, a half-transparent black halo outside the
        // shape, stays visible.
        if (usingShadow && changePadding > 0) {
            // The style is set each time because the frame stroke below leaves the shared paint in
            // STROKE.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x80000000);
            paint.setMaskFilter(new BlurMaskFilter(changePadding, BlurMaskFilter.Blur.OUTER));
            canvas.drawPath(shape, paint);
            paint.setMaskFilter(null);
        }
        canvas.save();
        canvas.clipPath(shape);
        if (mask != null) {
            // The offscreen layer makes DST_IN act only on the picture. The picture is kept where
            // the mask, stretched over the whole view, has alpha.
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            super.onDraw(canvas);
            Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(mask, new Rect(0, 0, mask.getWidth(), mask.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), maskPaint);
            canvas.restoreToCount(layer);
        } else {
            super.onDraw(canvas);
        }
        canvas.restore();
        if (showFrame || drawLineMode != -1) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            // A drawLineMode colour takes priority over the plain white frame.
            paint.setColor(drawLineMode != -1 ? drawLineMode : Color.WHITE);
            canvas.drawPath(shape, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the drag handling runs.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and no pinch in progress, so a pinch does not also
                // pan.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    userMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    applyMatrix();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the reference point moves to a remaining finger so the next
                // move does not jump. If pointer 0 lifts, pointer 1 is kept; otherwise pointer 0
                // is kept.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (indexTouchListener != null) {
                    indexTouchListener.onTouchEnd(index);
                }
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
