/*
 * A GPU filter that pairs a fixed vertex shader with a fragment shader passed in by the caller.
 * The vertex shader multiplies each position by the transformMatrix uniform and passes texture
 * coordinates through. The fragment shader is fed a count of indexed "location" vec2 uniforms, a
 * ratio, an adjust ratio and two adjust vec2 points. Each setter keeps its value in a field, so
 * onInit can look up the uniform handles in the linked program and send the stored values again.
 */
package com.miribex.lib.face;

import android.graphics.PointF;
import android.opengl.GLES20;

import org.aurona.lib.filter.gpu.father.GPUImageFilter;

public class GPUImageSlimFaceFilterNew extends GPUImageFilter {
    private int outPutWidth;
    private int outPutHeight;

    private float mRatio;
    private int mRatioLocation;

    private float mAdjustRatio;
    private int mAdjustRatioLocation;
    private float[] mAdjustSrc;
    private int mAdjustSrcLocation;
    private float[] mAdjustDst;
    private int mAdjustDstLocation;

    private int[] locations;
    private PointF[] mPointsValue;


    public GPUImageSlimFaceFilterNew(String fragmentShader, int locationCount){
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

        // locationCount fixes how many "location<i>" uniforms exist, so indexes given to
        // setLocation must lie in 0..locationCount-1.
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
        mAdjustRatioLocation = GLES20.glGetUniformLocation(getProgram(), "adjustRatio");
        mAdjustSrcLocation = GLES20.glGetUniformLocation(getProgram(), "adjustSrc");
        mAdjustDstLocation = GLES20.glGetUniformLocation(getProgram(), "adjustDst");

        for (int index = 0; index < locations.length; index++) {
            // Names are built by appending the index, so locationCount 3 queries location0,
            // location1 and location2.
            locations[index] = GLES20.glGetUniformLocation(getProgram(), "location" + index);
        }

        for (int index = 0; index < locations.length; index++) {
            // Replays stored points once the handles exist. Every index must have been set through
            // setLocation before onInit, because a null entry throws NullPointerException here.
            setLocation(index, new float[]{mPointsValue[index].x, mPointsValue[index].y});
        }
        setRatioLocation(mRatio);
        setAdjustRatioLocation(mAdjustRatio);
        setAdjustSrcLocation(mAdjustSrc);
        setAdjustDstLocation(mAdjustDst);
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width,height);

        // Kept only so the getters can report the latest output size.
        outPutWidth = width;
        outPutHeight = height;
    }

    public void setAdjustDstLocation(float[] location) {
        mAdjustDst = location;
        setFloatVec2(mAdjustDstLocation, mAdjustDst);
    }

    public void setAdjustRatioLocation(float ratio) {
        mAdjustRatio = ratio;
        setFloat(mAdjustRatioLocation, mAdjustRatio);
    }

    public void setAdjustSrcLocation(float[] location) {
        mAdjustSrc = location;
        setFloatVec2(mAdjustSrcLocation, mAdjustSrc);
    }

    public void setLocation(int index,float[] location) {
        // Only the first value per index is stored. Later calls update the uniform but not the
        // stored point, so a later onInit replays that first value.
        if (mPointsValue[index] == null) {
            mPointsValue[index] = new PointF(location[0], location[1]);
        }
        setFloatVec2(locations[index], location);
    }

    public void setRatioLocation(float ratio) {
        mRatio = ratio;
        setFloat(mRatioLocation, mRatio);
    }
}
