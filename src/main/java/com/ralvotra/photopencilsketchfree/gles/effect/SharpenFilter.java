/*
 * Computes c + sharpness × (4c − sum of the four neighbours), clamped per channel, with alpha
 * kept. sharpness defaults to 0, which returns the picture unchanged, and is set on every draw.
 */
package com.ralvotra.photopencilsketchfree.gles.effect;

import android.opengl.GLES20;

// Crisper detail: unsharp mask against the four direct neighbours, scaled by sharpness.
public class SharpenFilter extends ImageFilter {

	/**
	 * Flat areas stay unchanged because 4c equals the neighbour sum. With centre 0.5, neighbours
	 * 0.4 and sharpness 1 the result is 0.9, and sharpness −0.25 gives the plain average of the
	 * four neighbours.
	 */
	private static final String FRAGMENT_SHADER = ""
			+ "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform float texelWidth;\n"
			+ "uniform float texelHeight;\n"
			+ "uniform float sharpness;\n"
			+ "void main() {\n"
			+ "    vec2 dx = vec2(texelWidth, 0.0);\n"
			+ "    vec2 dy = vec2(0.0, texelHeight);\n"
			+ "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    vec3 n = texture2D(inputImageTexture, textureCoordinate - dx).rgb\n"
			+ "            + texture2D(inputImageTexture, textureCoordinate + dx).rgb\n"
			+ "            + texture2D(inputImageTexture, textureCoordinate - dy).rgb\n"
			+ "            + texture2D(inputImageTexture, textureCoordinate + dy).rgb;\n"
			+ "    vec3 r = c.rgb * (1.0 + 4.0 * sharpness) - sharpness * n;\n"
			+ "    gl_FragColor = vec4(clamp(r, 0.0, 1.0), c.a);\n"
			+ "}\n";

	private float sharpness;
	private int sharpnessLocation;

	public SharpenFilter() {
		this(0f);
	}

	public SharpenFilter(float sharpness) {
		super(FRAGMENT_SHADER);
		this.sharpness = sharpness;
	}

	public void setSharpness(float sharpness) {
		this.sharpness = sharpness;
	}

	@Override
	public void onInit() {
		super.onInit();
		sharpnessLocation = GLES20.glGetUniformLocation(getProgram(), "sharpness");
	}

	@Override
	public void onDraw() {
		super.onDraw();
		setFloat(sharpnessLocation, sharpness);
	}
}
