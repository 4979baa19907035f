/*
 * Robolectric tests of the home screen. The Gallery and Camera buttons both start SketchActivity,
 * and only the camera intent sets FROM_CAMERA. The rate prompt appears from the second launch,
 * closes on "Remind me later", and opens the store page when rated; after rating it stays hidden,
 * and rating still closes the dialog when no store activity resolves. The ads activity starts
 * without finishing.
 */
package com.ralvotra.photopencilsketchfree;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralvotra.photopencilsketchfree.ads.MyAdsActivity;
import com.ralvotra.photopencilsketchfree.imaging.EffectHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * Each call builds a fresh HomeActivity, but the app's shared preferences persist between
	 * calls within one test. The rate-prompt test relies on that to count launches.
	 */
	private static HomeActivity launch() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Gives null both when no dialog was ever shown and when the latest one was dismissed, so
		// assertNull means no prompt is up.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	private static Button button(Dialog dialog, int index) {
		ViewGroup content = dialog.findViewById(android.R.id.content);
		// Assumes the dialog content holds one ViewGroup whose children are the buttons in order.
		// Per the assertions below, index 1 opens the store and index 2 is "Remind me later".
		return (Button) ((ViewGroup) content.getChildAt(0)).getChildAt(index);
	}

	@Test
	public void galleryAndCameraButtonsStartSketchActivity() {
		HomeActivity home = launch();
		Fixtures.click(home, "Gallery");
		Intent gallery = shadowOf(home).getNextStartedActivity();
		assertEquals(SketchActivity.class.getName(), gallery.getComponent().getClassName());
		// No action and no FROM_CAMERA extra is what tells the gallery intent apart from the
		// camera one checked next.
		assertNull(gallery.getAction());
		assertFalse(gallery.hasExtra(EffectHelper.FROM_CAMERA));
		Fixtures.click(home, "Camera");
		Intent camera = shadowOf(home).getNextStartedActivity();
		assertEquals(SketchActivity.class.getName(), camera.getComponent().getClassName());
		assertTrue(camera.getBooleanExtra(EffectHelper.FROM_CAMERA, false));
	}

	@Test
	public void ratePromptShowsFromTheSecondLaunchUntilRated() {
		launch();
		// The first launch never shows the prompt.
		assertNull(shownDialog());
		launch();
		Dialog dialog = shownDialog();
		assertEquals("Rate Photo Sketch", shadowOf(dialog).getTitle().toString());
		assertEquals("Remind me later", button(dialog, 2).getText().toString());
		button(dialog, 2).performClick();
		assertFalse(dialog.isShowing());

		// "Remind me later" must leave dontshowagain unset, since this third launch shows the
		// prompt again.
		HomeActivity home = launch();
		dialog = shownDialog();
		button(dialog, 1).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("market://details?id=com.ralvotra.photopencilsketchfree",
				shadowOf(home).getNextStartedActivity().getDataString());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0)
				.getBoolean("dontshowagain", false));
		launch();
		assertNull(shownDialog());

		// With checkActivities on, Robolectric throws when an intent resolves to no activity.
		// showRateDialog is called directly because the stored flag now keeps launch from showing
		// the prompt.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store app here
		AppRater.showRateDialog(home, null);
		dialog = shownDialog();
		button(dialog, 1).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void adsActivityStarts() {
		MyAdsActivity activity = Robolectric.buildActivity(MyAdsActivity.class).setup().get();
		assertFalse(activity.isFinishing());
	}
}
