package com.ralvotra.photopencilsketchfree.gles.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.ralvotra.photopencilsketchfree.gles.FilterRenderer;
import com.ralvotra.photopencilsketchfree.gles.effect.ImageFilter;

/**
 * A filter with a second input: the second bitmap, uploaded as a texture that the fragment shader
 * samples as inputImageTexture2 at textureCoordinate2, upright whatever the first input's source.
 */
public class GlFilter extends ImageFilter {

	/**
	 * Both coordinate sets pass through unchanged. The second comes from its own attribute, so it
	 * can differ from the first input's orientation.
	 */
	public static final String TWO_INPUT_VERTEX_SHADER = ""
			+ "attribute vec4 position;\n"
			+ "attribute vec4 inputTextureCoordinate;\n"
			+ "attribute vec4 inputTextureCoordinate2;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "varying vec2 textureCoordinate2;\n"
			+ "void main() {\n"
			+ "    gl_Position = position;\n"
			+ "    textureCoordinate = inputTextureCoordinate.xy;\n"
			+ "    textureCoordinate2 = inputTextureCoordinate2.xy;\n"
			+ "}\n";

	private Bitmap secondBitmap;
	private boolean secondBitmapChanged;
	private int secondTexture;
	private int secondCoordinateLocation;
	private int secondTextureLocation;

	public GlFilter(String fragmentShader) {
		super(TWO_INPUT_VERTEX_SHADER, fragmentShader);
	}

	/**
	 * Only flags the change; the upload happens on the next onDraw on the GL thread. Null removes
	 * the second texture on that draw.
	 */
	public void setSecondBitmap(Bitmap bitmap) {
		secondBitmap = bitmap;
		secondBitmapChanged = true;
	}

	@Override
	public void onInit() {
		super.onInit();
		secondCoordinateLocation = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
		secondTextureLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
		// A freshly initialised program has no second texture yet, so the bitmap is uploaded again
		// on its first draw.
		secondBitmapChanged = true;
	}

	@Override
	public void onDraw() {
		super.onDraw();
		// Unit 1 is active for the upload, which ends by unbinding: unit 0 keeps the picture.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
		if (secondBitmapChanged) {
			deleteSecondTexture();
			if (secondBitmap != null) {
				secondTexture = FilterRenderer.loadTexture(secondBitmap);
			}
			secondBitmapChanged = false;
		}
		// The shared buffer is rewound before use, because glVertexAttribPointer reads from its
		// current position.
		FilterRenderer.BITMAP_TEXTURE_COORDINATES.position(0);
		// Bitmap coordinates rather than the first input's, which is what keeps the second input
		// upright.
		GLES20.glVertexAttribPointer(secondCoordinateLocation, 2, GLES20.GL_FLOAT, false, 0,
				FilterRenderer.BITMAP_TEXTURE_COORDINATES);
		GLES20.glEnableVertexAttribArray(secondCoordinateLocation);
		// Without a second bitmap the shader reads unit 1 unbound, which samples as black.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTexture);
		// The sampler must name unit 1, the unit the second texture was bound on.
		GLES20.glUniform1i(secondTextureLocation, 1);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		deleteSecondTexture();
	}

	private void deleteSecondTexture() {
		// A value of 0 means no texture, so repeated calls and a destroy without any upload do
		// nothing.
		if (secondTexture != 0) {
			GLES20.glDeleteTextures(1, new int[] {secondTexture}, 0);
			secondTexture = 0;
		}
	}
}
