/*
 * Shows a photo through a GPU soft-light blend whose second input is a generated gradient bitmap,
 * and lets vertical drags change the blend strength while a floating indicator shows the
 * percentage. A private copy of a GradientRes and the rotate, move, scale and aspect values feed
 * GradientBitmapRenderer in rebuildBitmap, and the result becomes the blend filter's second image.
 * applyAlpha clamps alphaOffset to 0..1 and sets it as the mix. An outside caller passes touches
 * to handleTouch, which hands them to a GestureDetector whose ScrollListener locks one direction
 * per gesture. A gesture hint image shows until the first touch, which is recorded in
 * SettingsStore.
 */
package com.miribex.PhotoFeeling.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.miribex.PhotoFeeling.R;
import com.miribex.PhotoFeeling.resource.res.GradientRes;
import com.miribex.PhotoFeeling.widget.AlphaProgressView;

import org.aurona.lib.bitmap.BitmapUtil;
import org.aurona.lib.filter.gpu.GPUImageView;
import org.aurona.lib.filter.gpu.blend.GPUImageSoftLightBlendFilter;
import org.aurona.lib.filter.gpu.father.GPUImageTwoInputFilter;
import org.aurona.lib.util.SettingsStore;
import org.aurona.lib.screen.ScreenUtil;

public class GradientFilterView extends FrameLayout {
	/**
     * 为 true 时纵向拖动调节透明度
     */
    private boolean verticalDrag;
    private boolean scrollStarted;
    /**
     * 当前事件
     */
    private MotionEvent lastEvent;
    /**
     * 手势监听
     */
    private GestureDetector gestureDetector;

    /**
     * Pixel gap between the finger and the indicator's right edge.
     */
    private int margin;

    /**
     * Side of the square indicator, a quarter of the screen width, e.g. 270 px on a 1080-px
     * screen.
     */
    private int gradientSize;

    private GPUImageTwoInputFilter softLightFilter;

    private GradientRes gradientRes;

    private GradientBitmapRenderer renderer;

    private GPUImageView gpuView;
    private Bitmap resultBitmap;

    /**
     * Blend mix, held in 0..1 by applyAlpha; starts at 1.
     */
    private float alphaOffset;

    /**
     * Passed to the renderer truncated to an int, e.g. 30.7 becomes 30.
     */
    private float rotateOffset;

    private float scaleOffset;

    private float moveOffset;

    /**
     * Left and top margins of the indicator inside topLayout.
     */
    private Point indicatorPosition;

    private AlphaProgressView progressView;

    private RelativeLayout topLayout;

    /**
     * Set by the first scroll of a gesture that passes the 5 dp threshold, cleared on ACTION_UP.
     */
    private boolean directionLocked;

    private Bitmap promptBitmap;

    private boolean touchActive;

    /**
     * Width over height of the last image, e.g. 1.5 for 1200x800.
     */
    private float imageAspect;

