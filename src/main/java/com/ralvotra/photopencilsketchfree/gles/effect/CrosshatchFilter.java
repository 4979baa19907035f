/*
 * Draws pure black lines on white, with alpha kept. Up to four sets of 45° lines are added as
 * luminance drops below 0.9, 0.7, 0.5 and 0.3. The two extra sets are shifted by half a spacing to
 * fill the gaps. Both coordinates are measured in image widths, so the lines keep their angle on
 * non-square pictures.
 */
package com.ralvotra.photopencilsketchfree.gles.effect;

import android.opengl.GLES20;

// Pen crosshatching: dark diagonal lines on white, more layers of lines in darker areas.
public class CrosshatchFilter extends ImageFilter {

	/**
	 * y is scaled by height/width so one unit is one image width on both axes. With l = 0.6, only
	 * the first two directions draw, giving a plain cross pattern. max(spacing, 0.001) keeps mod
	 * from dividing by zero.
	 */
	private static final String FRAGMENT_SHADER = ""
			+ "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform float texelWidth;\n"
			+ "uniform float texelHeight;\n"
			+ "uniform float spacing;\n"
			+ "uniform float lineWidth;\n"
			+ "void main() {\n"
			+ "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    float l = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
			+ "    float s = max(spacing, 0.001);\n"
			+ "    float x = textureCoordinate.x;\n"
			+ "    float y = textureCoordinate.y * (texelHeight > 0.0 ? texelWidth / texelHeight : 1.0);\n"
			+ "    float ink = 0.0;\n"
			+ "    if (l < 0.9 && mod(x + y, s) < lineWidth) ink = 1.0;\n"
			+ "    if (l < 0.7 && mod(x - y, s) < lineWidth) ink = 1.0;\n"
			+ "    if (l < 0.5 && mod(x + y + 0.5 * s, s) < lineWidth) ink = 1.0;\n"
			+ "    if (l < 0.3 && mod(x - y + 0.5 * s, s) < lineWidth) ink = 1.0;\n"
			+ "    gl_FragColor = vec4(vec3(1.0 - ink), c.a);\n"
			+ "}\n";

	/**
	 * In image widths; lines repeat every 3% of the width.
	 */
	private float spacing = 0.03f;
	/**
	 * Ink fills the first lineWidth of each spacing period: 0.003 of 0.03 is a tenth of it.
	 */
	private float lineWidth = 0.003f;
	private int spacingLocation;
	private int lineWidthLocation;

	public CrosshatchFilter() {
		super(FRAGMENT_SHADER);
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	@Override
	public void onInit() {
		super.onInit();
		spacingLocation = GLES20.glGetUniformLocation(getProgram(), "spacing");
		lineWidthLocation = GLES20.glGetUniformLocation(getProgram(), "lineWidth");
	}

	@Override
	public void onDraw() {
		super.onDraw();
		setFloat(spacingLocation, spacing);
		// Both values are uploaded on every draw, so setter changes show on the next draw.
		setFloat(lineWidthLocation, lineWidth);
	}
}
