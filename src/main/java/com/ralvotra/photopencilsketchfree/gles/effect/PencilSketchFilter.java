/*
 * Shades grey paper with the Sobel edge of luminance: v = clamp(1 − edge × edgeStrength) is
 * squared so lines fall off faster, then scaled by 0.8 in black areas up to 1.0 in white ones.
 * edgeStrength defaults to 1 and is set on every draw.
 */
package com.ralvotra.photopencilsketchfree.gles.effect;

import android.opengl.GLES20;

// Dark pencil sketch: grey paper shaded by the picture's tone, with strong dark edge lines.
public class PencilSketchFilter extends ImageFilter {

	/**
	 * Example: edge 0.25 at strength 1 on white gives v 0.75 and output 0.5625.
	 */
	private static final String FRAGMENT_SHADER = SketchFilter.EDGE_FUNCTIONS
			+ "uniform float texelWidth;\n"
			+ "uniform float texelHeight;\n"
			+ "uniform float edgeStrength;\n"
			+ "void main() {\n"
			+ "    float l = dot(texture2D(inputImageTexture, textureCoordinate).rgb, W);\n"
			+ "    float v = clamp(1.0 - edge(vec2(texelWidth, texelHeight)) * edgeStrength, 0.0, 1.0);\n"
			+ "    gl_FragColor = vec4(vec3(v * v * (0.8 + 0.2 * l)), 1.0);\n"
			+ "}\n";

	private float edgeStrength;
	private int edgeStrengthLocation;

	public PencilSketchFilter() {
		this(1f);
	}

	public PencilSketchFilter(float edgeStrength) {
		super(FRAGMENT_SHADER);
		this.edgeStrength = edgeStrength;
	}

	public void setEdgeStrength(float edgeStrength) {
		this.edgeStrength = edgeStrength;
	}

	@Override
	public void onInit() {
		super.onInit();
		edgeStrengthLocation = GLES20.glGetUniformLocation(getProgram(), "edgeStrength");
	}

	@Override
	public void onDraw() {
		super.onDraw();
		setFloat(edgeStrengthLocation, edgeStrength);
	}
}
