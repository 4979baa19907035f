package com.ralvotra.photopencilsketchfree.device;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import org.lwjgl.opengles.GLES20;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the phone's GPU under Robolectric (listed in robolectric.properties): uploads a
 * Bitmap to Mesa through LWJGL as RGBA bytes, first row first, as a phone's driver takes it.
 */
@Implements(GLUtils.class)
public class ShadowGLUtils {

	@Implementation
	protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// An ARGB colour becomes the little-endian int whose bytes are R, G, B, A.
		for (int i = 0; i < pixels.length; i++) {
			int argb = pixels[i];
			pixels[i] = argb & 0xFF00FF00 | (argb >> 16) & 0xFF | (argb & 0xFF) << 16;
		}
		// Always GL_RGBA; a phone's follows the bitmap's config.
		GLES20.glTexImage2D(target, level, GLES20.GL_RGBA, width, height, border, GLES20.GL_RGBA,
				GLES20.GL_UNSIGNED_BYTE, pixels);
	}
}
