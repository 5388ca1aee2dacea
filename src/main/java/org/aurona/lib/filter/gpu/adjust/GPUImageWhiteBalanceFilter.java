/*
 * Shifts tint along the YIQ Q axis, then blends in an overlay of a warm colour by a temperature
 * factor, keeping alpha. onInit maps the kelvin value and tint into the shader's range once, when
 * the program is set up.
 */
package org.aurona.lib.filter.gpu.adjust;

import android.opengl.GLES20;

import org.aurona.lib.filter.gpu.father.GPUImageFilter;

/** White balance: colour temperature in kelvin (5000 = unchanged) and tint (0 = unchanged). */
public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
    /**
     * Tint moves Q by tint × 0.05226, clamped to ±0.5226; the overlay result is mixed in by
     * temperature, and a negative temperature pushes the colour away from the warm overlay
     * instead.
     */
    public static final String WHITE_BALANCE_FRAGMENT_SHADER = "" +
            "uniform sampler2D inputImageTexture;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform lowp float temperature;\n" +
            "uniform lowp float tint;\n" +
            "\n" +
            "const lowp vec3 warmFilter = vec3(0.93, 0.54, 0.0);\n" +
            "\n" +
            "const mediump mat3 RGBtoYIQ = mat3(0.299, 0.587, 0.114, 0.596, -0.274, -0.322, 0.212, -0.523, 0.311);\n" +
            "const mediump mat3 YIQtoRGB = mat3(1.0, 0.956, 0.621, 1.0, -0.272, -0.647, 1.0, -1.105, 1.702);\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "    lowp vec4 source = texture2D(inputImageTexture, textureCoordinate);\n" +
            "    mediump vec3 yiq = RGBtoYIQ * source.rgb;\n" +
            "    yiq.b = clamp(yiq.b + tint * 0.5226 * 0.1, -0.5226, 0.5226);\n" +
            "    lowp vec3 rgb = YIQtoRGB * yiq;\n" +
            "    lowp vec3 processed = vec3(\n" +
            "        (rgb.r < 0.5 ? (2.0 * rgb.r * warmFilter.r) : (1.0 - 2.0 * (1.0 - rgb.r) * (1.0 - warmFilter.r))),\n" +
            "        (rgb.g < 0.5 ? (2.0 * rgb.g * warmFilter.g) : (1.0 - 2.0 * (1.0 - rgb.g) * (1.0 - warmFilter.g))),\n" +
            "        (rgb.b < 0.5 ? (2.0 * rgb.b * warmFilter.b) : (1.0 - 2.0 * (1.0 - rgb.b) * (1.0 - warmFilter.b))));\n" +
            "    gl_FragColor = vec4(mix(rgb, processed, temperature), source.a);\n" +
            "}";

    private float mTemperature = 5000.0f;
    private float mTint = 0.0f;

    public GPUImageWhiteBalanceFilter() {
        super(NO_FILTER_VERTEX_SHADER, WHITE_BALANCE_FRAGMENT_SHADER);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Kelvin maps steeply below 5000 and gently above: 4000 gives 0.0004 × −1000 = −0.4, 7000
        // gives 0.00006 × 2000 = 0.12.
        float temperature = mTemperature < 5000 ? (float) (0.0004 * (mTemperature - 5000.0))
                : (float) (0.00006 * (mTemperature - 5000.0));
        setFloat(GLES20.glGetUniformLocation(getProgram(), "temperature"), temperature);
        // Tint is divided by 100, so 0 stays 0 and 50 gives 0.5.
        setFloat(GLES20.glGetUniformLocation(getProgram(), "tint"), (float) (mTint / 100.0));
    }
}
