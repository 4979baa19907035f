/*
 * Robolectric tests of SketchActivity from picture to output. They check each way it gets a
 * picture (gallery pick, camera capture, shared and viewed Uris, subsampling) and the 37-effect
 * preview strip with its intensity bar. They also cover saving and sharing the rendered JPEG,
 * analytics hits read from the "Tracker" log tag, the options menu and the banner. Before each
 * test a 100x80 JPEG is written and the fixture provider registered; each activity is started with
 * an intent and the main looper idled so posted work runs. Some checks read private or static
 * state by reflection.
 */
package com.ralvotra.photopencilsketchfree;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.ralvotra.photopencilsketchfree.gles.FilterRenderer;
import com.ralvotra.photopencilsketchfree.gles.MyGLESView;
import com.ralvotra.photopencilsketchfree.gles.effect.FilterGroup;
import com.ralvotra.photopencilsketchfree.gles.effect.PencilSketchFilter;
import com.ralvotra.photopencilsketchfree.imaging.EffectHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SketchActivityTest {

	private Context app;
	private File picture;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Rewritten before each test as the 100x80 JPEG most tests load and compare against.
		picture = Fixtures.jpeg(new File(app.getCacheDir(), "picture.jpg"), 100, 80);
		// Registering the provider under Fixtures.AUTHORITY lets the content Uris built by
		// Fixtures.contentUri resolve during the test.
		Robolectric.setupContentProvider(Fixtures.Provider.class, Fixtures.AUTHORITY);
	}

	private SketchActivity start(Intent intent) {
		// setClass keeps the caller's action, data and extras but points the intent at
		// SketchActivity. setup then drives the activity up to resumed and visible.
		SketchActivity activity = Robolectric.buildActivity(SketchActivity.class,
				intent.setClass(app, SketchActivity.class)).setup().get();
		// Loading and layout are posted to the main looper, so each start idles before returning
		// the activity.
		idle();
		return activity;
	}

	private SketchActivity view(File file) {
		return start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
	}

	private static void idle() {
		// Advances the paused main looper's clock by one second, running every task due in that
		// window, including delayed ones.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Waits for work that EffectHelper.saveImage runs on a timer thread. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 100 times, 100 ms apart (about ten seconds), and fails with "timed out"
		// beyond that. Idling between checks lets callbacks the timer thread posted to the main
		// looper run.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 100);
			Thread.sleep(100);
			idle();
		}
	}

	private static void assertLoaded(int width, int height) {
		// originalBitmap is static, so it holds whatever the most recently started activity
		// loaded. Each test checks it right after the load it expects.
		assertEquals(width, SketchActivity.originalBitmap.getWidth());
		assertEquals(height, SketchActivity.originalBitmap.getHeight());
	}

	private static Object shownFilter(Activity activity) throws Exception {
		// Reads FilterRenderer's private filter field through the GL view's renderer; renaming
		// that field breaks these tests.
		Field filter = FilterRenderer.class.getDeclaredField("filter");
		filter.setAccessible(true);
		return filter.get(((MyGLESView) activity.findViewById(R.id.myGlesView)).getGPUImage());
	}

	private static String hits() {
		StringBuilder hits = new StringBuilder();
		// Joins every message logged under "Tracker", one per line, so tests can search for a
		// category, screen or variable.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
			hits.append(item.msg).append('\n');
		}
		return hits.toString();
	}

	@Test
	public void galleryPickLoadsThePickedPictureAndACancelledPickFinishes() {
		// An intent with no action and no camera flag makes the activity ask for an image with
		// ACTION_PICK for result.
		SketchActivity activity = start(new Intent());
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Fixtures.contentUri(picture)));
		idle();
		assertLoaded(100, 80);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.effectPreviewMainLayout).getVisibility());

		// A second activity gets RESULT_CANCELED with no data, which must finish it.
		activity = start(new Intent());
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cameraWritesToItsOutputFileWhichIsThenLoaded() throws Exception {
		SketchActivity activity = start(new Intent().putExtra(EffectHelper.FROM_CAMERA, true));
		ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The device hands the camera the media Uri of the file <external>/.jpg, which it writes.
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertTrue(output.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
		// The JPEG is written at that path before RESULT_OK arrives with null data, so the 60x40
		// load proves the activity reads its own output file, not the result intent.
		Fixtures.jpeg(new File(Environment.getExternalStorageDirectory(), ".jpg"), 60, 40);
		shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
		idle();
		assertLoaded(60, 40);
	}

	@Test
	public void sharedPictureOpensFromFileAndContentUris() throws Exception {
		// Both a file Uri and a content Uri arrive as EXTRA_STREAM of ACTION_SEND; each start
		// replaces the static bitmap.
		start(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture)));
		assertLoaded(100, 80);
		start(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM,
				Fixtures.contentUri(Fixtures.jpeg(new File(app.getCacheDir(), "other.jpg"), 30, 50))));
		assertLoaded(30, 50);
	}

	@Test
	public void viewedPictureLoadsWholeAndSizesTheViewToItsAspectRatio() {
		SketchActivity activity = view(picture);
		assertLoaded(100, 80);
		View gles = activity.findViewById(R.id.myGlesView);
		// The measured ratio must lie within 0.02 of 100 / 80 = 1.25, and the view must be
		// narrower than the window, so it is fitted rather than stretched.
		assertEquals(100f / 80f, (float) gles.getMeasuredWidth() / gles.getMeasuredHeight(), 0.02f);
		assertTrue(gles.getMeasuredWidth() < activity.getWindow().getDecorView().getWidth());
	}

	@Test
	public void largePictureIsSubsampledBelowHalfTheScreen() throws Exception {
		int halfWidth = app.getResources().getDisplayMetrics().widthPixels / 2;
		// For a 320-pixel-wide screen the file is 1280x640, and the check below expects 320x160.
		view(Fixtures.jpeg(new File(app.getCacheDir(), "large.jpg"), halfWidth * 8, halfWidth * 4));
		// The bounds first fit at 1/8, and the code decodes at half that sample size, 1/4.
		assertLoaded(halfWidth * 2, halfWidth);
	}

	@Test
	public void previewStripHoldsEveryEffectAsAClickableView() {
		ViewGroup strip = view(picture).findViewById(R.id.previewHolderLayout);
		// Every effect's preview view takes its effect's R.string id as its view id. That is why
		// the ids must be unique and resolve to "effect_" entry names, with effect_original first.
		assertEquals(37, strip.getChildCount());
		Set<Integer> ids = new HashSet<Integer>();
		for (int i = 0; i < strip.getChildCount(); i++) {
			View preview = strip.getChildAt(i);
			assertTrue(preview.isClickable());
			assertTrue(app.getResources().getResourceEntryName(preview.getId()).startsWith("effect_"));
			ids.add(preview.getId());
		}
		assertEquals(37, ids.size());
		assertEquals(R.string.effect_original, strip.getChildAt(0).getId());
	}

	@Test
	public void choosingAnEffectSetsItsFilterAndTheIntensityBar() throws Exception {
		SketchActivity activity = view(picture);
		View bar = activity.findViewById(R.id.seekBar1);
		// findViewById with a string resource id works because of that shared id scheme.
		activity.findViewById(R.string.effect_pencil_sketch).performClick();
		assertTrue(shownFilter(activity) instanceof PencilSketchFilter);
		assertEquals(View.VISIBLE, bar.getVisibility());
		activity.findViewById(R.string.effect_mix_blend_5).performClick();
		assertTrue(shownFilter(activity) instanceof FilterGroup);
		// A single-filter effect shows the intensity bar; the mix blend 5 group hides it.
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void intensityRebuildsTheFilterAndIgnoresZero() throws Exception {
		SketchActivity activity = view(picture);
		activity.findViewById(R.string.effect_pencil_sketch).performClick();
		Object chosen = shownFilter(activity);
		SeekBar bar = activity.findViewById(R.id.seekBar1);
		// setProgress calls the bar's listener at once, which builds a new filter object of the
		// same type.
		bar.setProgress(80);
		Object strong = shownFilter(activity);
		assertNotSame(chosen, strong);
		assertTrue(strong instanceof PencilSketchFilter);
		// A zero progress neither replaces the filter nor overwrites the stored intensity, which
		// stays 80.
		bar.setProgress(0);
		assertSame(strong, shownFilter(activity));
		Field intensity = SketchActivity.class.getDeclaredField("effectIntensity");
		intensity.setAccessible(true);
		assertEquals(80, intensity.get(activity));
	}

	@Test
	public void effectStripHidesAndShows() {
		SketchActivity activity = view(picture);
		View strip = activity.findViewById(R.id.effectPreviewMainLayout);
		View button = activity.findViewById(R.id.imageButtonShowEffects);
		assertEquals(View.VISIBLE, strip.getVisibility());
		// Idling after each click lets any posted visibility change run before the checks.
		Fixtures.click(activity, "Hide");
		idle();
		assertEquals(View.GONE, strip.getVisibility());
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		idle();
		assertEquals(View.VISIBLE, strip.getVisibility());
		assertEquals(View.GONE, button.getVisibility());
	}

	@Test
	public void saveWritesTheJpegAndShowsTheSavedDialog() throws Exception {
		SketchActivity activity = view(picture);
		activity.findViewById(R.string.effect_pencil_sketch).performClick();
		Fixtures.click(activity, "Save");
		// The progress dialog shows first; the saved dialog follows the scan.
		await(() -> "Image saved".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Exactly one .jpeg file lands in PhotoPencilSketch, at the source picture's 100x80 size.
		File[] saved = new File(Environment.getExternalStorageDirectory(), "PhotoPencilSketch").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpeg"));
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(100, jpeg.getWidth());
		assertEquals(80, jpeg.getHeight());
		// The sketch of the dark grey picture is a light ground; a blank render saves black.
		assertTrue(Color.red(jpeg.getPixel(50, 40)) > 200);
		// The first insert recorded by the content resolver is the MediaStore row whose DATA
		// column holds the saved file's path.
		ContentValues row = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
		assertEquals(saved[0].getPath(), row.getAsString(MediaStore.Images.Media.DATA));
		assertTrue(hits().contains("category=Photo Saved"));
	}

	@Test
	public void shareSendsTheScannedJpegAndEverySecondShareTriesTheInterstitial() throws Exception {
		SketchActivity activity = view(picture);
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, SketchActivity.class);
		// ActivityManager is made to report SketchActivity as the top activity; the interstitial
		// log counts below are asserted under that state.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(top));
		for (int share = 1; share <= 2; share++) {
			Fixtures.click(activity, "Share");
			// Checked right after each click: no "InterstitialAd" log after the first share and
			// one after the second, so only the second share tries the interstitial.
			assertEquals(share - 1, ShadowLog.getLogsForTag("InterstitialAd").size());
			Intent[] chooser = new Intent[1];
			// The chooser starts after the file is scanned, off the main thread, so it is polled
			// for. The array carries the intent out of the lambda, which can only capture
			// effectively final variables.
			await(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
			Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("image/jpeg", send.getType());
			Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			assertTrue(stream.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
		}
		// Two shares leave just one file in PhotoSketchShared.
		assertEquals(1, new File(Environment.getExternalStorageDirectory(), "PhotoSketchShared").list().length);
		assertTrue(hits().contains("category=Photo Shared"));
	}

	@Test
	public void backFinishesAndSendsTheUsageTime() {
		SketchActivity activity = view(picture);
		assertTrue(hits().contains("screen=" + SketchActivity.class.getName()));
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// Going back must both finish the activity and log the usage-time hit.
		assertTrue(hits().contains("variable=App Usage Time"));
		PhotoSketchAnalyticsApp application = (PhotoSketchAnalyticsApp) activity.getApplication();
		// getTracker returns the same instance on repeated calls for one type and a different one
		// for another type.
		assertSame(application.getTracker(PhotoSketchAnalyticsApp.TrackerType.APP_TRACKER),
				application.getTracker(PhotoSketchAnalyticsApp.TrackerType.APP_TRACKER));
		assertNotSame(application.getTracker(PhotoSketchAnalyticsApp.TrackerType.APP_TRACKER),
				application.getTracker(PhotoSketchAnalyticsApp.TrackerType.GLOBAL_TRACKER));
	}

	@Test
	public void optionsMenuHoldsSettings() {
		SketchActivity activity = view(picture);
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
		// Selecting Settings reports the item as handled.
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}

	@Test
	public void bannerShowsWhenLoadedAndIsGoneWhenLoadingFails() {
		ViewGroup ads = view(picture).findViewById(R.id.adHolder);
		// The emulated device has a connected network by default, so the stub banner loads and
		// stays visible.
		assertEquals(View.VISIBLE, ads.getChildAt(0).getVisibility());
		// With no active network the stub reports a network error, and the newly started activity
		// sets the banner GONE.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ads = view(picture).findViewById(R.id.adHolder);
		assertEquals(View.GONE, ads.getChildAt(0).getVisibility());
		assertFalse(ads.getChildAt(0).isShown());
	}
}
