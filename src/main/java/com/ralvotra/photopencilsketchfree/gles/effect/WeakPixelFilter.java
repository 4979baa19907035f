/*
 * Averages 11 horizontal samples spaced pixelWidth/10 texels apart, covering pixelWidth texels in
 * all. It then lifts the result with a 0.6 power and moves it 30% towards its own grey and 20%
 * towards white. pixelWidth defaults to 0, which puts every sample on the same texel, and negative
 * values are treated as 0.
 */
package com.ralvotra.photopencilsketchfree.gles.effect;

import android.opengl.GLES20;

// "Bright World": a lifted, washed-out look, with a soft horizontal smear pixelWidth pixels wide.
public class WeakPixelFilter extends ImageFilter {

	/**
	 * Example: a grey of 0.25 becomes about 0.435 after the power and about 0.55 after the white
	 * mix.
	 */
	private static final String FRAGMENT_SHADER = ""
			+ "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform float texelWidth;\n"
			+ "uniform float pixelWidth;\n"
			+ "void main() {\n"
			+ "    float dx = max(pixelWidth, 0.0) * texelWidth / 10.0;\n"
			+ "    vec4 c = vec4(0.0);\n"
			+ "    for (int i = -5; i <= 5; i++) {\n"
			+ "        c += texture2D(inputImageTexture, textureCoordinate + vec2(float(i) * dx, 0.0));\n"
			+ "    }\n"
			+ "    c /= 11.0;\n"
			+ "    vec3 b = pow(c.rgb, vec3(0.6));\n"
			+ "    b = mix(b, vec3(dot(b, vec3(0.299, 0.587, 0.114))), 0.3);\n"
			+ "    gl_FragColor = vec4(mix(b, vec3(1.0), 0.2), c.a);\n"
			+ "}\n";

	private float pixelWidth;
	private int pixelWidthLocation;

	public WeakPixelFilter() {
		super(FRAGMENT_SHADER);
	}

	public void setPixelWidth(float pixelWidth) {
		this.pixelWidth = pixelWidth;
	}

	@Override
	public void onInit() {
		super.onInit();
		pixelWidthLocation = GLES20.glGetUniformLocation(getProgram(), "pixelWidth");
	}

	@Override
	public void onDraw() {
		super.onDraw();
		setFloat(pixelWidthLocation, pixelWidth);
	}
}
