package com.ralvotra.photopencilsketchfree.gles;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.ralvotra.photopencilsketchfree.gles.effect.ImageFilter;

/**
 * Shows the picture through its filter with OpenGL ES 2.0, rendering only when asked. Once a
 * picture is set, the view takes its aspect ratio within the space it is given.
 */
public class MyGLESView extends GLSurfaceView {

	private final FilterRenderer renderer;

	public MyGLESView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Must come before setRenderer, and setRenderMode after it, as GLSurfaceView requires.
		setEGLContextClientVersion(2);
		renderer = new FilterRenderer(context);
		renderer.setView(this);
		setRenderer(renderer);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	public FilterRenderer getGPUImage() {
		return renderer;
	}

	public void setFilter(ImageFilter filter) {
		renderer.setFilter(filter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Bitmap image = renderer.getImage();
		if (image == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Compares aspect ratios by cross-multiplying in long to avoid int overflow. Space
		// 1000x1000, picture 4000x3000: height becomes 1000 * 3000 / 4000 = 750.
		if ((long) width * image.getHeight() > (long) height * image.getWidth()) {
			width = height * image.getWidth() / image.getHeight();
		} else {
			height = width * image.getHeight() / image.getWidth();
		}
		setMeasuredDimension(width, height);
	}
}
