/*
 * Mixes each pixel between its grey luminance and its own colour by the saturation uniform,
 * keeping alpha; onInit sets that uniform from mSaturation, which is 1, leaving colours as they
 * are.
 */
package org.aurona.lib.filter.gpu.adjust;

import android.opengl.GLES20;

import org.aurona.lib.filter.gpu.father.GPUImageFilter;

/** Saturation: 0 grey, 1 unchanged, 2 doubled. */
public class GPUImageSaturationFilter extends GPUImageFilter {
    /**
     * mix(grey, colour, s) is grey + s·(colour − grey): a channel of 0.6 over luminance 0.4 gives
     * 0.4 at s = 0 and 0.8 at s = 2.
     */
    public static final String SATURATION_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform lowp float saturation;\n" +
            "\n" +
            "const mediump vec3 luminanceWeighting = vec3(0.2125, 0.7154, 0.0721);\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 textureColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    lowp float luminance = dot(textureColor.rgb, luminanceWeighting);\n" +
            "    lowp vec3 greyScaleColor = vec3(luminance);\n" +
            "    gl_FragColor = vec4(mix(greyScaleColor, textureColor.rgb, saturation), textureColor.w);\n" +
            "}";

    private float mSaturation = 1.0f;

    public GPUImageSaturationFilter() {
        super(NO_FILTER_VERTEX_SHADER, SATURATION_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        setFloat(GLES20.glGetUniformLocation(getProgram(), "saturation"), mSaturation);
    }
}
