package com.ralvotra.photopencilsketchfree.filter;

import com.ralvotra.photopencilsketchfree.gles.filter.GlFilter;

// The "Pixels" look: the picture divided by a blurred copy, so flat areas go light and detail stays.
public class DivideBlendFilter extends GlFilter {

    /**
     * The blurred copy is floored at 0.004, about one 8-bit step, so black areas don't divide by
     * zero; areas as bright as their blur or brighter clamp to white.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 b = texture2D(inputImageTexture2, textureCoordinate2).rgb;\n"
            + "    gl_FragColor = vec4(clamp(c.rgb / max(b, vec3(0.004)), 0.0, 1.0), c.a);\n"
            + "}\n";

    public DivideBlendFilter() {
        super(FRAGMENT_SHADER);
    }
}
