/*
 * Holds the edge GLSL that the other edge filters prepend, plus its own shader, which darkens
 * white paper or the picture's colour by v = clamp(1 − edge × lineStrength). sobel writes the
 * globals gx and gy, so a shader must call sobel or edge before reading them. This filter derives
 * its sampling step from the bitmap's size at construction, not from texelWidth and texelHeight,
 * and sets it with lineStrength and colored on every draw.
 */
package com.ralvotra.photopencilsketchfree.gles.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

// Pencil sketch: dark lines where the picture has edges, on white paper or over its colours.
public class SketchFilter extends ImageFilter {

	// Shared head of the edge shaders: px reads a neighbour d * (x, y) away, sobel sets the
	// per-channel gradients gx and gy, edge returns the Sobel magnitude of the luminance.
	static final String EDGE_FUNCTIONS = ""
			+ "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "const vec3 W = vec3(0.299, 0.587, 0.114);\n"
			+ "vec3 gx, gy;\n"
			+ "vec3 px(vec2 d, float x, float y) {\n"
			+ "    return texture2D(inputImageTexture, textureCoordinate + d * vec2(x, y)).rgb;\n"
			+ "}\n"
			+ "void sobel(vec2 d) {\n"
			+ "    vec3 tl = px(d, -1.0, -1.0), tr = px(d, 1.0, -1.0);\n"
			+ "    vec3 bl = px(d, -1.0, 1.0), br = px(d, 1.0, 1.0);\n"
			+ "    gx = tr + br - tl - bl + 2.0 * (px(d, 1.0, 0.0) - px(d, -1.0, 0.0));\n"
			+ "    gy = bl + br - tl - tr + 2.0 * (px(d, 0.0, 1.0) - px(d, 0.0, -1.0));\n"
			+ "}\n"
			+ "float edge(vec2 d) {\n"
			+ "    sobel(d);\n"
			+ "    return length(vec2(dot(gx, W), dot(gy, W)));\n"
			+ "}\n";

	/**
	 * A full black-to-white step has edge 4, so any lineStrength of 0.25 or more draws it black;
	 * an edge of 0.2 at the default 1.5 leaves v at 0.7.
	 */
	private static final String FRAGMENT_SHADER = EDGE_FUNCTIONS
			+ "uniform vec2 stepSize;\n"
			+ "uniform float lineStrength;\n"
			+ "uniform float colored;\n"
			+ "void main() {\n"
			+ "    vec3 c = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
			+ "    float v = clamp(1.0 - edge(stepSize) * lineStrength, 0.0, 1.0);\n"
			+ "    gl_FragColor = vec4(mix(vec3(1.0), c, colored) * v, 1.0);\n"
			+ "}\n";

	private final float stepX;
	private final float stepY;
	private final float colored;
	private float lineStrength;
	private int stepLocation;
	private int lineStrengthLocation;
	private int coloredLocation;

	public SketchFilter(Context context, Bitmap bitmap) {
		this(context, bitmap, false, 1.5f);
	}

	public SketchFilter(Context context, Bitmap bitmap, boolean colored, float lineStrength) {
		super(FRAGMENT_SHADER);
		// One texel in texture coordinates, e.g. 0.00125 for an 800-pixel-wide bitmap; the size is
		// read only here, and a zero width gives Infinity, not an exception.
		stepX = 1f / bitmap.getWidth();
		stepY = 1f / bitmap.getHeight();
		// Stored as exactly 0 or 1 so the shader's mix picks either white paper or the picture's
		// colour.
		this.colored = colored ? 1f : 0f;
		this.lineStrength = lineStrength;
	}

	public void setLineStrength(float lineStrength) {
		this.lineStrength = lineStrength;
	}

	@Override
	public void onInit() {
		super.onInit();
		stepLocation = GLES20.glGetUniformLocation(getProgram(), "stepSize");
		lineStrengthLocation = GLES20.glGetUniformLocation(getProgram(), "lineStrength");
		coloredLocation = GLES20.glGetUniformLocation(getProgram(), "colored");
	}

	@Override
	public void onDraw() {
		super.onDraw();
		setFloatVec2(stepLocation, stepX, stepY);
		setFloat(lineStrengthLocation, lineStrength);
		setFloat(coloredLocation, colored);
	}
}
