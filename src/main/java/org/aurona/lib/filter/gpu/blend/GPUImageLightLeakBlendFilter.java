/*
 * Stores hue and scale in fields and pushes them to their uniforms; onInit looks the uniforms up
 * and re-sends both, so values set before the program existed still apply. The shader samples the
 * leak image about its centre, turns its colour in the YIQ plane and screens it onto the source,
 * weighted by the leak's alpha.
 */
package org.aurona.lib.filter.gpu.blend;

import android.opengl.GLES20;

import org.aurona.lib.filter.gpu.father.GPUImageTwoInputFilter;

/**
 * Screens a light-leak image over the source: the leak's hue is turned by setHue (degrees), it
 * is zoomed in by setLightLeakScale (0..0.5) and mixed in by the filter's mix.
 */
public class GPUImageLightLeakBlendFilter extends GPUImageTwoInputFilter {
    /**
     * leakScale shrinks the sampled area about the centre: 0.5 reads coordinates 0.25 to 0.75, a
     * 2× zoom; screen is 1 − (1 − a)(1 − b), which can only brighten.
     */
    public static final String LIGHT_LEAK_BLEND_FRAGMENT_SHADER = "" +
            "varying highp vec2 textureCoordinate;\n" +
            "varying highp vec2 textureCoordinate2;\n" +
            "\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "uniform sampler2D inputImageTexture2;\n" +
            "uniform lowp float mixturePercent;\n" +
            "uniform highp float hueAdjust;\n" +
            "uniform highp float leakScale;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 base = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    highp vec2 leakCoordinate = (textureCoordinate2 - 0.5) * (1.0 - leakScale) + 0.5;\n" +
            "    lowp vec4 leak = texture2D(inputImageTexture2, leakCoordinate);\n" +
            "    highp float y = dot(leak.rgb, vec3(0.299, 0.587, 0.114));\n" +
            "    highp float i = dot(leak.rgb, vec3(0.595716, -0.274453, -0.321263));\n" +
            "    highp float q = dot(leak.rgb, vec3(0.211456, -0.522591, 0.31135));\n" +
            "    highp float hue = atan(q, i) + hueAdjust;\n" +
            "    highp float chroma = sqrt(i * i + q * q);\n" +
            "    i = chroma * cos(hue);\n" +
            "    q = chroma * sin(hue);\n" +
            "    lowp vec3 shifted = vec3(y + 0.9563 * i + 0.6210 * q, y - 0.2721 * i - 0.6474 * q,"
            + " y - 1.1070 * i + 1.7046 * q);\n" +
            "    lowp vec3 screen = 1.0 - (1.0 - base.rgb) * (1.0 - shifted * leak.a);\n" +
            "    gl_FragColor = vec4(mix(base.rgb, screen, mixturePercent), base.a);\n" +
            "}";

    private float mHue;
    private int mHueLocation;
    /**
     * Fraction trimmed from the leak sample, passed unchanged to leakScale.
     */
    private float mScale;
    private int mScaleLocation;

    public GPUImageLightLeakBlendFilter() {
        super(LIGHT_LEAK_BLEND_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        mHueLocation = GLES20.glGetUniformLocation(getProgram(), "hueAdjust");
        mScaleLocation = GLES20.glGetUniformLocation(getProgram(), "leakScale");
        setHue(mHue);
        setLightLeakScale(mScale);
    }

    public void setHue(final float hue) {
        mHue = hue;
        // Wraps to one turn before converting: 450 becomes 90, about 1.5708 radians; Java's %
        // keeps the sign, so −90 stays −90.
        setFloat(mHueLocation, (float) Math.toRadians(mHue % 360.0f));
    }

    public void setLightLeakScale(final float scale) {
        mScale = scale;
        setFloat(mScaleLocation, mScale);
    }
}
