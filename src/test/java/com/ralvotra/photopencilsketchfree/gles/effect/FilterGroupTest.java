package com.ralvotra.photopencilsketchfree.gles.effect;

import android.graphics.Bitmap;

import com.ralvotra.photopencilsketchfree.gles.FilterRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FilterGroupTest {

	@Test
	public void groupKeepsItsOrderAndRendersABitmapOfTheInputSize() {
		FilterGroup group = new FilterGroup();
		ImageFilter first = new InvertFilter();
		ImageFilter second = new BoxBlurFilter();
		ImageFilter third = new GrayscaleFilter();
		group.addFilter(first);
		group.addFilter(second);
		group.addFilter(third);
		assertEquals(Arrays.asList(first, second, third), group.getFilters());

		FilterRenderer renderer = new FilterRenderer(RuntimeEnvironment.getApplication());
		renderer.setFilter(group);
		Bitmap rendered = renderer.renderToBitmap(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
		assertEquals(30, rendered.getWidth());
		assertEquals(20, rendered.getHeight());
		assertFalse(first.isInitialized() || group.isInitialized());
	}
}
