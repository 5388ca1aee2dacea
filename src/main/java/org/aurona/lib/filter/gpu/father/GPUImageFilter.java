/*
 * Draws one quad with a GLSL program that samples an input texture, and gives subclasses hooks to
 * add inputs. Calls come in this order, all on the thread that owns the GL context: init, then
 * onOutputSizeChanged as needed, then onDraw for each frame, then destroy. Uniform setters may run
 * on any thread, because they only queue GL calls that onDraw runs after it selects the program.
 * Subclasses extend onInit to look up extra locations and onDrawArraysPre to make extra bindings.
 */
package org.aurona.lib.filter.gpu.father;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.LinkedList;

/**
 * Base of every GPU filter: a GLSL program drawn over the input texture. Uniform values set
 * before the program exists are queued and sent on the next draw.
 */
public class GPUImageFilter {
    public static final String NO_FILTER_VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            " \n" +
            "varying vec2 textureCoordinate;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "}";
    /**
     * Declares no mixturePercent, so with this shader the mix location is -1 and GL ignores
     * uniform calls made to it.
     */
    public static final String NO_FILTER_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";

    /**
     * Holds GL calls queued from any thread, which run in FIFO order at the next onDraw; every
     * access is guarded by this list's own monitor.
     */
    private final LinkedList<Runnable> mRunOnDraw = new LinkedList<Runnable>();
    private final String mVertexShader;
    private final String mFragmentShader;
    protected int mGLProgId;
    protected int mGLAttribPosition;
    protected int mGLUniformTexture;
    protected int mGLAttribTextureCoordinate;
    protected int mOutputWidth;
    protected int mOutputHeight;
    private boolean mIsInitialized;

    private float mMix = 1.0f;
    private int mMixLocation;

    public GPUImageFilter() {
        this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public GPUImageFilter(final String vertexShader, final String fragmentShader) {
        mVertexShader = vertexShader;
        mFragmentShader = fragmentShader;
    }

    /**
     * onInit sets mMixLocation first, so a strength chosen before init is queued again at the
     * right location.
     */
    public final void init() {
        onInit();
        mIsInitialized = true;
        setFloat(mMixLocation, mMix);
    }

    /**
     * Subclasses call this first, since their own lookups use getProgram; a name the shaders do
     * not declare yields -1.
     */
    public void onInit() {
        mGLProgId = loadProgram(mVertexShader, mFragmentShader);
        mGLAttribPosition = GLES20.glGetAttribLocation(mGLProgId, "position");
        mGLUniformTexture = GLES20.glGetUniformLocation(mGLProgId, "inputImageTexture");
        mGLAttribTextureCoordinate = GLES20.glGetAttribLocation(mGLProgId, "inputTextureCoordinate");
        mMixLocation = GLES20.glGetUniformLocation(mGLProgId, "mixturePercent");
    }

    public final void destroy() {
        mIsInitialized = false;
        GLES20.glDeleteProgram(mGLProgId);
        onDestroy();
    }

    public void onDestroy() {
    }

    public void onOutputSizeChanged(final int width, final int height) {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    /**
     * The program is selected before the queue runs because glUniform calls apply to the program
     * in use.
     */
    public void onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        GLES20.glUseProgram(mGLProgId);
        runPendingOnDrawTasks();
        if (!mIsInitialized) {
            return;
        }
        // Both buffers are rewound because glVertexAttribPointer reads from their current
        // position; at 2 floats per vertex and 4 vertices, each needs at least 8 floats.
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribPosition);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
        // A textureId of -1 means no input texture, and unit 0 keeps whatever it has bound.
        if (textureId != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(mGLUniformTexture, 0);
        }
        // This is the last point before the draw where subclasses can bind more textures and
        // attributes.
        onDrawArraysPre();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(mGLAttribPosition);
        GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
        // Unbinds on the active unit, which after a subclass hook may not be unit 0.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    protected void onDrawArraysPre() {
    }

    /**
     * The lock is reentrant and the loop checks for emptiness again, so a task that queues another
     * runs it in the same drain.
     */
    protected void runPendingOnDrawTasks() {
        synchronized (mRunOnDraw) {
            while (!mRunOnDraw.isEmpty()) {
                mRunOnDraw.removeFirst().run();
            }
        }
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    public int getProgram() {
        return mGLProgId;
    }

    /** Strength of the filter, 0 (source) to 1 (full effect); shaders read it as mixturePercent. */
    public void setMix(final float mix) {
        mMix = mix;
        setFloat(mMixLocation, mMix);
    }

    /**
     * The location is captured now, so onInit must already have looked it up.
     */
    protected void setFloat(final int location, final float floatValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, floatValue);
            }
        });
    }

    protected void setFloatVec2(final int location, final float[] arrayValue) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The array is read when the task runs, so its contents at draw time are what gets
                // sent; only its first two floats are used.
                GLES20.glUniform2fv(location, 1, FloatBuffer.wrap(arrayValue));
            }
        });
    }

    protected void runOnDraw(final Runnable runnable) {
        synchronized (mRunOnDraw) {
            mRunOnDraw.addLast(runnable);
        }
    }

    private static int loadShader(final String source, final int type) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static int loadProgram(final String vertexSource, final String fragmentSource) {
        int vertex = loadShader(vertexSource, GLES20.GL_VERTEX_SHADER);
        int fragment = loadShader(fragmentSource, GLES20.GL_FRAGMENT_SHADER);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        // Deleting the shaders after linking only marks them, and GL frees them together with the
        // program.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        return program;
    }
}
