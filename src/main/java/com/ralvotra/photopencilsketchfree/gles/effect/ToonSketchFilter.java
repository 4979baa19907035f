/*
 * Turns the picture grey by luminance unless colored is set, rounds it to levels controlled by
 * toonStrength, and multiplies it by the sketch factor clamp(1 − edge × sketchStrength). Like
 * SketchFilter, it takes its sampling step from the bitmap's size at construction and sets all
 * four uniforms on every draw.
 */
package com.ralvotra.photopencilsketchfree.gles.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

// Toon sketch: quantised (coloured or grey) tones under dark sketch lines.
public class ToonSketchFilter extends ImageFilter {

	// toonStrength fades the quantisation in up to 1, then cuts the levels from 11 down to 3.
	private static final String FRAGMENT_SHADER = SketchFilter.EDGE_FUNCTIONS
			+ "uniform vec2 stepSize;\n"
			+ "uniform float sketchStrength;\n"
			+ "uniform float toonStrength;\n"
			+ "uniform float colored;\n"
			+ "void main() {\n"
			+ "    vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
			+ "    c = mix(vec3(dot(c, W)), c, colored);\n"
			+ "    float l = 13.0 - 2.0 * toonStrength;\n"
			+ "    c = mix(c, floor(c * l + 0.5) / l, min(toonStrength, 1.0));\n"
			+ "    float v = clamp(1.0 - edge(stepSize) * sketchStrength, 0.0, 1.0);\n"
			+ "    gl_FragColor = vec4(c * v, 1.0);\n"
			+ "}\n";

	private final float stepX;
	private final float stepY;
	private final float colored;
	/**
	 * The default 1.5 equals SketchFilter's default line strength.
	 */
	private float sketchStrength = 1.5f;
	/**
	 * The default 2.5 rounds to 13 − 5 = 8 levels per unit, in steps of 0.125, at full mix; 0
	 * disables rounding, and 0.5 mixes halfway towards 12 levels.
	 */
	private float toonStrength = 2.5f;
	private int stepLocation;
	private int sketchStrengthLocation;
	private int toonStrengthLocation;
	private int coloredLocation;

	public ToonSketchFilter(Context context, Bitmap bitmap, boolean colored) {
		super(FRAGMENT_SHADER);
		stepX = 1f / bitmap.getWidth();
		stepY = 1f / bitmap.getHeight();
		// Stored as exactly 0 or 1 so the shader's mix yields either pure grey or the full colour.
		this.colored = colored ? 1f : 0f;
	}

	public void setSketchStrength(float sketchStrength) {
		this.sketchStrength = sketchStrength;
	}

	public void setToonStrength(float toonStrength) {
		this.toonStrength = toonStrength;
	}

	@Override
	public void onInit() {
		super.onInit();
		stepLocation = GLES20.glGetUniformLocation(getProgram(), "stepSize");
		sketchStrengthLocation = GLES20.glGetUniformLocation(getProgram(), "sketchStrength");
		toonStrengthLocation = GLES20.glGetUniformLocation(getProgram(), "toonStrength");
		coloredLocation = GLES20.glGetUniformLocation(getProgram(), "colored");
	}

	@Override
	public void onDraw() {
		super.onDraw();
		setFloatVec2(stepLocation, stepX, stepY);
		setFloat(sketchStrengthLocation, sketchStrength);
		setFloat(toonStrengthLocation, toonStrength);
		setFloat(coloredLocation, colored);
	}
}
