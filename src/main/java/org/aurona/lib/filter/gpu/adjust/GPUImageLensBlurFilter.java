/*
 * Passes lens-blur parameters to a three-input shader: each setter stores its value in a field and
 * pushes it to the matching uniform, and onInit looks the uniforms up by name and pushes the
 * stored values again. The transform goes out as a group of four uniforms through sendTransform,
 * so angle, centre, scale and aspect ratio always change together.
 */
package org.aurona.lib.filter.gpu.adjust;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import org.aurona.lib.filter.gpu.father.GPUImageThreeInputFilter;

/**
 * Lens blur: the source stays sharp inside a shape mask (third image) placed by setTransform2
 * and shows the blurred copy (second image) elsewhere; blur mode 2 swaps inside and outside.
 */
public class GPUImageLensBlurFilter extends GPUImageThreeInputFilter {
    private float mAngle;
    /**
     * Defaults put the shape at the view's centre at full scale with a square aspect.
     */
    private float[] mCenter = new float[]{0.5f, 0.5f};
    private float mScale = 1.0f;
    private float mAspectRatio = 1.0f;
    private float mCircleRadius;
    private float mBlurMode = 1.0f;
    private int mAngleLocation;
    private int mCenterLocation;
    private int mScaleLocation;
    private int mAspectRatioLocation;
    private int mCircleRadiusLocation;
    private int mBlurModeLocation;

    public GPUImageLensBlurFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        mAngleLocation = GLES20.glGetUniformLocation(getProgram(), "angle");
        mCenterLocation = GLES20.glGetUniformLocation(getProgram(), "center");
        mScaleLocation = GLES20.glGetUniformLocation(getProgram(), "scale");
        mAspectRatioLocation = GLES20.glGetUniformLocation(getProgram(), "aspectRatio");
        mCircleRadiusLocation = GLES20.glGetUniformLocation(getProgram(), "circleRadius");
        mBlurModeLocation = GLES20.glGetUniformLocation(getProgram(), "blurMode");
        // Re-sending after the lookup means values set before the program existed still reach the
        // shader.
        sendTransform();
        setCircleRadius(mCircleRadius);
        setBlurMode(mBlurMode);
    }

    /**
     * Places the shape: angle in degrees, centre (left, top) as fractions of the view, scale of
     * the shape relative to the view's width, and the view's size for its aspect ratio.
     */
    public void setTransform2(int angle, float left, float top, float scale, int width, int height) {
        // Degrees become radians here: 90 gives about 1.5708.
        mAngle = (float) Math.toRadians(angle);
        mCenter = new float[]{left, top};
        mScale = scale;
        // A 1080×1920 view gives 0.5625; a zero height falls back to 1 instead of dividing by
        // zero.
        mAspectRatio = height == 0 ? 1.0f : (float) width / height;
        sendTransform();
    }

    private void sendTransform() {
        setFloat(mAngleLocation, mAngle);
        setFloatVec2(mCenterLocation, mCenter);
        setFloat(mScaleLocation, mScale);
        setFloat(mAspectRatioLocation, mAspectRatio);
    }

    /** Widens (positive) or narrows (negative) the sharp area at the mask's soft edge. */
    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
        setFloat(mCircleRadiusLocation, mCircleRadius);
    }

    public void setBitmap2(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public void setBlurMode(float mode) {
        mBlurMode = mode;
        setFloat(mBlurModeLocation, mBlurMode);
    }
}
