/*
 * Subtracts the second picture from the picture channel by channel, with negatives clamped to 0.
 * For example, 0.8 − 0.3 gives 0.5, and any channel where the second is brighter turns black.
 */
package com.ralvotra.photopencilsketchfree.filter;

import com.ralvotra.photopencilsketchfree.gles.filter.GlFilter;

// Subtracts the second picture from the picture; without one it reads black and keeps the picture.
public class SketchSubtractFilter extends GlFilter {

    /**
     * Alpha is forced to 1, so transparent parts of the picture come out opaque.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main() {\n"
            + "    vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
            + "    vec3 s = texture2D(inputImageTexture2, textureCoordinate2).rgb;\n"
            + "    gl_FragColor = vec4(clamp(c - s, 0.0, 1.0), 1.0);\n"
            + "}\n";

    public SketchSubtractFilter() {
        super(FRAGMENT_SHADER);
    }
}
