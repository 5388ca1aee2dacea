/*
 * Draws a square, the largest that fits the view and centred in it, with a background and the
 * picture fitted inside it. The picture can carry a shadow and be moved, zoomed and turned by
 * touch. The picture's placement is kept as fractions of the square's side, so drawSquare gives
 * the same picture in the view and in renderBitmap at any pixel size. Background bitmaps made here
 * or passed in are tracked in bgBitmap and recycled when they are replaced.
 */
package com.miribex.PhotoFeeling.view.square;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.aurona.lib.view.superimage.TouchSteps;

import org.aurona.lib.filter.cpu.normal.FastBlurFilter;
import org.aurona.lib.resource.WBImageRes;
import org.aurona.libcommoncollage.res.BgImageRes;

/**
 * A square with the picture fitted in its middle over a background (colour, image or blurred
 * picture), with an optional shadow under the picture. The picture can be moved, pinched and
 * turned; renderBitmap draws the same square at any size.
 */
public class SquareView extends View {
    public enum BGType {
        COLOR, IMAGE, BLUR
    }

    private Bitmap picture;
    private Drawable background;
    private BGType bgType = BGType.COLOR;
    /**
     * The bitmap behind the current image or blur background, which setBackgroundBitmap recycles
     * when it is replaced.
     */
    private Bitmap bgBitmap;
    /**
     * The shadow radius per 500 pixels of side, where 0 draws no shadow.
     */
    private int shadow = 0;
    private boolean rotationEnable = false;
    private boolean scaleEnable = false;
    // The picture's own move (in parts of the view's side), zoom and turn.
    private float offsetX = 0;
    private float offsetY = 0;
    private float userScale = 1;
    private float userAngle = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private TouchSteps steps = new TouchSteps();

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPictureImageBitmap(Bitmap bitmap) {
        // Any new picture clears the earlier move, zoom and turn.
        picture = bitmap;
        offsetX = 0;
        offsetY = 0;
        userScale = 1;
        userAngle = 0;
        invalidate();
    }

    public void setSizeRotationEnable(boolean enable) {
        rotationEnable = enable;
    }

    public void setSizeScaleEnable(boolean enable) {
        scaleEnable = enable;
    }

    /**
     * Back to a white background without shadow.
     */
    public void resetBackground() {
        shadow = 0;
        setSquareBackground(new ColorDrawable(Color.WHITE), BGType.COLOR);
    }

    public void setSquareBackground(Drawable drawable, BGType type) {
        // The earlier background bitmap is recycled before the new drawable is taken.
        setBackgroundBitmap(null);
        background = drawable;
        bgType = type;
        invalidate();
    }

