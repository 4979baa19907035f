/*
 * Android's array-plus-offset arguments are cut down to plain arrays or native addresses for
 * LWJGL, results are copied back at the caller's offset, and glReadPixels also reorders the bytes
 * it returns.
 */
package com.ralvotra.photopencilsketchfree.device;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.lwjgl.opengles.GLES20;
import org.lwjgl.system.MemoryUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Stands in for the phone's GPU under Robolectric (listed in robolectric.properties, for the tests
 * and the Device runner): each GLES20 call that the app makes, handed on to Mesa's OpenGL ES
 * through LWJGL, in the context that ShadowEGL14 made current.
 */
@Implements(android.opengl.GLES20.class)
public class ShadowGLES20 {

	private static Boolean bgraBitmaps;

	@Implementation
	protected static void glActiveTexture(int texture) {
		GLES20.glActiveTexture(texture);
	}

	@Implementation
	protected static void glAttachShader(int program, int shader) {
		GLES20.glAttachShader(program, shader);
	}

	@Implementation
	protected static void glBindFramebuffer(int target, int framebuffer) {
		GLES20.glBindFramebuffer(target, framebuffer);
	}

	@Implementation
	protected static void glBindTexture(int target, int texture) {
		GLES20.glBindTexture(target, texture);
	}

	@Implementation
	protected static void glClear(int mask) {
		GLES20.glClear(mask);
	}

	@Implementation
	protected static void glClearColor(float red, float green, float blue, float alpha) {
		GLES20.glClearColor(red, green, blue, alpha);
	}

	@Implementation
	protected static void glCompileShader(int shader) {
		GLES20.glCompileShader(shader);
	}

	@Implementation
	protected static int glCreateProgram() {
		return GLES20.glCreateProgram();
	}

	@Implementation
	protected static int glCreateShader(int type) {
		return GLES20.glCreateShader(type);
	}

	@Implementation
	protected static void glDeleteFramebuffers(int n, int[] framebuffers, int offset) {
		GLES20.glDeleteFramebuffers(Arrays.copyOfRange(framebuffers, offset, offset + n));
	}

	@Implementation
	protected static void glDeleteProgram(int program) {
		GLES20.glDeleteProgram(program);
	}

	@Implementation
	protected static void glDeleteShader(int shader) {
		GLES20.glDeleteShader(shader);
	}

	@Implementation
	protected static void glDeleteTextures(int n, int[] textures, int offset) {
		GLES20.glDeleteTextures(Arrays.copyOfRange(textures, offset, offset + n));
	}

	@Implementation
	protected static void glDisableVertexAttribArray(int index) {
		GLES20.glDisableVertexAttribArray(index);
	}

	@Implementation
	protected static void glDrawArrays(int mode, int first, int count) {
		GLES20.glDrawArrays(mode, first, count);
	}

	@Implementation
	protected static void glEnableVertexAttribArray(int index) {
		GLES20.glEnableVertexAttribArray(index);
	}

	@Implementation
	protected static void glFramebufferTexture2D(int target, int attachment, int textureTarget, int texture,
			int level) {
		GLES20.glFramebufferTexture2D(target, attachment, textureTarget, texture, level);
	}

