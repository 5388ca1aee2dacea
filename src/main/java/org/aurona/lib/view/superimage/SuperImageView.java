/*
 * Shows one photo in a cell, drawn through imageMatrix, which maps photo pixels to view pixels.
 * The matrix starts as a centre-crop fit, which waits (needFit) until the view has a size. It is
 * then changed by touch steps, by scaleImage, moveImage and transformImage, and by resizing.
 * onDraw paints the background layers, then the photo in its own layer, where mirroring, the shape
 * path clip and the shape image mask apply to the photo alone, then the waiting veil and the touch
 * frame. drawBackground, drawImage and getImageRect let callers draw the same content into another
 * canvas.
 */
package org.aurona.lib.view.superimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * A cell that shows a photo filling it (centre crop) over a background of colour, gradient, pattern
 * or image. The photo can be moved, zoomed and turned by touch, mirrored, tinted, and clipped to a
 * path or masked by a shape image.
 */
public class SuperImageView extends View {
    private Bitmap imageBitmap;
    private Matrix imageMatrix = new Matrix();
    /**
     * True from setImageBitmap until fitImage runs on a sized view; until then the matrix stays
     * reset.
     */
    private boolean needFit = false;
    private Bitmap backgroundImage;
    private Bitmap backgroundPattern;
    private int backgroundColor = Color.TRANSPARENT;
    private GradientDrawable backgroundGradient;
    private UIPath shapePath;
    private Bitmap shapeImage;
    private ColorFilter colorFilter;
    private boolean mirrorHorizontal = false;
    private boolean mirrorVertical = false;
    private boolean scrollable = false;
    private boolean drawTouchingFrame = true;
    private boolean touching = false;
    private boolean waiting = false;
    private int touchingColor = Color.rgb(0, 200, 0);
    private ViewTouchedListener viewTouchedListener;
    private TransformedListener transformedListener;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private PorterDuffXfermode dstIn = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    /**
     * Turns raw motion events into per-event steps of move, scale, turn and midpoint.
     */
    private TouchSteps steps = new TouchSteps();

    public SuperImageView(Context context) {
        super(context);
    }

    public void setImageBitmap(Bitmap bitmap) {
        imageBitmap = bitmap;
        imageMatrix.reset();
        // If the view has no size yet, the fit waits for onSizeChanged or onDraw.
        needFit = true;
        fitImage();
        invalidate();
    }

    /**
     * Swaps the photo and keeps the current move, zoom and turn, as seen on screen.
     */
    public void setImageBitmapKeepState(Bitmap bitmap) {
        if (imageBitmap != null && bitmap != null && !needFit) {
            // Pre-scaling by old over new size places each new pixel where the matching old one
            // was: an old photo of 2000 x 1000 and a new one of 1000 x 500 pre-scale the matrix by
            // 2. Without an old photo, with a null new one, or with the fit still pending, a fresh
            // fit is done instead.
            imageMatrix.preScale((float) imageBitmap.getWidth() / bitmap.getWidth(),
                    (float) imageBitmap.getHeight() / bitmap.getHeight());
            imageBitmap = bitmap;
            invalidate();
        } else {
            setImageBitmap(bitmap);
        }
    }

