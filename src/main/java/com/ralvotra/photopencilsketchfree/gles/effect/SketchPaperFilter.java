/*
 * Multiplies a grey tone of 0.4 + 0.6 × luminance by brightness and by the edge factor clamp(1 −
 * edge × edgeScale). edgeScale defaults to 1 and brightness to 0.9, and both are set on every
 * draw.
 */
package com.ralvotra.photopencilsketchfree.gles.effect;

import android.opengl.GLES20;

// Sketch on paper: a light grey rendering of the picture's tone with dark edge lines.
public class SketchPaperFilter extends ImageFilter {

	/**
	 * Example: with the defaults, flat black reads 0.36 and flat white 0.9, and an edge of 0.5
	 * halves either value.
	 */
	private static final String FRAGMENT_SHADER = SketchFilter.EDGE_FUNCTIONS
			+ "uniform float texelWidth;\n"
			+ "uniform float texelHeight;\n"
			+ "uniform float edgeScale;\n"
			+ "uniform float brightness;\n"
			+ "void main() {\n"
			+ "    float l = dot(texture2D(inputImageTexture, textureCoordinate).rgb, W);\n"
			+ "    float e = clamp(1.0 - edge(vec2(texelWidth, texelHeight)) * edgeScale, 0.0, 1.0);\n"
			+ "    gl_FragColor = vec4(vec3((0.4 + 0.6 * l) * brightness * e), 1.0);\n"
			+ "}\n";

	private float edgeScale;
	/**
	 * Values above 1 push flat white past full brightness.
	 */
	private float brightness = 0.9f;
	private int edgeScaleLocation;
	private int brightnessLocation;

	public SketchPaperFilter() {
		this(1f);
	}

	public SketchPaperFilter(float edgeScale) {
		super(FRAGMENT_SHADER);
		this.edgeScale = edgeScale;
	}

	public void setEdgeScale(float edgeScale) {
		this.edgeScale = edgeScale;
	}

	public void setBrightness(float brightness) {
		this.brightness = brightness;
	}

	@Override
	public void onInit() {
		super.onInit();
		edgeScaleLocation = GLES20.glGetUniformLocation(getProgram(), "edgeScale");
		brightnessLocation = GLES20.glGetUniformLocation(getProgram(), "brightness");
	}

	@Override
	public void onDraw() {
		super.onDraw();
		setFloat(edgeScaleLocation, edgeScale);
		setFloat(brightnessLocation, brightness);
	}
}