	@Implementation
	protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
		int[] made = new int[n];
		GLES20.glGenFramebuffers(made);
		System.arraycopy(made, 0, framebuffers, offset, n);
	}

	@Implementation
	protected static void glGenTextures(int n, int[] textures, int offset) {
		int[] made = new int[n];
		GLES20.glGenTextures(made);
		System.arraycopy(made, 0, textures, offset, n);
	}

	@Implementation
	protected static int glGetAttribLocation(int program, String name) {
		return GLES20.glGetAttribLocation(program, name);
	}

	@Implementation
	protected static void glGetIntegerv(int name, int[] values, int offset) {
		// Every entry from offset to the end of values is overwritten, so entries past those the
		// query sets become 0, where Android's GLES20 leaves them as they were.
		int[] got = new int[values.length - offset];
		GLES20.glGetIntegerv(name, got);
		System.arraycopy(got, 0, values, offset, got.length);
	}

	@Implementation
	protected static String glGetProgramInfoLog(int program) {
		return GLES20.glGetProgramInfoLog(program);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int name, int[] values, int offset) {
		values[offset] = GLES20.glGetProgrami(program, name);
	}

	@Implementation
	protected static String glGetShaderInfoLog(int shader) {
		return GLES20.glGetShaderInfoLog(shader);
	}

	@Implementation
	protected static void glGetShaderiv(int shader, int name, int[] values, int offset) {
		values[offset] = GLES20.glGetShaderi(shader, name);
	}

	@Implementation
	protected static int glGetUniformLocation(int program, String name) {
		return GLES20.glGetUniformLocation(program, name);
	}

	@Implementation
	protected static void glLinkProgram(int program) {
		GLES20.glLinkProgram(program);
	}

	/**
	 * GL gives RGBA bytes, which a phone's Bitmap memory holds as they are. Where the host's Bitmap
	 * memory is BGRA, as Robolectric's native graphics is on a desktop, red and blue are swapped
	 * so that the app's copyPixelsFromBuffer shows the colours a phone shows.
	 */
	@Implementation
	protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
		// The buffer's native address is handed on, so pixels must be a direct buffer, where
		// Android's GLES20 also takes array-backed ones; the swap below assumes a ByteBuffer with
		// four bytes per pixel.
		GLES20.nglReadPixels(x, y, width, height, format, type, MemoryUtil.memAddress(pixels));
		if (format == GLES20.GL_RGBA && bgraBitmaps()) {
			ByteBuffer bytes = (ByteBuffer) pixels;
			for (int i = bytes.position(); i < bytes.position() + width * height * 4; i += 4) {
				byte red = bytes.get(i);
				bytes.put(i, bytes.get(i + 2));
				bytes.put(i + 2, red);
			}
		}
	}

	private static synchronized boolean bgraBitmaps() {
		if (bgraBitmaps == null) {
			Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
			probe.eraseColor(Color.RED);
			ByteBuffer memory = ByteBuffer.allocate(4);
			probe.copyPixelsToBuffer(memory);
			// Opaque red stored as RGBA starts with byte 0xFF, but stored as BGRA it starts with
			// blue's 0, so a first byte of 0 means swap; the answer is kept for the rest of the
			// process.
			bgraBitmaps = memory.get(0) == 0;
		}
		return bgraBitmaps;
	}

	@Implementation
	protected static void glShaderSource(int shader, String source) {
		GLES20.glShaderSource(shader, source);
	}

	@Implementation
	protected static void glTexImage2D(int target, int level, int internalFormat, int width, int height, int border,
			int format, int type, Buffer pixels) {
		GLES20.nglTexImage2D(target, level, internalFormat, width, height, border, format, type,
				pixels == null ? 0 : MemoryUtil.memAddress(pixels));
	}

	@Implementation
	protected static void glTexParameteri(int target, int name, int value) {
		GLES20.glTexParameteri(target, name, value);
	}

	@Implementation
	protected static void glUniform1f(int location, float x) {
		GLES20.glUniform1f(location, x);
	}

	@Implementation
	protected static void glUniform1fv(int location, int count, float[] values, int offset) {
		GLES20.glUniform1fv(location, Arrays.copyOfRange(values, offset, offset + count));
	}

	@Implementation
	protected static void glUniform1i(int location, int x) {
		GLES20.glUniform1i(location, x);
	}

	@Implementation
	protected static void glUniform2f(int location, float x, float y) {
		GLES20.glUniform2f(location, x, y);
	}

	@Implementation
	protected static void glUniformMatrix3fv(int location, int count, boolean transpose, float[] values, int offset) {
		GLES20.glUniformMatrix3fv(location, transpose, Arrays.copyOfRange(values, offset, offset + 9 * count));
	}

	@Implementation
	protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] values, int offset) {
		GLES20.glUniformMatrix4fv(location, transpose, Arrays.copyOfRange(values, offset, offset + 16 * count));
	}

	@Implementation
	protected static void glUseProgram(int program) {
		GLES20.glUseProgram(program);
	}

	/** The app's arrays stay in client memory, as ES 2.0 allows, until its draw call. */
	@Implementation
	protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride,
			Buffer pointer) {
		GLES20.nglVertexAttribPointer(index, size, type, normalized, stride, MemoryUtil.memAddress(pointer));
	}

	@Implementation
	protected static void glViewport(int x, int y, int width, int height) {
		GLES20.glViewport(x, y, width, height);
	}
}