    public GradientFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        margin = 20;
        directionLocked = false;
        verticalDrag = false;
        alphaOffset = 1.0F;
        scaleOffset = 0.5F;
        moveOffset = 0.5F;
        imageAspect = 1.0F;
        initViews();
    }

    /**
     * Vertically the indicator centers on the finger, and only while the whole square fits: with
     * gradientSize 270 and height 1500, y must lie strictly between 135 and 1365. Horizontally it
     * sits left of the finger: x = 600 gives 600 - 270 - 20 = 310. Outside these ranges the
     * previous position is kept.
     */
    private void updateIndicator(float touchX, float touchY) {
        if (touchY > gradientSize / 2 && touchY < getHeight() - gradientSize / 2)
            indicatorPosition.y = (int) touchY - gradientSize / 2;
        if (touchX > gradientSize + margin) {
            indicatorPosition.x = (int) touchX - gradientSize - margin;
        }
    }

    /**
     * Clamps first, e.g. 1.2 becomes 1.0, so the filter and the indicator never see values outside
     * 0..1.
     */
    public void applyAlpha() {
        if (alphaOffset < 0.0F)
            alphaOffset = 0.0F;
        if (alphaOffset > 1.0F)
            alphaOffset = 1.0F;
        if (softLightFilter != null) {
            softLightFilter.setMix(alphaOffset);
            gpuView.requestRender();
        }
    }

    private void initViews() {
        ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.view_gradient_filter, this, true);

        softLightFilter = new GPUImageSoftLightBlendFilter();

        gpuView = (GPUImageView) findViewById(R.id.gpu_img);

        // Sets the indicator size before it is used for the progress view's layout.
        gradientSize = ScreenUtil.getScreenWidth(getContext()) / 4;
        topLayout = (RelativeLayout) findViewById(R.id.top_view_layout);

        renderer = new GradientBitmapRenderer();

        gestureDetector = new GestureDetector(getContext(), new ScrollListener());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(gradientSize, gradientSize);
        progressView = new AlphaProgressView(getContext());
        topLayout.addView(progressView, layoutParams);
        progressView.setVisibility(View.INVISIBLE);

        indicatorPosition = new Point();

        // The hint shows only while the settings key is unset; handleTouch sets it on the first
        // touch.
        if (SettingsStore.getString(getContext(), ".temp", "gradient_color_prompt") == null) {
            promptBitmap = BitmapUtil.loadAssetBitmap(getResources(), "overlay/blur/prompt/gesture.png");
            if (promptBitmap != null && promptBitmap.isRecycled() == false) {
                Drawable drawable = new BitmapDrawable(promptBitmap);
                topLayout.setBackgroundDrawable(drawable);
            }
        }
    }

    private void refreshIndicator() {
        // Clamps before reading alphaOffset, so the indicator shows the stored value: 0.734
        // displays as 73.
        applyAlpha();

        if (progressView.getVisibility() != View.VISIBLE) {
            progressView.setVisibility(View.VISIBLE);
        }

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
        layoutParams.leftMargin = indicatorPosition.x;
        layoutParams.topMargin = indicatorPosition.y;

        progressView.setLayoutParams(layoutParams);

        progressView.setProgress((int) (100.0F * alphaOffset));
    }

    /**
     * Regenerates the whole gradient from the current values and re-attaches it with the current
     * mix.
     */
    public void rebuildBitmap() {
        resultBitmap = renderer.createGradient(gradientRes, (int) rotateOffset, moveOffset, scaleOffset, imageAspect, isLooping());
        softLightFilter.setBitmap(resultBitmap);
        softLightFilter.setMix(alphaOffset);
        gpuView.requestRender();
    }

    /**
     * Stores the value and rebuilds the gradient; applyMove and applyRotate follow the same path
     * for their values.
     */
    public void applyScale(float scaleOffset) {
        this.scaleOffset = scaleOffset;
        rebuildBitmap();
        gpuView.requestRender();
    }

    public void applyMove(float moveOffset) {
        this.moveOffset = moveOffset;
        rebuildBitmap();
        gpuView.requestRender();
    }

    public void applyRotate(float rotateOffset) {
        this.rotateOffset = rotateOffset;
        rebuildBitmap();
        gpuView.requestRender();
    }

    /**
     * The first touch clears the hint, then the event is used only if it falls inside this view's
     * on-screen bounds. Its x and y are tested against getLocationOnScreen and made local by
     * subtracting that origin, so the caller must pass events in that same coordinate space.
     */
    public void handleTouch(MotionEvent event) {
        if (SettingsStore.getString(getContext(), ".temp", "gradient_color_prompt") == null) {
            SettingsStore.putString(getContext(), ".temp", "gradient_color_prompt", "yes");
            topLayout.setBackgroundColor(Color.TRANSPARENT);
            if (promptBitmap != null && promptBitmap.isRecycled() == false) {
                promptBitmap.recycle();
                promptBitmap = null;
            }
        }

        int[] location = new int[2];
        getLocationOnScreen(location);
        RectF rectF = new RectF(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
        if (rectF.contains(event.getX(), event.getY())) {
            lastEvent = event;
            scrollStarted = false;
            updateIndicator(event.getX() - location[0], event.getY() - location[1]);
            gestureDetector.onTouchEvent(event);
            // On lift the direction unlocks and the indicator hides, so the next gesture chooses
            // afresh.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                directionLocked = false;
                touchActive = false;
                progressView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reports false when no gradient resource is set yet.
     */
    public boolean isLooping() {
        if (gradientRes != null) {
            return gradientRes.isLoopFlag();
        } else {
            return false;
        }
    }

    public void onPause() {
        gpuView.onPause();
    }

    public float getAlphaOffset() {
        return alphaOffset;
    }

    public GradientRes getGradientRes() {
        return gradientRes;
    }

    public float getImgWHScale() {
        return imageAspect;
    }

    public float getMoveOffset() {
        return moveOffset;
    }

    public float getRotateOffset() {
        return rotateOffset;
    }

    public float getScaleOffset() {
        return scaleOffset;
    }

    /**
     * Here alpha means the blend mix: the value is clamped and sent to the filter, and the view's
     * own opacity is not changed.
     */
    @Override
    public void setAlpha(float negative) {
        alphaOffset = negative;
        applyAlpha();
    }

    /**
     * Needs setGradientColorRes first, since it calls methods on gradientRes.
     */
    public void setColor(int color1, int color2, int color3) {
        gradientRes.setColor1(color1);
        gradientRes.setColor2(color2);
        gradientRes.setColor3(color3);
        rebuildBitmap();
        gpuView.requestRender();
    }

    /**
     * Copies every field into a new GradientRes, so later setColor calls change only this copy.
     * The offsets restart from the resource's values before the rebuild.
     */
    public void setGradientColorRes(GradientRes gradientColorRes) {
        gradientRes = new GradientRes();
        gradientRes.setName(gradientColorRes.getName());
        gradientRes.setContext(getContext());
        gradientRes.setAlpha(gradientColorRes.getAlpha());
        gradientRes.setColor1(gradientColorRes.getColor1());
        gradientRes.setColor2(gradientColorRes.getColor2());
        gradientRes.setColor3(gradientColorRes.getColor3());
        gradientRes.setRotate(gradientColorRes.getRotate());
        gradientRes.setMove(gradientColorRes.getMove());
        gradientRes.setScale(gradientColorRes.getScale());
        gradientRes.setLoopFlag(gradientColorRes.isLoopFlag());

        rotateOffset = gradientColorRes.getRotate();
        alphaOffset = gradientColorRes.getAlpha();
        scaleOffset = gradientColorRes.getScale();
        moveOffset = gradientColorRes.getMove();

        rebuildBitmap();
    }

    /**
     * Null or recycled bitmaps are ignored. The aspect is stored but the gradient is not rebuilt
     * here, so a new aspect takes effect at the next rebuildBitmap.
     */
    public void setImage(Bitmap bitmap) {
        if (bitmap != null && bitmap.isRecycled() == false) {
            gpuView.setImage(bitmap);
            gpuView.setFilter(softLightFilter);
            gpuView.requestRender();
            float scale = (float) bitmap.getWidth() / bitmap.getHeight();
            setImgWHScale(scale);
            applyAlpha();
        }
    }

    /**
     * Stores only; callers needing a redraw call rebuildBitmap.
     */
    public void setImgWHScale(float scale) {
        imageAspect = scale;
    }

    /**
     * Stores only, unlike applyMove, which also rebuilds the gradient.
     */
    public void setMoveOffset(float move) {
        moveOffset = move;
    }

    public void setScaleOffset(float move) {
        scaleOffset = move;
    }

    /**
     * Turns scroll steps into blend changes after the gesture has locked a direction.
     */
    public class ScrollListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 != null && e2 != null && getContext() != null) {
            	
            	// The 5 dp threshold converted to pixels, about 15 px at density 3.
            	final int VALID_TOUCH_DISTANCE = ScreenUtil.dip2px(getContext(), 5f);
            	if(!directionLocked)
            	{
            		// Until a direction is locked, scrolls are ignored unless the finger has moved
            		// at least 5 dp on either axis from where the gesture started.
            		if(Math.abs(e2.getX() - e1.getX()) < VALID_TOUCH_DISTANCE && Math.abs(e2.getY() - e1.getY()) < VALID_TOUCH_DISTANCE)
            			return false;
            	}

                if (!directionLocked) {
                    // The direction is chosen from the first step that passes and stays locked
                    // until the up event.
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {
                        verticalDrag = false;
                        directionLocked = true;
                    } else {
                        verticalDrag = true;
                        directionLocked = true;
                    }
                }

                // distanceY is the previous y minus the current y, so an upward drag raises the
                // mix: 100 px up adds 0.15. Horizontally locked gestures change nothing.
                if (verticalDrag) {
                    alphaOffset = alphaOffset + distanceY * 0.0015F;
                    refreshIndicator();
                }
            }
            // Returns false in every case.
            return false;
        }
    }
}
