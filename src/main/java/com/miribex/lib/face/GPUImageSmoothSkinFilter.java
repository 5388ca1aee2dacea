/*
 * A three-input GPU filter for skin smoothing, built on the same pass-through vertex shader and a
 * given fragment shader. It feeds the shader a texel step ("singleStepOffset"), a strength value
 * ("params") and a mix percent ("mixturePercent2"). The strength and the mix are kept in fields
 * and sent again in onInit. The texel step is recomputed on every output size change.
 */
package com.miribex.lib.face;

import android.opengl.GLES20;
import android.util.Log;

import org.aurona.lib.filter.gpu.father.GPUImageThreeInputFilter;

public class GPUImageSmoothSkinFilter extends GPUImageThreeInputFilter {
    private float params = 0.33f;

    private int mSingleStepOffsetLocation;
    private int mParamsLocation;


    public float mMix2 = 0.5f;
    protected int mMixLocation2;

    public GPUImageSmoothSkinFilter(String fragmentShader){
        super("" +
                "attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "uniform mat4 transformMatrix;\n" +
                "\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}",fragmentShader);
    }

    private void setTexelSize(final float w, final float h) {
        // One texel in texture-coordinate units. For example, a width of 720 gives 1/720 ≈
        // 0.00139. A width or height of 0 yields Infinity under float division.
        setFloatVec2(mSingleStepOffsetLocation, new float[] {1.0f / (w * 1.0f), 1.0f / (h * 1.0f)});
    }

    @Override
    public void onInit() {
        super.onInit();

        mSingleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        mParamsLocation = GLES20.glGetUniformLocation(getProgram(), "params");
        // Re-sends the stored strength (0.33 unless changed) now that its handle is known.
        setBeautyPercent(params);

        mMixLocation2 = GLES20.glGetUniformLocation(getProgram(), "mixturePercent2");
        setMix2(mMix2);
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width,height);
        setTexelSize(width, height);

    }

    public void setBeautyLevel(int level) {
        // Lower levels give stronger values: 1→1.0, 2→0.8, 3→0.6, 4→0.4, 5→0.33. Any other level
        // leaves the current value unchanged.
        switch (level) {
            case 1:
                setBeautyPercent(1.0f);
                break;
            case 2:
                setBeautyPercent(0.8f);
                break;
            case 3:
                setBeautyPercent(0.6f);
                break;
            case 4:
                setBeautyPercent(0.4f);
                break;
            case 5:
                setBeautyPercent(0.33f);
                break;
        }
    }

    public void setBeautyPercent(float percent){
        params = percent;
        setFloat(mParamsLocation, params);
    }

    public void setMix2(float percent) {
        // Every call is logged at info level under the tag "tag", including the one made from
        // onInit.
        Log.i("tag","set smooth mix:"+percent);

        mMix2 = percent;
        setFloat(mMixLocation2, mMix2);
    }
}
