/*
 * Rotates each pixel's hue by setHue degrees while keeping its YIQ brightness Y. onDraw turns the
 * angle into a cosine and sine pair, and the shader uses that pair to rotate the (I, Q) chroma
 * vector before converting back to RGB. A hue set between draws takes effect on the next draw
 * without rebuilding the program.
 */
package com.ralvotra.photopencilsketchfree.filter;

import android.opengl.GLES20;

import com.ralvotra.photopencilsketchfree.gles.effect.ImageFilter;

// Turns every hue by an angle: the chroma (I, Q) of the YIQ colour is rotated, brightness kept.
public class HueFilter extends ImageFilter {

    /**
     * At hue 0 the pair is (1, 0) and I, Q pass through, so the output is the input up to the
     * rounding of the conversion constants. At 90 it is (0, 1), turning (i, q) into (-q, i). The
     * clamp is needed because rotated chroma can leave the RGB range.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform vec2 hueRotation;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float y = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    float i = dot(c.rgb, vec3(0.596, -0.274, -0.322));\n"
            + "    float q = dot(c.rgb, vec3(0.211, -0.523, 0.312));\n"
            + "    float i2 = i * hueRotation.x - q * hueRotation.y;\n"
            + "    float q2 = i * hueRotation.y + q * hueRotation.x;\n"
            + "    vec3 rgb = vec3(y + 0.956 * i2 + 0.621 * q2, y - 0.272 * i2 - 0.647 * q2,\n"
            + "            y - 1.106 * i2 + 1.703 * q2);\n"
            + "    gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), c.a);\n"
            + "}\n";

    private int hueRotationLocation;
    /**
     * In degrees; defaults to 0.
     */
    private float hue;

    public HueFilter() {
        super(FRAGMENT_SHADER);
    }

    public void setHue(float hue) {
        this.hue = hue;
    }

    @Override
    public void onInit() {
        super.onInit();
        hueRotationLocation = GLES20.glGetUniformLocation(getProgram(), "hueRotation");
    }

    @Override
    public void onDraw() {
        super.onDraw();
        double radians = Math.toRadians(hue);
        // Cosine and sine are computed once per draw here rather than once per pixel in the
        // shader.
        setFloatVec2(hueRotationLocation, (float) Math.cos(radians), (float) Math.sin(radians));
    }
}
