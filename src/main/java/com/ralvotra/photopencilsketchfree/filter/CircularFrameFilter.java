/*
 * Darkens the picture outside a centred circle, fading to near-black grey (0.04) between radius
 * 0.86 and 0.94. The radius is measured so the circle is round in pixels rather than in texture
 * units.
 */
package com.ralvotra.photopencilsketchfree.filter;

import com.ralvotra.photopencilsketchfree.gles.effect.ImageFilter;

// The "Movie" look: the picture inside a round window centred in the frame, dark all around it.
public class CircularFrameFilter extends ImageFilter {

    /**
     * For a 200x100 output, texelWidth = 0.005 and texelHeight = 0.01, so aspect = (2, 1). The
     * fade then ends 47 pixels from the centre on both axes. While the texel uniforms are still 0,
     * aspect falls back to 1.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "uniform float texelWidth;\n"
            + "uniform float texelHeight;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
            + "    float m = min(texelWidth, texelHeight);\n"
            + "    vec2 aspect = m > 0.0 ? vec2(texelHeight, texelWidth) / m : vec2(1.0);\n"
            + "    float r = length((textureCoordinate - 0.5) * aspect * 2.0);\n"
            + "    float frame = smoothstep(0.86, 0.94, r);\n"
            + "    gl_FragColor = vec4(mix(c.rgb, vec3(0.04), frame), c.a);\n"
            + "}\n";

    public CircularFrameFilter() {
        super(FRAGMENT_SHADER);
    }
}
