/*
 * Adds a second sampler, inputImageTexture2 on texture unit 3, with its own coordinate attribute.
 * setBitmap stores the bitmap and queues its upload, which runs on the GL thread at the next draw.
 * onInit queues the upload again so the texture survives re-creation of the program. setRotation
 * rebuilds the second set of coordinates, and onDrawArraysPre binds the texture and coordinates
 * just before each draw. floatBuffer and loadTexture are shared with subclasses.
 */
package org.aurona.lib.filter.gpu.father;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.aurona.lib.filter.gpu.util.Rotation;

/**
 * A filter with a second image (inputImageTexture2), uploaded at the first draw after setBitmap.
 */
public class GPUImageTwoInputFilter extends GPUImageFilter {
    /**
     * Copies both coordinate sets through to the fragment shader; the attribute names must match
     * the lookups in onInit.
     */
    public static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
            "}";

    private int mFilterSecondTextureCoordinateAttribute;
    private int mFilterInputTextureUniform2;
    /**
     * -1 until the upload runs, and -1 again after onDestroy.
     */
    private int mFilterSourceTexture2 = -1;
    /**
     * Set in the constructor, so onDrawArraysPre never finds it null.
     */
    private FloatBuffer mTexture2CoordinatesBuffer;
    private Bitmap mBitmap;

    public GPUImageTwoInputFilter(String fragmentShader) {
        this(VERTEX_SHADER, fragmentShader);
    }

    public GPUImageTwoInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        setRotation(Rotation.NORMAL, false, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        mFilterSecondTextureCoordinateAttribute = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        mFilterInputTextureUniform2 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        GLES20.glEnableVertexAttribArray(mFilterSecondTextureCoordinateAttribute);
        // A recycled bitmap cannot be uploaded, so it is skipped.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            setBitmap(mBitmap);
        }
    }

    /**
     * A null bitmap is stored but queues nothing, and any texture already uploaded stays in place.
     */
    public void setBitmap(final Bitmap bitmap) {
        mBitmap = bitmap;
        if (bitmap == null) {
            return;
        }
        runOnDraw(new Runnable() {
            public void run() {
                if (mFilterSourceTexture2 == -1 && !bitmap.isRecycled()) {
                    // Unit 3 stays clear of unit 0, which the base draw uses for the main input.
                    mFilterSourceTexture2 = loadTexture(bitmap, GLES20.GL_TEXTURE3);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{mFilterSourceTexture2}, 0);
        mFilterSourceTexture2 = -1;
    }

    @Override
    protected void onDrawArraysPre() {
        // Enabled again on each draw rather than relying on the call in onInit.
        GLES20.glEnableVertexAttribArray(mFilterSecondTextureCoordinateAttribute);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFilterSourceTexture2);
        GLES20.glUniform1i(mFilterInputTextureUniform2, 3);
        mTexture2CoordinatesBuffer.position(0);
        GLES20.glVertexAttribPointer(mFilterSecondTextureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0, mTexture2CoordinatesBuffer);
    }

    /** Places the second image: NORMAL with optional horizontal and vertical flips. */
    public void setRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        // For flipHorizontal true and flipVertical false, left is 1, right 0, top 0 and bottom 1,
        // giving (1,1),(0,1),(1,0),(0,0). The buffer is swapped at once rather than queued, and it
        // is used from the next draw.
        float left = flipHorizontal ? 1.0f : 0.0f;
        float right = flipHorizontal ? 0.0f : 1.0f;
        float top = flipVertical ? 1.0f : 0.0f;
        float bottom = flipVertical ? 0.0f : 1.0f;
        mTexture2CoordinatesBuffer = floatBuffer(new float[]{left, bottom, right, bottom, left, top, right, top});
    }

    protected static FloatBuffer floatBuffer(float[] values) {
        // Uses direct memory in native byte order so GL can read it in place, at 4 bytes per
        // float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** Uploads a bitmap into a new texture on the given texture unit. */
    protected static int loadTexture(Bitmap bitmap, int textureUnit) {
        int[] textures = new int[1];
        // The unit is made active before binding, so the new texture stays bound on that unit
        // after return.
        GLES20.glActiveTexture(textureUnit);
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The bitmap must not be recycled; its size and format decide those of the texture.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return textures[0];
    }
}
