/*
 * Mixes the picture towards a luminance-based brown tone by intensity clamped to 0..1, while w
 * strengthens the tint only once intensity passes 1. intensity defaults to 0, which leaves the
 * picture unchanged.
 */
package com.ralvotra.photopencilsketchfree.gles.effect;

import android.opengl.GLES20;

// Old-photo brown toning: up to 1 the picture fades into sepia, beyond 1 the tone deepens.
public class SepiaFilter extends ImageFilter {

	/**
	 * Examples: at intensity 0.5 the tone is l × (1.2, 1.02, 0.8), mixed halfway in; at 3, w is 2
	 * and the full tone l × (1.4, 1.04, 0.6) replaces the colour, clamped to 0..1.
	 */
	private static final String FRAGMENT_SHADER = ""
			+ "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform float intensity;\n"
			+ "void main() {\n"
			+ "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
			+ "    float w = 0.5 + 0.5 * max(intensity, 1.0);\n"
			+ "    vec3 tone = l * (vec3(1.0) + vec3(0.2, 0.02, -0.2) * w);\n"
			+ "    gl_FragColor = vec4(clamp(mix(c.rgb, tone, clamp(intensity, 0.0, 1.0)), 0.0, 1.0), c.a);\n"
			+ "}\n";

	private float intensity;
	private int intensityLocation;

	public SepiaFilter() {
		super(FRAGMENT_SHADER);
	}

	public void setIntensity(float intensity) {
		this.intensity = intensity;
	}

	@Override
	public void onInit() {
		super.onInit();
		intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
	}

	@Override
	public void onDraw() {
		super.onDraw();
		setFloat(intensityLocation, intensity);
	}
}
