/*
 * Saturates and brightens the picture's colours, then multiplies them by the second picture's rgb.
 * White there keeps the colour, and dark lines darken it.
 */
package com.ralvotra.photopencilsketchfree.filter;

import com.ralvotra.photopencilsketchfree.gles.filter.GlFilter;

// The doll look: the picture's colours, brightened and saturated, multiplied by its pencil sketch.
public class DollFilter extends GlFilter {

    /**
     * mix with weight 1.4 pushes each channel 40% further from the luminance l. For c = (0.6, 0.4,
     * 0.4), l ≈ 0.46, which gives (0.656, 0.376, 0.376), then after *1.15 + 0.05, (0.805, 0.483,
     * 0.483).
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec3 s = texture2D(inputImageTexture2, textureCoordinate2).rgb;\n"
            + "    float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    vec3 colour = clamp(mix(vec3(l), c.rgb, 1.4) * 1.15 + 0.05, 0.0, 1.0);\n"
            + "    gl_FragColor = vec4(colour * s, c.a);\n"
            + "}\n";

    public DollFilter() {
        super(FRAGMENT_SHADER);
    }
}