    /**
     * An image background, tiled (FitType TITLE) or stretched over the square.
     */
    public void setSquareBackGround(BgImageRes res) {
        Bitmap bitmap = res.getLocalImageBitmap();
        if (bitmap == null) {
            return;
        }
        setBackgroundBitmap(bitmap);
        if (res.getFitType() == WBImageRes.FitType.TITLE) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            background = drawable;
        } else {
            background = new BitmapDrawable(getResources(), bitmap);
        }
        bgType = BGType.IMAGE;
        invalidate();
    }

    /**
     * The bitmap blurred by ratio (0 none .. 1 strongest), filling the square.
     */
    public void setBlurBackground(float ratio, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // There is no cap at 1, so small bitmaps are enlarged. A 1000x500 bitmap gives s = 0.2 and
        // a 200x100 copy.
        int side = 200;
        float s = (float) side / Math.max(bitmap.getWidth(), bitmap.getHeight());
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * s)),
                Math.max(1, (int) (bitmap.getHeight() * s)), true);
        // createScaledBitmap can hand back the caller's bitmap when the size is unchanged, and the
        // copy keeps that bitmap out of the blur and the recycle below.
        if (small == bitmap) {
            small = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // A ratio of 0.5 gives a radius of 12, and 1 gives 25.
        Bitmap blurred = FastBlurFilter.blur(small, (int) (ratio * 25), true);
        if (blurred != small) {
            small.recycle();
        }
        setBackgroundBitmap(blurred);
        background = new CenterCropDrawable(blurred);
        bgType = BGType.BLUR;
        invalidate();
    }

    public void setShadow(int radius) {
        shadow = radius;
        invalidate();
    }

    /**
     * The square drawn at size x size pixels.
     */
    public Bitmap renderBitmap(int size) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        drawSquare(canvas, size);
        return result;
    }

    public void clearAll() {
        background = null;
        picture = null;
        setBackgroundBitmap(null);
    }

    private void setBackgroundBitmap(Bitmap bitmap) {
        // The same bitmap passed twice is kept, not recycled.
        if (bgBitmap != null && bgBitmap != bitmap && !bgBitmap.isRecycled()) {
            bgBitmap.recycle();
        }
        bgBitmap = bitmap;
    }

    /**
     * Returns the square's side, which is 0 before layout.
     */
    private float side() {
        return Math.min(getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float side = side();
        if (side <= 0) {
            return;
        }
        canvas.save();
        canvas.translate((getWidth() - side) / 2, (getHeight() - side) / 2);
        drawSquare(canvas, side);
        canvas.restore();
    }

    private void drawSquare(Canvas canvas, float side) {
        canvas.save();
        canvas.clipRect(0, 0, side, side);
        if (background != null) {
            // The background is stretched, tiled or centre-cropped to the square, depending on
            // which drawable was set.
            background.setBounds(0, 0, (int) side, (int) side);
            background.draw(canvas);
        }
        if (picture != null && !picture.isRecycled()) {
            // The longer side fits the square. A 2000x1000 picture in a 1000 square gives fit 0.5,
            // so 1000x500 before the user's zoom.
            float fit = side / Math.max(picture.getWidth(), picture.getHeight());
            Matrix matrix = new Matrix();
            // Centring the picture on the origin first makes the zoom and turn work about its
            // middle, and the last step moves it to the square's centre plus the offsets scaled to
            // this side.
            matrix.setTranslate(-picture.getWidth() / 2f, -picture.getHeight() / 2f);
            matrix.postScale(fit * userScale, fit * userScale);
            matrix.postRotate(userAngle);
            matrix.postTranslate(side / 2 + offsetX * side, side / 2 + offsetY * side);
            if (shadow > 0) {
                RectF rect = new RectF(0, 0, picture.getWidth(), picture.getHeight());
                matrix.mapRect(rect);
                Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                shadowPaint.setColor(Color.WHITE);
                // The radius scales with the side, so shadow 10 blurs 20 pixels in a 1000-pixel
                // square and 40 in a 2000-pixel render.
                shadowPaint.setShadowLayer(shadow * side / 500f, 0, 0, Color.argb(160, 0, 0, 0));
                canvas.save();
                canvas.concat(matrix);
                // The shadow layer is cast by a white rectangle under the picture, in the
                // picture's own coordinates, so it turns and zooms with it.
                canvas.drawRect(0, 0, picture.getWidth(), picture.getHeight(), shadowPaint);
                canvas.restore();
            }
            canvas.drawBitmap(picture, matrix, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float side = side();
        if (picture == null || side <= 0) {
            return false;
        }
        if (steps.read(event)) {
            // Movement is stored as a fraction of the side so that renderBitmap places the picture
            // the same way at any size.
            offsetX += steps.dx / side;
            offsetY += steps.dy / side;
            if (scaleEnable) {
                userScale *= steps.scale;
            }
            if (rotationEnable) {
                userAngle += steps.degrees;
            }
            invalidate();
        }
        // Returning true keeps the gesture's later events coming to this view.
        return true;
    }

    // Draws a bitmap filling its bounds, cut to their shape around the middle.
    private static class CenterCropDrawable extends BitmapDrawable {
        CenterCropDrawable(Bitmap bitmap) {
            super(null, bitmap);
        }

        @Override
        public void draw(Canvas canvas) {
            Bitmap bitmap = getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            android.graphics.Rect b = getBounds();
            // The larger of the two scales makes the bitmap cover the bounds. For example,
            // 1000x1000 bounds and a 200x100 bitmap give s = 10, so 2000x1000, shifted 500 left
            // and clipped.
            float s = Math.max((float) b.width() / bitmap.getWidth(), (float) b.height() / bitmap.getHeight());
            Matrix m = new Matrix();
            m.setScale(s, s);
            m.postTranslate(b.left + (b.width() - bitmap.getWidth() * s) / 2, b.top + (b.height() - bitmap.getHeight() * s) / 2);
            canvas.save();
            canvas.clipRect(b);
            canvas.drawBitmap(bitmap, m, getPaint());
            canvas.restore();
        }
    }
}
