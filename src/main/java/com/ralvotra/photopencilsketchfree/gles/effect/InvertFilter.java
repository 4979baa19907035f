/*
 * Passes a fixed, uniform-free fragment shader to ImageFilter and overrides nothing else.
 */
package com.ralvotra.photopencilsketchfree.gles.effect;

// Negative: each colour channel becomes 1 - value, alpha kept.
public class InvertFilter extends ImageFilter {

	/**
	 * Example: the pixel (0.2, 0.7, 1.0, 0.5) comes out as (0.8, 0.3, 0.0, 0.5).
	 */
	private static final String FRAGMENT_SHADER = ""
			+ "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "void main() {\n"
			+ "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    gl_FragColor = vec4(1.0 - c.rgb, c.a);\n"
			+ "}\n";

	public InvertFilter() {
		super(FRAGMENT_SHADER);
	}
}
