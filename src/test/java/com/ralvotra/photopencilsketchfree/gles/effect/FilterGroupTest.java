/*
 * Tests that FilterGroup keeps its filters in insertion order and that FilterRenderer renders a
 * group offscreen at the input's size. A letterboxed on-screen frame must also match the offscreen
 * render pixel for pixel inside the picture and be transparent outside it.
 */
package com.ralvotra.photopencilsketchfree.gles.effect;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ralvotra.photopencilsketchfree.Fixtures;
import com.ralvotra.photopencilsketchfree.device.Device;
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
		// getFilters returns the filters in the order they were added.
		assertEquals(Arrays.asList(first, second, third), group.getFilters());

		FilterRenderer renderer = new FilterRenderer(RuntimeEnvironment.getApplication());
		renderer.setFilter(group);
		// renderToBitmap returns a bitmap of the input's 30x20 size. Afterwards neither the group
		// nor its first filter reports being initialized.
		Bitmap rendered = renderer.renderToBitmap(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888));
		assertEquals(30, rendered.getWidth());
		assertEquals(20, rendered.getHeight());
		assertFalse(first.isInitialized() || group.isInitialized());
	}

	/** On a surface wider than the picture, the view letterboxes it; the group's passes must not. */
	@Test
	public void letterboxedGroupDrawsAsOffscreen() {
		Bitmap picture = Fixtures.picture(40, 30);
		FilterRenderer renderer = new FilterRenderer(RuntimeEnvironment.getApplication());
		renderer.setImage(picture);
		renderer.setFilter(new SmoothToonFilter());
		Bitmap offscreen = renderer.renderToBitmap(picture);
		// On an 80x30 surface the 40x30 picture fits the height and is centred: (80 - 40) / 2 =
		// 20, so columns 20 to 59 hold it and the rest stay transparent.
		Bitmap shown = Device.drawFrame(renderer, 80, 30);
		for (int y = 0; y < 30; y++) {
			for (int x = 0; x < 80; x++) {
				int pixel = shown.getPixel(x, y);
				if (x < 20 || x >= 60) {
					assertEquals(0, Color.alpha(pixel));
				} else {
					// Surface column x maps to picture column x - 20.
					int expected = offscreen.getPixel(x - 20, y);
					String at = x + "," + y + ": " + Integer.toHexString(pixel) + " " + Integer.toHexString(expected);
					// Each colour channel may differ by up to 3 between the on-screen pass and the
					// offscreen one.
					assertEquals(at, Color.red(expected), Color.red(pixel), 3);
					assertEquals(at, Color.green(expected), Color.green(pixel), 3);
					assertEquals(at, Color.blue(expected), Color.blue(pixel), 3);
				}
			}
		}
	}
}
