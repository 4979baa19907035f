package com.ralvotra.photopencilsketchfree.gles.effect;

import android.opengl.GLES20;

// Colour remix: each output channel is a row of the matrix applied to rgba, blended by intensity.
public class ColorMatrixFilter extends ImageFilter {

	private static final String FRAGMENT_SHADER = ""
			+ "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform mat4 colorMatrix;\n"
			+ "uniform float intensity;\n"
			+ "void main() {\n"
			+ "    vec4 c = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    gl_FragColor = mix(c, c * colorMatrix, intensity);\n"
			+ "}\n";

	private final float intensity;
	private float[] colorMatrix;
	private int intensityLocation;
	private int colorMatrixLocation;

	/**
	 * colorMatrix holds 16 floats, row i giving output channel i, the fourth row alpha. intensity
	 * 0 keeps the picture, 1 gives the full remix; it is fixed here.
	 */
	public ColorMatrixFilter(float intensity, float[] colorMatrix) {
		super(FRAGMENT_SHADER);
		this.intensity = intensity;
		this.colorMatrix = colorMatrix;
	}

	public void setColorMatrix(float[] colorMatrix) {
		// The array is kept, not copied; its values upload at the next draw.
		this.colorMatrix = colorMatrix;
	}

	@Override
	public void onInit() {
		super.onInit();
		intensityLocation = GLES20.glGetUniformLocation(getProgram(), "intensity");
		colorMatrixLocation = GLES20.glGetUniformLocation(getProgram(), "colorMatrix");
	}

	@Override
	public void onDraw() {
		super.onDraw();
		setFloat(intensityLocation, intensity);
		// Uploaded untransposed, the rows become GLSL columns, so c * colorMatrix takes row i
		// for channel i.
		setUniformMatrix4f(colorMatrixLocation, colorMatrix);
	}
}
