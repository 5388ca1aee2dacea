/*
 * Configures a three-input GPU image filter whose fragment shader comes from the caller, and keeps
 * each shader parameter in a field so it can be sent again. onInit looks up the uniform locations
 * in the program, including one per point named location0, location1 and so on, then pushes every
 * cached value. The public setters both cache a value and push it. Because onInit reads a stored
 * point for every index, setLocation must have been called for each index before initialization.
 * The last output size is recorded for callers to read.
 */
package com.miribex.lib.face;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import org.aurona.lib.filter.gpu.father.GPUImageThreeInputFilter;

public class RemoveAcneFilter extends GPUImageThreeInputFilter {

    /**
     * These uniform handles keep their default of 0 until onInit assigns them.
     */
    private int mSingleStepOffsetLocation;
    private int mSingleStepHLoaction;
    private int mSingleStepVLoaction;
    private int regionWidthLocation;
    private int touchXLocation;
    private int touchYLocation;
    private int isAutoLocation;
    private float mSingleStepH;
    private float mSingleStepV;
    private float touchX = 0.0f;
    private float touchY = 0.0f;
    private float regionWidth = 0.01f;
    private float isAuto = 1.0f;
    private float texelSizeW, texelSizeH;

    /**
     * One uniform handle and one cached point per index; the constructor sizes both arrays by
     * countOfPoint.
     */
    private int[] locations;
    private PointF[] mPointsValue;
    public int getOutPutHeight() {
        return outPutHeight;
    }

    public int getOutPutWidth() {
        return outPutWidth;
    }

    private int outPutWidth, outPutHeight;

    @Override
    public void onInit() {
        super.onInit();

        mSingleStepHLoaction = GLES20.glGetUniformLocation(getProgram(), "singleStepH");
        mSingleStepVLoaction = GLES20.glGetUniformLocation(getProgram(), "singleStepV");
        mSingleStepOffsetLocation = GLES20.glGetUniformLocation(getProgram(), "singleStepOffset");
        touchXLocation = GLES20.glGetUniformLocation(getProgram(), "touchX");
        touchYLocation = GLES20.glGetUniformLocation(getProgram(), "touchY");
        regionWidthLocation = GLES20.glGetUniformLocation(getProgram(), "regionWidth");
        isAutoLocation = GLES20.glGetUniformLocation(getProgram(), "isAuto");
        initLocation();

        // Sends again the values cached before the program existed, so setters called early still
        // reach the shader.
        setSingleStepH(mSingleStepH);
        setSingleStepV(mSingleStepV);
        setFaceTexelSizeLocation();
        setRegionWidth(regionWidth);
        setTouchX(touchX);
        setTouchY(touchY);
        setIsAuto(isAuto);
        // Throws NullPointerException if any mPointsValue entry is still null, since point.x is
        // read unconditionally.
        for (int i = 0; i < locations.length ; i++) {
            PointF point = mPointsValue[i];
            setLocation(i,new float[]{point.x,point.y});
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        outPutWidth = width;
        outPutHeight = height;
    }

    public void setTouchX(float touchX) {
        this.touchX = touchX;
        setFloat(touchXLocation, this.touchX);
    }

    public void setTouchY(float touchY) {
        this.touchY = touchY;
        setFloat(touchYLocation, this.touchY);
    }


    /**
     * Only stores the size. It reaches the singleStepOffset vec2 uniform when onInit calls
     * setFaceTexelSizeLocation, so a call after init changes the shader only at the next init.
     */
    public void setFaceTexelSize(float w, float h) {
        Log.i("dev", "GPUImageRemoveACNEFilter setTexelSize w:" + w + "   h:" + h);
        this.texelSizeW = w;
        this.texelSizeH= h;
    }

    private void setFaceTexelSizeLocation() {
        setFloatVec2(mSingleStepOffsetLocation, new float[]{texelSizeW, texelSizeH});
    }

    /**
     * 设置搜索范围
     */
    public void setRegionWidth(float width) {
        this.regionWidth = width;
        setFloat(regionWidthLocation, this.regionWidth);
    }

    public void setSingleStepH(float stepH) {
        this.mSingleStepH = stepH;
        setFloat(mSingleStepHLoaction, stepH);
    }

    public void setSingleStepV(float stepV) {
        this.mSingleStepV = stepV;
        setFloat(mSingleStepVLoaction, stepV);
    }

    public void setIsAuto(float isAuto) {
        this.isAuto = isAuto;
        setFloat(isAutoLocation, isAuto);
    }

    /**
     * The vertex shader multiplies each position by transformMatrix and passes the texture
     * coordinate through unchanged.
     */
    public RemoveAcneFilter(String fragmentShader,int countOfPoint) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentShader);
        locations = new int[countOfPoint];
        mPointsValue = new PointF[countOfPoint];
    }

    public void setLocation(int index,float[] value){
        // Only the first value for an index is cached. Later calls update the uniform but not
        // mPointsValue, so a later onInit restores the first value.
        if(mPointsValue[index] == null){
            mPointsValue[index] = new PointF(value[0],value[1]);
        }
        setFloatVec2(locations[index],value);
    }

    private void initLocation() {
        // Names are built from the index, e.g. index 2 looks up location2.
        for (int i = 0; i < locations.length; i++) {
            locations[i] = GLES20.glGetUniformLocation(getProgram(), "location" + i);
        }
    }
}
