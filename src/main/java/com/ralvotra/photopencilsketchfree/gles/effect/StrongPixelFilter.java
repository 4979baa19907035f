/*
 * Applies one fixed per-channel curve with no uniforms, keeping alpha.
 */
package com.ralvotra.photopencilsketchfree.gles.effect;

// "Dark World": darkened, high-contrast colours.
public class StrongPixelFilter extends ImageFilter {

	/**
	 * Example: channels below about 0.28 go to 0, 0.5 goes to about 0.23, and channels above about
	 * 0.83 go to 1.
	 */
	private static final String FRAGMENT_SHADER = ""
			+ "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "void main() {\n"
			+ "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    vec3 d = clamp((c.rgb - 0.5) * 1.8 + 0.4, 0.0, 1.0);\n"
			+ "    gl_FragColor = vec4(pow(d, vec3(1.6)), c.a);\n"
			+ "}\n";

	public StrongPixelFilter() {
		super(FRAGMENT_SHADER);
	}
}
