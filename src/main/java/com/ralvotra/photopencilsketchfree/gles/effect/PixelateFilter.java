/*
 * Snaps each texture coordinate to the centre of its pixelSize-texel cell and samples there. A
 * pixelSize below 1, including the default 0, or a zero texel size leaves the picture unchanged.
 * The field is set on every draw from the location fetched in onInit.
 */
package com.ralvotra.photopencilsketchfree.gles.effect;

import android.opengl.GLES20;

// Mosaic: square blocks pixelSize pixels wide, each showing the colour at its centre.
public class PixelateFilter extends ImageFilter {

	/**
	 * Example: pixelSize 8 on a 64-texel-wide image gives cell 0.125, so u 0.3 reads at 0.3125,
	 * the centre of pixels 16 to 23.
	 */
	private static final String FRAGMENT_SHADER = ""
			+ "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform float texelWidth;\n"
			+ "uniform float texelHeight;\n"
			+ "uniform float pixelSize;\n"
			+ "void main() {\n"
			+ "    vec2 uv = textureCoordinate;\n"
			+ "    vec2 cell = pixelSize * vec2(texelWidth, texelHeight);\n"
			+ "    if (pixelSize >= 1.0 && cell.x > 0.0 && cell.y > 0.0) {\n"
			+ "        uv = (floor(uv / cell) + 0.5) * cell;\n"
			+ "    }\n"
			+ "    gl_FragColor = texture2D(inputImageTexture, uv);\n"
			+ "}\n";

	private float pixelSize;
	private int pixelSizeLocation;

	public PixelateFilter() {
		super(FRAGMENT_SHADER);
	}

	public void setPixelSize(float pixelSize) {
		this.pixelSize = pixelSize;
	}

	@Override
	public void onInit() {
		super.onInit();
		pixelSizeLocation = GLES20.glGetUniformLocation(getProgram(), "pixelSize");
	}

	@Override
	public void onDraw() {
		super.onDraw();
		setFloat(pixelSizeLocation, pixelSize);
	}
}
