/*
 * Cross-fades every channel, alpha included, from the picture at mixturePercent 0 to the second
 * picture at 1. At 0.25, each channel is 75% picture and 25% second picture.
 */
package com.ralvotra.photopencilsketchfree.filter;

// Mixes the picture with the second picture in the proportion mixturePercent.
public class MixBlendFilter extends MixtureFilter {

    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "uniform sampler2D inputImageTexture2;\n"
            + "uniform float mixturePercent;\n"
            + "void main() {\n"
            + "    gl_FragColor = mix(texture2D(inputImageTexture, textureCoordinate),\n"
            + "            texture2D(inputImageTexture2, textureCoordinate2), mixturePercent);\n"
            + "}\n";

    public MixBlendFilter() {
        super(FRAGMENT_SHADER);
    }
}
