/*
 * Blends the second image onto the source with a soft-light formula that also accounts for each
 * layer's alpha, then mixes the result with the untouched source by mixturePercent.
 */
package org.aurona.lib.filter.gpu.blend;

import org.aurona.lib.filter.gpu.father.GPUImageTwoInputFilter;

/** Soft-light blend of the second image over the source, mixed in by the filter's mix. */
public class GPUImageSoftLightBlendFilter extends GPUImageTwoInputFilter {
    /**
     * mix is applied to the whole vec4, so at mixturePercent 0.5 the output alpha is halfway
     * between base and blended.
     */
    public static final String SOFT_LIGHT_BLEND_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform lowp float mixturePercent;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    mediump vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    mediump vec4 overlay = texture2D(inputImageTexture2, textureCoordinate2);\n" +
            "    lowp vec4 blended = base * (overlay.a * (base / base.a) + (2.0 * overlay * (1.0 - (base / base.a))))"
            + " + overlay * (1.0 - base.a) + base * (1.0 - overlay.a);\n" +
            "    gl_FragColor = mix(base, blended, mixturePercent);\n" +
            "}";

    public GPUImageSoftLightBlendFilter() {
        super(SOFT_LIGHT_BLEND_FRAGMENT_SHADER);
    }
}
