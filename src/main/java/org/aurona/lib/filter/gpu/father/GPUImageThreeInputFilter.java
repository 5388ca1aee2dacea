/*
 * Adds a third sampler on texture unit 4. It is uploaded from a bitmap on the GL thread at the
 * next draw after setBitmap3. onInit queues the upload again, so a bitmap set before init, or kept
 * across destroy and init, reaches the new context.
 */
package org.aurona.lib.filter.gpu.father;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * A two-input filter with a third image (inputImageTexture3), drawn with the same texture
 * coordinates as the second.
 */
public class GPUImageThreeInputFilter extends GPUImageTwoInputFilter {
    /**
     * Equal to the second input's unflipped coordinates: left 0, right 1, top 0 and bottom 1 give
     * the pairs (0,1),(1,1),(0,0),(1,0); setRotation never changes this buffer.
     */
    private static final FloatBuffer TEXTURE3_COORDINATES = floatBuffer(new float[]{0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f});

    private int mFilterThirdTextureCoordinateAttribute;
    private int mFilterInputTextureUniform3;
    private int mFilterSourceTexture3 = -1;
    private Bitmap mBitmap3;

    public GPUImageThreeInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        mFilterThirdTextureCoordinateAttribute = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate3");
        mFilterInputTextureUniform3 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3");
        GLES20.glEnableVertexAttribArray(mFilterThirdTextureCoordinateAttribute);
        if (mBitmap3 != null && !mBitmap3.isRecycled()) {
            setBitmap3(mBitmap3);
        }
    }

    public void setBitmap3(final Bitmap bitmap) {
        mBitmap3 = bitmap;
        if (bitmap == null) {
            return;
        }
        runOnDraw(new Runnable() {
            public void run() {
                // Once a texture exists, a later bitmap is not uploaded until onDestroy resets the
                // id to -1.
                if (mFilterSourceTexture3 == -1 && !bitmap.isRecycled()) {
                    mFilterSourceTexture3 = loadTexture(bitmap, GLES20.GL_TEXTURE4);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{mFilterSourceTexture3}, 0);
        mFilterSourceTexture3 = -1;
    }

    @Override
    protected void onDrawArraysPre() {
        // super binds unit 3 first, so unit 4 is the one left active.
        super.onDrawArraysPre();
        GLES20.glEnableVertexAttribArray(mFilterThirdTextureCoordinateAttribute);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFilterSourceTexture3);
        // The value 4 matches GL_TEXTURE4 above.
        GLES20.glUniform1i(mFilterInputTextureUniform3, 4);
        TEXTURE3_COORDINATES.position(0);
        GLES20.glVertexAttribPointer(mFilterThirdTextureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0, TEXTURE3_COORDINATES);
    }
}
