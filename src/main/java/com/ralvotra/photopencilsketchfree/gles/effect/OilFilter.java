package com.ralvotra.photopencilsketchfree.gles.effect;

import android.opengl.GLES20;

// Oily relief: the colour plus a 3x3 kernel's response, which embosses brush-like edges.
public class OilFilter extends ImageFilter {

	// The kernel acts on differences from the centre, so any kernel gives a relief, not a
	// brightness change; row-major kernel[4] is the centre, uploaded so kernel[row][column].
	private static final String FRAGMENT_SHADER = SketchFilter.EDGE_FUNCTIONS
			+ "uniform float texelWidth;\n"
			+ "uniform float texelHeight;\n"
			+ "uniform mat3 kernel;\n"
			+ "uniform float strength;\n"
			+ "void main() {\n"
			+ "    vec2 d = vec2(texelWidth, texelHeight);\n"
			+ "    vec3 c = px(d, 0.0, 0.0);\n"
			+ "    vec3 sum = vec3(0.0);\n"
			+ "    for (int y = 0; y < 3; y++) {\n"
			+ "        for (int x = 0; x < 3; x++) {\n"
			+ "            sum += kernel[y][x] * (px(d, float(x - 1), float(y - 1)) - c);\n"
			+ "        }\n"
			+ "    }\n"
			+ "    gl_FragColor = vec4(clamp(c + sum * strength * 0.1, 0.0, 1.0), 1.0);\n"
			+ "}\n";

	/**
	 * This is the horizontal Sobel, row-major. Pixels whose right-hand neighbours are brighter
	 * than their left-hand ones lighten, and the reverse darken.
	 */
	private float[] kernel = {-1f, 0f, 1f, -2f, 0f, 2f, -1f, 0f, 1f};
	/**
	 * The shader scales the response by strength * 0.1, so 2.4 adds 0.24 of it.
	 */
	private float strength = 2.4f;
	private int kernelLocation;
	private int strengthLocation;

	public OilFilter() {
		super(FRAGMENT_SHADER);
	}

	/**
	 * The filter expects 9 values. The array is kept, not copied, so later changes to it show on
	 * the next draw.
	 */
	public void setKernel(float[] kernel) {
		this.kernel = kernel;
	}

	public void setStrength(float strength) {
		this.strength = strength;
	}

	@Override
	public void onInit() {
		super.onInit();
		kernelLocation = GLES20.glGetUniformLocation(getProgram(), "kernel");
		strengthLocation = GLES20.glGetUniformLocation(getProgram(), "strength");
	}

	@Override
	public void onDraw() {
		super.onDraw();
		setUniformMatrix3f(kernelLocation, kernel);
		setFloat(strengthLocation, strength);
	}
}