    private void fitImage() {
        if (!needFit || imageBitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // The larger ratio makes the photo cover the view: 600 x 400 in 300 x 300 gives 0.75, a
        // 450 x 300 image shifted by (-75, 0), so the sides are cropped evenly.
        float scale = Math.max((float) getWidth() / imageBitmap.getWidth(), (float) getHeight() / imageBitmap.getHeight());
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - imageBitmap.getWidth() * scale) / 2f,
                (getHeight() - imageBitmap.getHeight() * scale) / 2f);
        needFit = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skipped on the first layout and while the fit is pending, since fitImage then sets the
        // matrix from scratch.
        if (oldw > 0 && oldh > 0 && !needFit) {
            float scale = Math.max((float) w / oldw, (float) h / oldh);
            // Shifting by half the growth keeps the centre, and scaling by the larger ratio about
            // the new centre keeps the view covered; for example, 300 x 300 to 600 x 300 moves by
            // (150, 0) and scales by 2 about (300, 150).
            imageMatrix.postTranslate((w - oldw) / 2f, (h - oldh) / 2f);
            imageMatrix.postScale(scale, scale, w / 2f, h / 2f);
        }
        fitImage();
    }

    public void setBackgroundImage(Bitmap bitmap) {
        backgroundImage = bitmap;
        invalidate();
    }

    public Bitmap getBackgroundImage() {
        return backgroundImage;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Does not call the View method; the colour is drawn by drawBackground under the other
        // layers. The gradient and pattern are cleared, but the background image stays.
        backgroundColor = color;
        backgroundGradient = null;
        backgroundPattern = null;
        invalidate();
    }

    public void setBackgroundGradient(GradientDrawable gradient) {
        // Keeps the colour, which shows beneath a translucent gradient.
        backgroundGradient = gradient;
        backgroundPattern = null;
        invalidate();
    }

    public void setBackgroundPattern(Bitmap bitmap) {
        backgroundPattern = bitmap;
        backgroundGradient = null;
        invalidate();
    }

    /**
     * Draws colour, gradient, pattern and background image over the canvas's clip bounds.
     */
    public void drawBackground(Canvas canvas) {
        // Uses the clip bounds, so the layers fill whatever canvas they are drawn into.
        Rect bounds = canvas.getClipBounds();
        paint.setColorFilter(null);
        paint.setShader(null);
        if (backgroundColor != Color.TRANSPARENT) {
            paint.setColor(backgroundColor);
            canvas.drawRect(bounds, paint);
            // Resets the alpha taken from the colour, so the pattern and image below draw opaque.
            paint.setAlpha(255);
        }
        if (backgroundGradient != null) {
            backgroundGradient.setBounds(bounds);
            backgroundGradient.draw(canvas);
        }
        if (backgroundPattern != null && !backgroundPattern.isRecycled()) {
            // The tile starts at the canvas origin and repeats in both directions.
            paint.setShader(new BitmapShader(backgroundPattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            canvas.drawRect(bounds, paint);
            paint.setShader(null);
        }
        if (backgroundImage != null && !backgroundImage.isRecycled()) {
            // Stretched to the bounds without keeping its aspect ratio.
            canvas.drawBitmap(backgroundImage, null, bounds, paint);
        }
    }

    /**
     * Draws the part of the photo that the cell shows into dst.
     */
    public void drawImage(Canvas canvas, Rect dst) {
        if (imageBitmap == null || imageBitmap.isRecycled()) {
            return;
        }
        // Only the colour filter is applied here; mirroring, the shape clip and the mask are not.
        paint.setColorFilter(colorFilter);
        canvas.drawBitmap(imageBitmap, getImageRect(), dst, paint);
        paint.setColorFilter(null);
    }

    /**
     * The part of the photo, in photo pixels, that the cell shows; (0,0,0,0) without a photo.
     */
    public Rect getImageRect() {
        if (imageBitmap == null || imageBitmap.isRecycled()) {
            return new Rect(0, 0, 0, 0);
        }
        fitImage();
        RectF visible = new RectF(0, 0, getWidth(), getHeight());
        // The view has no size yet, so the whole photo is reported.
        if (needFit) {
            return new Rect(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight());
        }
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        // Maps the view rectangle back into photo pixels; with a rotation this gives the bounding
        // box. With the 300 x 300 fit above, the view maps to (100, 0, 500, 400).
        inverse.mapRect(visible);
        Rect rect = new Rect();
        visible.round(rect);
        // Cropped to the photo; a view that shows none of it gives an empty rectangle.
        if (!rect.intersect(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight())) {
            rect.set(0, 0, 0, 0);
        }
        return rect;
    }

    public void setShapePath(UIPath path, boolean refresh) {
        shapePath = path;
        // Passing false for refresh lets several changes share one redraw.
        if (refresh) {
            invalidate();
        }
    }

    public void setShapeImage(Bitmap bitmap, boolean refresh) {
        shapeImage = bitmap;
        if (refresh) {
            invalidate();
        }
    }

    public Bitmap getShapeImage() {
        return shapeImage;
    }

    public void setColorFilter(ColorFilter filter) {
        colorFilter = filter;
        invalidate();
    }

    public ColorFilter getColorFilter() {
        return colorFilter;
    }

    public void setImageMirror(boolean horizontal, boolean vertical) {
        mirrorHorizontal = horizontal;
        mirrorVertical = vertical;
        invalidate();
    }

    public boolean getImageMirrorHorizintal() {
        return mirrorHorizontal;
    }

    public boolean getImageMirrorVertical() {
        return mirrorVertical;
    }

    public void setImageMirrorHorizintal() {
        setImageMirror(!mirrorHorizontal, mirrorVertical);
    }

    public void setImageMirrorVertical() {
        setImageMirror(mirrorHorizontal, !mirrorVertical);
    }

    public void setImageScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setDrawTouchingFrame(boolean draw) {
        drawTouchingFrame = draw;
    }

    public void setTouchingState(boolean touching) {
        this.touching = touching;
        invalidate();
    }

    public boolean getTouchingState() {
        return touching;
    }

    public void setTouchingColor(int color) {
        touchingColor = color;
    }

    public void setWaitingState(boolean waiting) {
        this.waiting = waiting;
        invalidate();
    }

    public void scaleImage(float scale) {
        // These three methods post-concatenate in view pixels, so each acts on the photo as
        // currently shown, with scaling and turning about the view centre.
        imageMatrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    public void moveImage(float dx, float dy) {
        imageMatrix.postTranslate(dx, dy);
        invalidate();
    }

    public void transformImage(float angle, PointF p, View v) {
        imageMatrix.postRotate(angle, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    public void setViewTouchedListener(ViewTouchedListener listener) {
        viewTouchedListener = listener;
    }

    public void setTransformedListener(TransformedListener listener) {
        transformedListener = listener;
    }

    /**
     * Frees the images the cell loaded itself (background and shape); the photo belongs to the
     * caller.
     */
    public void release() {
        // After release the cell draws only its colour, gradient and pattern, and reports no
        // touches to listeners.
        if (backgroundImage != null && !backgroundImage.isRecycled()) {
            backgroundImage.recycle();
        }
        if (shapeImage != null && !shapeImage.isRecycled()) {
            shapeImage.recycle();
        }
        backgroundImage = null;
        shapeImage = null;
        imageBitmap = null;
        viewTouchedListener = null;
        transformedListener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        if (imageBitmap != null && !imageBitmap.isRecycled()) {
            fitImage();
            // The layer keeps the clip and the DST_IN mask off the background drawn before it.
            int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            if (shapePath != null) {
                canvas.clipPath(shapePath.getPath(new Rect(0, 0, getWidth(), getHeight())));
            }
            // Mirrors about the centre for the photo only; the same scale below undoes it, since
            // scaling by -1 twice is the identity, so the mask is not mirrored.
            canvas.scale(mirrorHorizontal ? -1 : 1, mirrorVertical ? -1 : 1, getWidth() / 2f, getHeight() / 2f);
            paint.setColorFilter(colorFilter);
            canvas.drawBitmap(imageBitmap, imageMatrix, paint);
            paint.setColorFilter(null);
            canvas.scale(mirrorHorizontal ? -1 : 1, mirrorVertical ? -1 : 1, getWidth() / 2f, getHeight() / 2f);
            if (shapeImage != null && !shapeImage.isRecycled()) {
                // DST_IN keeps photo pixels only where the mask, stretched over the view, is
                // opaque, scaled by the mask's alpha.
                paint.setXfermode(dstIn);
                canvas.drawBitmap(shapeImage, null, new Rect(0, 0, getWidth(), getHeight()), paint);
                paint.setXfermode(null);
            }
            canvas.restoreToCount(count);
        }
        if (waiting) {
            // A translucent white veil, alpha 96 of 255.
            canvas.drawColor(Color.argb(96, 255, 255, 255));
        }
        if (touching && drawTouchingFrame) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(touchingColor);
            // The 4 px stroke is centred on a line inset by 2, so it lies fully inside the view.
            canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, paint);
            // The paint is shared, so the fill style that drawBackground's rectangles need is
            // restored.
            paint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean moved = steps.read(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Only a down changes the touching state here.
            setTouchingState(true);
        }
        // The listener hears true on a down and false on an up or a cancel.
        if (viewTouchedListener != null && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL)) {
            viewTouchedListener.onViewTouched(action == MotionEvent.ACTION_DOWN, this);
        }
        // Every event is consumed, so the cell keeps the whole gesture even when it cannot scroll.
        if (!moved || !scrollable) {
            return true;
        }
        // With a listener the steps are only reported; it moves the cells.
        boolean pinch = event.getPointerCount() >= 2;
        PointF mid = new PointF(steps.midX, steps.midY);
        if (transformedListener != null) {
            if (pinch) {
                transformedListener.onScaled(steps.scale);
                transformedListener.onTransformed(steps.degrees, mid, this);
            } else {
                transformedListener.onMoved(steps.dx, steps.dy);
            }
        } else {
            // A flipped axis is drawn mirrored, so the drag is negated on that axis to make the
            // photo follow the finger.
            moveImage(mirrorHorizontal ? -steps.dx : steps.dx, mirrorVertical ? -steps.dy : steps.dy);
            scaleImage(steps.scale);
            // A single flip reverses the sense of turning, while two flips equal a half turn and
            // keep it.
            transformImage(mirrorHorizontal != mirrorVertical ? -steps.degrees : steps.degrees, mid, this);
        }
        return true;
    }
}
