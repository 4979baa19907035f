/*
 * Rounds each channel to the nearest multiple of 1/colorLevels and keeps alpha. colorLevels
 * defaults to 10 and is set on every draw, and the shader raises it to at least 1 so that zero or
 * negative values cannot divide by zero.
 */
package com.ralvotra.photopencilsketchfree.gles.effect;

import android.opengl.GLES20;

// Posterised flat colour bands: each channel rounded to steps of 1/levels.
public class PosterFilter extends ImageFilter {

	/**
	 * n levels give n + 1 values: at 4, 0.3 rounds to 0.25, and outputs come only from 0, 0.25,
	 * 0.5, 0.75 and 1.
	 */
	private static final String FRAGMENT_SHADER = ""
			+ "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform float colorLevels;\n"
			+ "void main() {\n"
			+ "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    float n = max(colorLevels, 1.0);\n"
			+ "    gl_FragColor = vec4(floor(c.rgb * n + 0.5) / n, c.a);\n"
			+ "}\n";

	private float colorLevels;
	private int colorLevelsLocation;

	public PosterFilter() {
		this(10f);
	}

	public PosterFilter(float colorLevels) {
		super(FRAGMENT_SHADER);
		this.colorLevels = colorLevels;
	}

	public void setColorLevels(int colorLevels) {
		this.colorLevels = colorLevels;
	}

	@Override
	public void onInit() {
		super.onInit();
		colorLevelsLocation = GLES20.glGetUniformLocation(getProgram(), "colorLevels");
	}

	@Override
	public void onDraw() {
		super.onDraw();
		setFloat(colorLevelsLocation, colorLevels);
	}
}
