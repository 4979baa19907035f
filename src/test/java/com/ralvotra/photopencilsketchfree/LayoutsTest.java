/*
 * Lays out MyForAdLayout and MySketchLayout with plain child views in an exact 400x800 box, then
 * checks the measured sizes and the bounds each layout gives its children.
 */
package com.ralvotra.photopencilsketchfree;

import android.graphics.Rect;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

	private static View child(ViewGroup parent, int width, int height) {
		View child = new View(RuntimeEnvironment.getApplication());
		parent.addView(child, new LayoutParams(width, height));
		return child;
	}

	private static void place(ViewGroup layout) {
		// Exact specs, and layout at the origin, make every expected Rect below absolute pixels
		// within 400x800.
		layout.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		layout.layout(0, 0, 400, 800);
	}

	private static void assertBounds(Rect expected, View view) {
		assertEquals(expected, new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
	}

	@Test
	public void adLayoutPinsTheAdBelowTheContent() {
		MyForAdLayout layout = new MyForAdLayout(RuntimeEnvironment.getApplication(), null);
		View content = child(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		View ad = child(layout, 300, 50);
		place(layout);
		// The ad child is 50 tall, so the full-size content gets 800 - 50 = 750. The ad is pinned
		// at y 750 to 800 and keeps its own 300 width at the left.
		assertEquals(750, content.getMeasuredHeight());
		assertBounds(new Rect(0, 750, 300, 800), ad);
		assertBounds(new Rect(0, 0, 400, 750), content);
	}

	@Test
	public void sketchLayoutPlacesFourChildren() {
		MySketchLayout layout = new MySketchLayout(RuntimeEnvironment.getApplication());
		View unused = child(layout, 100, 100);
		View picture = child(layout, 200, LayoutParams.MATCH_PARENT);
		View bar = child(layout, LayoutParams.MATCH_PARENT, 100);
		View strip = child(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		place(layout);
		// With four children the first is measured to zero width, so only the other three take
		// space.
		assertEquals(0, unused.getMeasuredWidth());
		// The 200-wide picture is centred: (400 - 200) / 2 = 100 to 300, starting 16 pixels down.
		assertBounds(new Rect(100, 16, 300, 416), picture);
		// The bar spans the full width at its requested 100 height, and the strip below it takes
		// the last 200 pixels.
		assertBounds(new Rect(0, 476, 400, 576), bar);
		assertBounds(new Rect(0, 600, 400, 800), strip);
	}

	@Test
	public void sketchLayoutPlacesThreeChildren() {
		MySketchLayout layout = new MySketchLayout(RuntimeEnvironment.getApplication());
		View icon = child(layout, 100, LayoutParams.MATCH_PARENT);
		View text = child(layout, 200, 50);
		View buttons = child(layout, LayoutParams.MATCH_PARENT, 100);
		place(layout);
		// With three children the icon is centred: (400 - 100) / 2 = 150 to 250, with its height
		// set by the layout rather than MATCH_PARENT.
		assertBounds(new Rect(150, 16, 250, 196), icon);
		assertBounds(new Rect(0, 352, 400, 402), text);
		// MATCH_PARENT is narrowed to 320, and the buttons are centred at (400 - 320) / 2 = 40 to
		// 360.
		assertEquals(320, buttons.getMeasuredWidth());
		assertBounds(new Rect(40, 448, 360, 608), buttons);
	}
}
