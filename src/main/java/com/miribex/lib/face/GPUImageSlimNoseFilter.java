/*
 * A GPU filter that uses the same fixed vertex shader together with a caller-supplied fragment
 * shader. It drives a "ratio" float and a set of indexed "location" vec2 uniforms. Values pass
 * through setters that remember them, and onInit resolves the handles and re-sends the remembered
 * values. The output size is recorded for callers.
 */
package com.miribex.lib.face;

import android.graphics.PointF;
import android.opengl.GLES20;

import org.aurona.lib.filter.gpu.father.GPUImageFilter;

public class GPUImageSlimNoseFilter extends GPUImageFilter {
    private int outPutWidth;
    private int outPutHeight;

    private float mRatio;
    private int mRatioLocation;

    private int[] locations;
    private PointF[] mPointsValue;

    public GPUImageSlimNoseFilter(String fragmentShader,int locationCount){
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

        // The array length decides which "location<i>" names onInit looks up, so any index passed
        // to setLocation must be below locationCount.
        locations = new int[locationCount];
        mPointsValue = new PointF[locationCount];
    }

    public int getOutPutHeight() {
        return outPutHeight;
    }

    public int getOutPutWidth() {
        return outPutWidth;
    }

    @Override
    public void onInit() {
        super.onInit();

        mRatioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
        for (int index = 0; index < locations.length; index++) {
            locations[index] = GLES20.glGetUniformLocation(getProgram(), "location" + index);
        }

        for (int index = 0; index < locations.length; index++) {
            // Each index needs a prior setLocation call. Otherwise mPointsValue[index] is null and
            // this line throws.
            setLocation(index, new float[]{mPointsValue[index].x, mPointsValue[index].y});
        }
        // mRatio is 0 unless setRatioLocation ran before init.
        setRatioLocation(mRatio);
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width,height);

        outPutWidth = width;
        outPutHeight = height;
    }

    public void setLocation(int index,float[] location) {
        if (mPointsValue[index] == null) {
            // Only the first point per index is remembered for replay. Later points go to the
            // uniform only.
            mPointsValue[index] = new PointF(location[0], location[1]);
        }
        setFloatVec2(locations[index], location);
    }

    public void setRatioLocation(float ratio) {
        mRatio = ratio;
        setFloat(mRatioLocation, mRatio);
    }
}
