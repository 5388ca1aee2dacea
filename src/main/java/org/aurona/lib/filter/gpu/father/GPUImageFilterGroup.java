/*
 * Chains child filters so that each child's output becomes the next child's input. Every child but
 * the last draws into its own framebuffer texture, sized by onOutputSizeChanged. The last child
 * draws to whatever framebuffer the caller has bound. Init, destroy, size changes and mix all pass
 * to every child, and onOutputSizeChanged must run before the first draw.
 */
package org.aurona.lib.filter.gpu.father;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.List;

/**
 * Runs its filters one after another: each draws into a framebuffer texture that the next one
 * reads; the last draws to the current target.
 */
public class GPUImageFilterGroup extends GPUImageFilter {
    /**
     * Held by reference; changing the list after a size change leaves the framebuffer count out of
     * step with it.
     */
    private final List<GPUImageFilter> mFilters;
    /**
     * One per child except the last; null until a size change with two or more children.
     */
    private int[] mFrameBuffers;
    private int[] mFrameBufferTextures;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        mFilters = filters;
    }

    public List<GPUImageFilter> getFilters() {
        return mFilters;
    }

    @Override
    public void onInit() {
        // super builds the group's own program before each child builds its own.
        super.onInit();
        for (GPUImageFilter filter : mFilters) {
            filter.init();
        }
    }

    @Override
    public void onDestroy() {
        destroyFramebuffers();
        for (GPUImageFilter filter : mFilters) {
            filter.destroy();
        }
        super.onDestroy();
    }

    private void destroyFramebuffers() {
        // The null check lets this run twice without deleting anything a second time.
        if (mFrameBufferTextures != null) {
            GLES20.glDeleteTextures(mFrameBufferTextures.length, mFrameBufferTextures, 0);
            GLES20.glDeleteFramebuffers(mFrameBuffers.length, mFrameBuffers, 0);
            mFrameBufferTextures = null;
            mFrameBuffers = null;
        }
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        destroyFramebuffers();
        for (GPUImageFilter filter : mFilters) {
            filter.onOutputSizeChanged(width, height);
        }
        // For example, 3 children make 2 framebuffers: child 0 writes to fb 0, child 1 writes to
        // fb 1 and child 2 writes to the caller's target; 1 or 0 children make none.
        int count = mFilters.size() - 1;
        if (count <= 0) {
            return;
        }
        mFrameBuffers = new int[count];
        mFrameBufferTextures = new int[count];
        GLES20.glGenFramebuffers(count, mFrameBuffers, 0);
        GLES20.glGenTextures(count, mFrameBufferTextures, 0);
        for (int i = 0; i < count; i++) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mFrameBufferTextures[i]);
            // A null pixel pointer allocates width by height RGBA storage with no contents.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, mFrameBufferTextures[i], 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Unbinding restores the default targets for later texture setup and drawing.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    @Override
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        runPendingOnDrawTasks();
        if (!isInitialized()) {
            return;
        }
        int previousTexture = textureId;
        for (int i = 0; i < mFilters.size(); i++) {
            boolean last = i == mFilters.size() - 1;
            if (!last) {
                // Needs the arrays made by onOutputSizeChanged; without them this line throws.
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i]);
                GLES20.glClearColor(0, 0, 0, 0);
            }
            // Every child receives the same vertex and texture-coordinate buffers.
            mFilters.get(i).onDraw(previousTexture, cubeBuffer, textureBuffer);
            if (!last) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                // The next child samples what this child has just drawn.
                previousTexture = mFrameBufferTextures[i];
            }
        }
    }

    /** The group's strength is that of each filter in it. */
    @Override
    public void setMix(final float mix) {
        super.setMix(mix);
        for (GPUImageFilter filter : mFilters) {
            filter.setMix(mix);
        }
    }
}
