/*
 * Replaces each pixel with its luminance, keeping alpha. The weights sum to 1, so white stays
 * white and pure red becomes 0.299.
 */
package com.ralvotra.photopencilsketchfree.gles.effect;

// Black and white: every pixel becomes its luminance.
public class GrayscaleFilter extends ImageFilter {

	private static final String FRAGMENT_SHADER = ""
			+ "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "void main() {\n"
			+ "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    gl_FragColor = vec4(vec3(dot(c.rgb, vec3(0.299, 0.587, 0.114))), c.a);\n"
			+ "}\n";

	public GrayscaleFilter() {
		super(FRAGMENT_SHADER);
	}
}
