/*
 * Blurs by averaging 81 texture reads per pixel over a 9x9 grid. blurSize spaces the grid in
 * texels. At 1 it covers 9x9 neighbouring pixels, and at 2 it spans 17x17, sampling every second
 * texel. Until the output size gives nonzero texel uniforms, every sample lands on the same point
 * and the picture is unblurred.
 */
package com.ralvotra.photopencilsketchfree.gles.effect;

import android.opengl.GLES20;

// Soft box blur: the mean of a 9x9 grid of samples spaced blurSize texels apart.
public class BoxBlurFilter extends ImageFilter {

	private static final String FRAGMENT_SHADER = ""
			+ "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform float texelWidth;\n"
			+ "uniform float texelHeight;\n"
			+ "uniform float blurSize;\n"
			+ "void main() {\n"
			+ "    vec2 d = blurSize * vec2(texelWidth, texelHeight);\n"
			+ "    vec4 sum = vec4(0.0);\n"
			+ "    for (int i = -4; i <= 4; i++) {\n"
			+ "        for (int j = -4; j <= 4; j++) {\n"
			+ "            sum += texture2D(inputImageTexture, textureCoordinate + vec2(float(i), float(j)) * d);\n"
			+ "        }\n"
			+ "    }\n"
			+ "    gl_FragColor = sum / 81.0;\n"
			+ "}\n";

	/**
	 * Set through the constructor or setBlurSize; the no-argument constructor uses 1.
	 */
	private float blurSize;
	private int blurSizeLocation;

	public BoxBlurFilter() {
		this(1f);
	}

	public BoxBlurFilter(float blurSize) {
		super(FRAGMENT_SHADER);
		this.blurSize = blurSize;
	}

	public void setBlurSize(float blurSize) {
		this.blurSize = blurSize;
	}

	@Override
	public void onInit() {
		super.onInit();
		blurSizeLocation = GLES20.glGetUniformLocation(getProgram(), "blurSize");
	}

	@Override
	public void onDraw() {
		super.onDraw();
		// Uploaded on every draw, so setBlurSize applies from the next draw on.
		setFloat(blurSizeLocation, blurSize);
	}
}
