/*
 * Overlays the second picture on the first, weighting it by its own alpha times mixturePercent.
 * With s.a = 0.5 and mixturePercent = 0.8, the weight is 0.4, giving 60% of the picture and 40% of
 * the overlay.
 */
package com.ralvotra.photopencilsketchfree.filter;

// Lays the second picture over the picture, weighted by its alpha times mixturePercent.
public class AlphaBlendFilter extends MixtureFilter {

    /**
     * The output alpha is the first picture's, and transparent overlay pixels (s.a = 0) leave the
     * picture unchanged whatever mixturePercent is.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform float mixturePercent;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    vec4 s = texture2D(inputImageTexture2, textureCoordinate2);\n"
            + "    gl_FragColor = vec4(mix(c.rgb, s.rgb, s.a * mixturePercent), c.a);\n"
            + "}\n";

    public AlphaBlendFilter() {
        super(FRAGMENT_SHADER);
    }
}
