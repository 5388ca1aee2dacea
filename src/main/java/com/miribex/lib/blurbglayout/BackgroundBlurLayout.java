/*
 * Draws a blurred, darkened copy of the content view behind this layout's children. attach must
 * come before show, because blurContent reads contentView. show makes the layout visible and posts
 * a task. The task waits out any animation on the ancestors between this layout and the content.
 * It then runs blurContent and calls the listener. blurContent stores a quarter-size blurred
 * bitmap and a clip rectangle, and onDraw stretches the bitmap over the layout inside that clip.
 * reset and onDetachedFromWindow free the bitmap.
 */
package com.miribex.lib.blurbglayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import org.aurona.lib.filter.cpu.normal.FastBlurFilter;

/**
 * Layout that draws, behind its children, a blurred and darkened snapshot of the content view it
 * is attached to. The blur is made after show(), once the layout is on screen and the views
 * between it and the content have stopped animating, and then reported to the BlurFinishListener.
 */
public class BackgroundBlurLayout extends RelativeLayout {
    // The snapshot is blurred at this fraction of the layout size.
    private static final int SCALE_DOWN = 4;

    /**
     * Set only by attach; blurContent dereferences it, so show before attach fails.
     */
    private View contentView;
    private boolean contentFullUse;
    /**
     * Null means the blur runs down to the layout's bottom edge.
     */
    private View bottomAnchor;
    /**
     * Painted over the blur with drawColor, so its alpha sets how dark the result is; the default
     * 0 leaves the blur as it is.
     */
    private int darkColor;
    private Bitmap blurBitmap;
    /**
     * Recomputed on every blur; onDraw clips both the bitmap and the dark color to it.
     */
    private Rect blurBounds = new Rect();
    /**
     * Bitmap filtering smooths the quarter-size bitmap when onDraw stretches it back up.
     */
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private BlurFinishListener blurFinishListener;

    public BackgroundBlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this the blur would never be painted.
        setWillNotDraw(false);
    }

    /**
     * contentFullUse: the whole content view is stretched over this layout; otherwise only the part
     * of it that lies under this layout on screen is used.
     */
    public void attach(Activity activity, View mainContentView, boolean mainContentFullUse) {
        if (activity == null || mainContentView == null) {
            throw new IllegalArgumentException("no content to blur");
        }
        contentView = mainContentView;
        contentFullUse = mainContentFullUse;
    }

    public void setDarkColor(int color) {
        darkColor = color;
    }

    public void setOnBlurFinishListener(BlurFinishListener listener) {
        blurFinishListener = listener;
    }

    /**
     * Drops the last blurred snapshot.
     */
    public void reset() {
        // onDraw checks both null and recycled, so either state means no blur is drawn.
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
        }
        blurBitmap = null;
        invalidate();
    }

    /**
     * The blur covers the whole layout.
     */
    public void resetBounds() {
        bottomAnchor = null;
    }

    /**
     * The blur ends where the anchor view begins on screen.
     */
    public void setBottomAnchor(View anchor) {
        bottomAnchor = anchor;
    }

    public void show() {
        // Made visible before the blur is posted, so the snapshot task runs after the current
        // message rather than inside show().
        setVisibility(View.VISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                // The snapshot draws the views between the content and this layout as they are now:
                // one still fading in (its animation is dropped after its last frame) would leave
                // the blur transparent, so wait for it.
                for (ViewParent parent = getParent(); parent instanceof View && parent != contentView; parent = parent.getParent()) {
                    Animation animation = ((View) parent).getAnimation();
                    if (animation != null) {
                        // Re-posts this same task after the animation's duration; the walk then
                        // starts again from the direct parent.
                        postDelayed(this, animation.getDuration());
                        return;
                    }
                }
                // The listener is called after this even if blurContent returned early for a zero
                // size.
                blurContent();
                if (blurFinishListener != null) {
                    blurFinishListener.onBlurFinished();
                }
            }
        });
    }

    private void blurContent() {
        // Falls back to the content size while this layout has not been measured yet.
        int width = getWidth() > 0 ? getWidth() : contentView.getWidth();
        int height = getHeight() > 0 ? getHeight() : contentView.getHeight();
        // With nothing to draw, the earlier blur stays in place.
        if (width <= 0 || height <= 0 || contentView.getWidth() <= 0 || contentView.getHeight() <= 0) {
            return;
        }
        int bottom = height;
        if (bottomAnchor != null) {
            int[] anchorLocation = new int[2];
            int[] location = new int[2];
            bottomAnchor.getLocationOnScreen(anchorLocation);
            getLocationOnScreen(location);
            // Anchor top y=900 and layout top y=200 on screen, height 1000 gives bottom 700; an
            // anchor above the layout clamps to 0, one below it clamps to height.
            bottom = Math.max(0, Math.min(height, anchorLocation[1] - location[1]));
        }
        blurBounds.set(0, 0, width, bottom);
        // A 1080x1920 layout gives a 270x480 bitmap; Math.max keeps layouts smaller than 4 pixels
        // at a valid 1-pixel size.
        Bitmap snapshot = Bitmap.createBitmap(Math.max(1, width / SCALE_DOWN), Math.max(1, height / SCALE_DOWN),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        // Scaling first lets the content draw in layout coordinates and land at quarter size.
        canvas.scale(1f / SCALE_DOWN, 1f / SCALE_DOWN);
        if (contentFullUse) {
            // Stretches the whole content onto the layout: content 1080x2000 on a 1080x1000 layout
            // scales y by 0.5.
            canvas.scale((float) width / contentView.getWidth(), (float) height / contentView.getHeight());
        } else {
            int[] contentLocation = new int[2];
            int[] location = new int[2];
            contentView.getLocationOnScreen(contentLocation);
            getLocationOnScreen(location);
            // Shifts by the content's offset from this layout, so the content pixel under this
            // layout's top-left lands at the canvas origin.
            canvas.translate(contentLocation[0] - location[0], contentLocation[1] - location[1]);
        }
        // This layout lies inside the content: it must not draw itself into its own snapshot.
        int visibility = getVisibility();
        setVisibility(View.INVISIBLE);
        contentView.draw(canvas);
        // Restores whichever visibility the layout had before the draw.
        setVisibility(visibility);
        // Frees the previous blur before the new one takes its place.
        reset();
        // The blur runs on the small snapshot, which keeps the pass cheap.
        blurBitmap = FastBlurFilter.blur(snapshot, 8, true);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Children are drawn after onDraw, so they sit above the blur.
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            canvas.save();
            canvas.clipRect(blurBounds);
            // Stretches the quarter-size bitmap back to the full layout; the clip cuts it off at
            // the anchor line.
            canvas.drawBitmap(blurBitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
            // Fills only the clipped area, so the darkening matches the blurred area.
            canvas.drawColor(darkColor);
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees the bitmap once the layout leaves the window.
        reset();
    }
}
