/*
 * Builds a per-channel four-neighbour Laplacian with the shared px helper and outputs its absolute
 * value times scale plus offset, so flat areas show offset and both sides of an edge brighten.
 * scale starts at 4 and offset at 0; both are set on every onDraw from locations fetched in
 * onInit.
 */
package com.ralvotra.photopencilsketchfree.gles.effect;

import android.opengl.GLES20;

// "Day & Night": bright Laplacian edges per channel on a dark ground.
public class LaplacianFilter extends ImageFilter {

	/**
	 * Example: a channel 0.05 above its four equal neighbours gives lap 0.2, shown as 0.8 at scale
	 * 4.
	 */
	private static final String FRAGMENT_SHADER = SketchFilter.EDGE_FUNCTIONS
			+ "uniform float texelWidth;\n"
			+ "uniform float texelHeight;\n"
			+ "uniform float scale;\n"
			+ "uniform float offset;\n"
			+ "void main() {\n"
			+ "    vec2 d = vec2(texelWidth, texelHeight);\n"
			+ "    vec3 lap = 4.0 * px(d, 0.0, 0.0) - px(d, -1.0, 0.0) - px(d, 1.0, 0.0)\n"
			+ "            - px(d, 0.0, -1.0) - px(d, 0.0, 1.0);\n"
			+ "    gl_FragColor = vec4(abs(lap) * scale + offset, 1.0);\n"
			+ "}\n";

	private float scale;
	private float offset;
	private int scaleLocation;
	private int offsetLocation;

	public LaplacianFilter() {
		this(4f);
	}

	public LaplacianFilter(float scale) {
		super(FRAGMENT_SHADER);
		this.scale = scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	@Override
	public void onInit() {
		super.onInit();
		scaleLocation = GLES20.glGetUniformLocation(getProgram(), "scale");
		offsetLocation = GLES20.glGetUniformLocation(getProgram(), "offset");
	}

	@Override
	public void onDraw() {
		super.onDraw();
		setFloat(scaleLocation, scale);
		setFloat(offsetLocation, offset);
	}
}
