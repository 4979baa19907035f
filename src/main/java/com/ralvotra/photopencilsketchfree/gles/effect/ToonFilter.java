/*
 * Rounds each channel to tenths, so 0.34 becomes 0.3, then zeroes the colour wherever the shared
 * luminance edge reaches 0.1 × threshold, keeping alpha; threshold is set on every draw.
 */
package com.ralvotra.photopencilsketchfree.gles.effect;

import android.opengl.GLES20;

// Cartoon: colours quantised to 10 levels, black outlines where the edge passes the threshold.
public class ToonFilter extends ImageFilter {

	private static final String FRAGMENT_SHADER = SketchFilter.EDGE_FUNCTIONS
			+ "uniform float texelWidth;\n"
			+ "uniform float texelHeight;\n"
			+ "uniform float threshold;\n"
			+ "void main() {\n"
			+ "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    vec3 q = floor(c.rgb * 10.0 + 0.5) / 10.0;\n"
			+ "    float e = edge(vec2(texelWidth, texelHeight));\n"
			+ "    gl_FragColor = vec4(q * (1.0 - step(0.1 * threshold, e)), c.a);\n"
			+ "}\n";

	/**
	 * The default 2.25 blackens edges of 0.225 or more; SmoothToonFilter's 1.5 lowers the cut to
	 * 0.15, which gives more outlines.
	 */
	private float threshold = 2.25f;
	private int thresholdLocation;

	public ToonFilter() {
		super(FRAGMENT_SHADER);
	}

	public void setThreshold(float threshold) {
		this.threshold = threshold;
	}

	@Override
	public void onInit() {
		super.onInit();
		thresholdLocation = GLES20.glGetUniformLocation(getProgram(), "threshold");
	}

	@Override
	public void onDraw() {
		super.onDraw();
		setFloat(thresholdLocation, threshold);
	}
}
