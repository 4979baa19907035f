/*
 * Calls the shared sobel for per-channel gradients and outputs each channel's gradient magnitude
 * times edgeIntensity (default 2), so flat regions are black and each edge keeps its own colour;
 * the intensity is set on every draw.
 */
package com.ralvotra.photopencilsketchfree.gles.effect;

import android.opengl.GLES20;

// Neon: the picture's edges glowing in their own colours on black.
public class NeonFilter extends ImageFilter {

	/**
	 * A hard black-to-red step gives a red gradient of 4, which already saturates at intensity 1.
	 */
	private static final String FRAGMENT_SHADER = SketchFilter.EDGE_FUNCTIONS
			+ "uniform float texelWidth;\n"
			+ "uniform float texelHeight;\n"
			+ "uniform float edgeIntensity;\n"
			+ "void main() {\n"
			+ "    sobel(vec2(texelWidth, texelHeight));\n"
			+ "    gl_FragColor = vec4(sqrt(gx * gx + gy * gy) * edgeIntensity, 1.0);\n"
			+ "}\n";

	private float edgeIntensity;
	private int edgeIntensityLocation;

	public NeonFilter() {
		this(2f);
	}

	public NeonFilter(float edgeIntensity) {
		super(FRAGMENT_SHADER);
		this.edgeIntensity = edgeIntensity;
	}

	public void setEdgeIntensity(float edgeIntensity) {
		this.edgeIntensity = edgeIntensity;
	}

	@Override
	public void onInit() {
		super.onInit();
		edgeIntensityLocation = GLES20.glGetUniformLocation(getProgram(), "edgeIntensity");
	}

	@Override
	public void onDraw() {
		super.onDraw();
		setFloat(edgeIntensityLocation, edgeIntensity);
	}
}
