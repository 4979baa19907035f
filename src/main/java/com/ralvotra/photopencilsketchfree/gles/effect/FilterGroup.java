/*
 * Chains filters. For n filters, n − 1 framebuffer textures are made at the output size, and pass
 * i writes texture i, which pass i + 1 reads. The group's own program is never built: init and
 * isInitialized track the framebuffers instead. Filters must be added before the framebuffers are
 * created, since their count is fixed then.
 */
package com.ralvotra.photopencilsketchfree.gles.effect;

import android.opengl.GLES20;

import com.ralvotra.photopencilsketchfree.gles.FilterRenderer;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws its filters in the order they were added, each into an offscreen framebuffer texture that
 * the next one reads, over the whole output; the last draws into the framebuffer and viewport that
 * are set when the group is drawn.
 */
public class FilterGroup extends ImageFilter {

	/**
	 * Kept in pass order; getFilters returns this same list.
	 */
	private final List<ImageFilter> filters = new ArrayList<ImageFilter>();
	private int[] framebuffers;
	private int[] framebufferTextures;

	public void addFilter(ImageFilter filter) {
		filters.add(filter);
	}

	public List<ImageFilter> getFilters() {
		return filters;
	}

	@Override
	public void init() {
		for (ImageFilter filter : filters) {
			filter.init();
		}
		createFramebuffers();
	}

	@Override
	public boolean isInitialized() {
		// The group has no program of its own, so being set up means the framebuffers exist.
		return framebuffers != null;
	}

	@Override
	public void onOutputSizeChanged(int width, int height) {
		// The stored size sets the intermediate viewports; each child also gets it for its texel
		// uniforms.
		super.onOutputSizeChanged(width, height);
		for (ImageFilter filter : filters) {
			filter.onOutputSizeChanged(width, height);
		}
		// Framebuffers are rebuilt only once init has run in a GL context. When the size changes,
		// the old textures are freed and reallocated at the new size.
		if (isInitialized()) {
			destroyFramebuffers();
			createFramebuffers();
		}
	}

	@Override
	public void draw(int textureId, FloatBuffer vertices, FloatBuffer textureCoordinates) {
		int[] target = new int[1];
		// The caller's framebuffer binding and viewport are saved so the last pass draws where the
		// caller intended, such as a centred on-screen viewport or a pbuffer.
		GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, target, 0);
		int[] viewport = new int[4];
		GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
		int texture = textureId;
		FloatBuffer coordinates = textureCoordinates;
		int last = filters.size() - 1;
		// An empty group has last = -1 and draws nothing; a single filter draws straight to the
		// caller's target.
		for (int i = 0; i <= last; i++) {
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, i < last ? framebuffers[i] : target[0]);
			if (i < last) {
				// Intermediate passes fill their whole texture and are cleared first, so earlier
				// content never shows through.
				GLES20.glViewport(0, 0, getOutputWidth(), getOutputHeight());
				GLES20.glClearColor(0, 0, 0, 0);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			} else {
				GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
			}
			filters.get(i).draw(texture, vertices, coordinates);
			if (i < last) {
				texture = framebufferTextures[i];
				// A framebuffer holds its rows bottom-up, so it is read with unflipped coordinates.
				coordinates = FilterRenderer.FRAMEBUFFER_TEXTURE_COORDINATES;
			}
		}
	}

	@Override
	public void destroy() {
		// Framebuffers are freed before the children, and a later init recreates both.
		destroyFramebuffers();
		for (ImageFilter filter : filters) {
			filter.destroy();
		}
	}

	private void createFramebuffers() {
		// Three filters need two framebuffers; zero or one need none.
		int count = Math.max(filters.size() - 1, 0);
		framebuffers = new int[count];
		framebufferTextures = new int[count];
		// Without an output size the arrays stay zero-filled, so isInitialized is already true.
		// The later onOutputSizeChanged then deletes these zero ids and allocates real storage.
		if (count == 0 || getOutputWidth() <= 0 || getOutputHeight() <= 0) {
			return;
		}
		GLES20.glGenFramebuffers(count, framebuffers, 0);
		GLES20.glGenTextures(count, framebufferTextures, 0);
		for (int i = 0; i < count; i++) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, framebufferTextures[i]);
			// Passing null allocates empty storage of the output size for the pass to draw into.
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, getOutputWidth(),
					getOutputHeight(), 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
			FilterRenderer.setTextureParameters();
			GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
			GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
					GLES20.GL_TEXTURE_2D, framebufferTextures[i], 0);
		}
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		// Leaves the default framebuffer bound; draw rebinds per pass.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}

	private void destroyFramebuffers() {
		if (framebuffers != null) {
			GLES20.glDeleteTextures(framebufferTextures.length, framebufferTextures, 0);
			GLES20.glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
			framebuffers = null;
			framebufferTextures = null;
		}
	}
}
