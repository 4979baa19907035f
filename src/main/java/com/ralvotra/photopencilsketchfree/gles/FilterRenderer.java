package com.ralvotra.photopencilsketchfree.gles;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import com.ralvotra.photopencilsketchfree.gles.effect.ImageFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a picture through an ImageFilter: on screen as the Renderer of a MyGLESView, and offscreen
 * into a new Bitmap through renderToBitmap.
 */
public class FilterRenderer implements GLSurfaceView.Renderer {

	/**
	 * Clip-space corners in strip order bottom-left, bottom-right, top-left, top-right; both
	 * texture coordinate buffers list the same corners in that order.
	 */
	public static final FloatBuffer VERTICES = floatBuffer(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
	/** Texture coordinates of a picture uploaded from a Bitmap, whose first row is its top. */
	public static final FloatBuffer BITMAP_TEXTURE_COORDINATES = floatBuffer(0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f);
	/** Texture coordinates of a framebuffer texture, whose first row is the bottom. */
	public static final FloatBuffer FRAMEBUFFER_TEXTURE_COORDINATES = floatBuffer(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);

	private GLSurfaceView view;
	private Bitmap image;
	private ImageFilter filter = new ImageFilter();
	/**
	 * The filter initialised in the surface's context; read and written only in the Renderer
	 * callbacks on the GL thread.
	 */
	private ImageFilter drawnFilter;
	private boolean imageChanged;
	private int imageTexture;
	private int surfaceWidth;
	private int surfaceHeight;
	/**
	 * 0 makes the next frame call onOutputSizeChanged; reset after a new texture, filter or
	 * context.
	 */
	private int outputWidth;
	private int outputHeight;

	public FilterRenderer(Context context) {
	}

	void setView(GLSurfaceView view) {
		this.view = view;
	}

	synchronized Bitmap getImage() {
		return image;
	}

	public synchronized void setImage(Bitmap image) {
		this.image = image;
		imageChanged = true;
		requestRender();
	}

	public synchronized void setFilter(ImageFilter filter) {
		this.filter = filter;
		requestRender();
	}

	private void requestRender() {
		if (view != null) {
			view.requestRender();
		}
	}

	/**
	 * Renders the bitmap through the current filter in an offscreen EGL14 context of its own, made
	 * and freed in this call, and returns the result as a new Bitmap of the same size.
	 */
	public Bitmap renderToBitmap(final Bitmap bitmap) {
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		final ImageFilter renderFilter;
		// Taken under the lock, then drawn without it, so setFilter is not blocked during the
		// offscreen render.
		synchronized (this) {
			renderFilter = filter;
		}
		return renderOffscreen(width, height, new Runnable() {
			@Override
			public void run() {
				int texture = loadTexture(bitmap);
				renderFilter.init();
				renderFilter.onOutputSizeChanged(width, height);
				GLES20.glViewport(0, 0, width, height);
				GLES20.glClearColor(0, 0, 0, 0);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
				// Drawn upright in GL terms, bottom row first; renderOffscreen flips the rows into
				// Bitmap order.
				renderFilter.draw(texture, VERTICES, BITMAP_TEXTURE_COORDINATES);
				renderFilter.destroy();
				GLES20.glDeleteTextures(1, new int[] {texture}, 0);
			}
		});
	}

	/**
	 * Runs the drawing in an offscreen EGL14 context of its own on a pbuffer of the given size, made
	 * and freed in this call, restores the context that was current, and returns what was drawn.
	 */
	public static Bitmap renderOffscreen(int width, int height, Runnable drawing) {
		// Saved so a thread that already had a context current gets it back afterwards.
		EGLDisplay previousDisplay = EGL14.eglGetCurrentDisplay();
		EGLContext previousContext = EGL14.eglGetCurrentContext();
		EGLSurface previousDraw = EGL14.eglGetCurrentSurface(EGL14.EGL_DRAW);
		EGLSurface previousRead = EGL14.eglGetCurrentSurface(EGL14.EGL_READ);

		EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
		int[] version = new int[2];
		EGL14.eglInitialize(display, version, 0, version, 1);
		// 8-bit RGBA matches the 4 bytes per pixel that glReadPixels and the ARGB_8888 copy below
		// expect.
		int[] configAttributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
				EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
				EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
		EGLConfig[] configs = new EGLConfig[1];
		int[] configCount = new int[1];
		EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, configCount, 0);
		EGLContext eglContext = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
				new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
		EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
				new int[] {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
		EGL14.eglMakeCurrent(display, surface, surface, eglContext);

		ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
		try {
			drawing.run();
			GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
		} finally {
			// With no context before, the thread is left with none rather than with the one freed
			// below.
			if (previousContext.equals(EGL14.EGL_NO_CONTEXT)) {
				EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
			} else {
				EGL14.eglMakeCurrent(previousDisplay, previousDraw, previousRead, previousContext);
			}
			EGL14.eglDestroySurface(display, surface);
			EGL14.eglDestroyContext(display, eglContext);
		}

		// GL rows run bottom-up: the last row read is the picture's top.
		ByteBuffer flipped = ByteBuffer.allocate(width * height * 4);
		byte[] row = new byte[width * 4];
		for (int y = height - 1; y >= 0; y--) {
			pixels.position(y * row.length);
			pixels.get(row);
			flipped.put(row);
		}
		flipped.rewind();
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.copyPixelsFromBuffer(flipped);
		return result;
	}

	@Override
	public void onSurfaceCreated(GL10 unused, javax.microedition.khronos.egl.EGLConfig config) {
		// A new context holds none of the old textures or programs.
		synchronized (this) {
			// A picture already set is uploaded again on the next frame.
			imageChanged = image != null;
		}
		// Old ids are dropped, not deleted; they belonged to the lost context.
		imageTexture = 0;
		// null makes the next frame init the current filter here.
		drawnFilter = null;
		outputWidth = 0;
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		surfaceWidth = width;
		surfaceHeight = height;
	}

	@Override
	public void onDrawFrame(GL10 unused) {
		// The window surface; the clear leaves the bars around the picture transparent black.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glClearColor(0, 0, 0, 0);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		Bitmap picture;
		ImageFilter current;
		synchronized (this) {
			// Consumes the change flag, so a picture is uploaded once per setImage.
			picture = imageChanged ? image : null;
			imageChanged = false;
			current = filter;
		}
		if (picture != null) {
			if (imageTexture != 0) {
				GLES20.glDeleteTextures(1, new int[] {imageTexture}, 0);
			}
			imageTexture = loadTexture(picture);
			outputWidth = 0;
		}
		if (current != drawnFilter) {
			if (drawnFilter != null) {
				drawnFilter.destroy();
			}
			drawnFilter = current;
			current.init();
			outputWidth = 0;
		}
		// If setImage ran after the upload above, imageChanged is set again and the next frame
		// uploads the newer picture.
		Bitmap shown = getImage();
		if (imageTexture == 0 || shown == null || surfaceWidth == 0 || surfaceHeight == 0) {
			return;
		}
		// The picture keeps its aspect ratio, centred in the surface.
		float scale = Math.min((float) surfaceWidth / shown.getWidth(), (float) surfaceHeight / shown.getHeight());
		// Surface 1080x1920, picture 4000x3000: scale 0.27, drawn 1080x810 at y offset 555.
		int width = Math.round(shown.getWidth() * scale);
		int height = Math.round(shown.getHeight() * scale);
		// Only on a change, since a FilterGroup rebuilds its framebuffers on every call.
		if (width != outputWidth || height != outputHeight) {
			outputWidth = width;
			outputHeight = height;
			current.onOutputSizeChanged(width, height);
		}
		GLES20.glViewport((surfaceWidth - width) / 2, (surfaceHeight - height) / 2, width, height);
		current.draw(imageTexture, VERTICES, BITMAP_TEXTURE_COORDINATES);
	}

	/**
	 * Uploads the bitmap as a new texture and returns its id.
	 */
	public static int loadTexture(Bitmap bitmap) {
		// Needs a current GL context; leaves texture 0 bound.
		int[] texture = new int[1];
		GLES20.glGenTextures(1, texture, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
		setTextureParameters();
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		return texture[0];
	}

	/**
	 * Linear sampling clamped at the edges, for the bound texture.
	 */
	public static void setTextureParameters() {
		// OpenGL ES 2.0 samples non-power-of-two textures only with clamped wrapping and no
		// mipmaps, which these settings give.
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
	}

	private static FloatBuffer floatBuffer(float... values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder())
				.asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}
}
