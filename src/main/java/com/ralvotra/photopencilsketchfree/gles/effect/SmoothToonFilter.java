package com.ralvotra.photopencilsketchfree.gles.effect;

// Smooth cartoon: a light blur to calm noise and texture, then the toon pass.
public class SmoothToonFilter extends FilterGroup {

	public SmoothToonFilter() {
		addFilter(new BoxBlurFilter(0.5f));
		ToonFilter toon = new ToonFilter();
		// A value of 1.5 draws outlines from an edge of 0.15 upward, against 0.225 for the
		// default.
		toon.setThreshold(1.5f);
		addFilter(toon);
	}
}
