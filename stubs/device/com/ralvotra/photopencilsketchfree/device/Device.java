package com.ralvotra.photopencilsketchfree.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvotra.photopencilsketchfree.HomeActivity;
import com.ralvotra.photopencilsketchfree.R;
import com.ralvotra.photopencilsketchfree.SketchActivity;
import com.ralvotra.photopencilsketchfree.gles.FilterRenderer;
import com.ralvotra.photopencilsketchfree.gles.MyGLESView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the device's part of starting the app, with Robolectric as the phone. It launches the
 * launcher activity (or, with the system property picture set to a file, opens that picture in
 * SketchActivity as another app's "open with" does), lets it settle, taps the preview of the effect
 * named by the system property effect, prints the views on screen and any dialog, and writes the
 * screen to a PNG with the GL view drawn in. The app's preferences are kept in
 * target/device/shared_prefs between starts, as a phone keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class Device {

	private static final Path KEPT_PREFS = Paths.get("target", "device", "shared_prefs");

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Device.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws IOException {
		Path prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs").toPath();
		Files.createDirectories(KEPT_PREFS);
		copyFiles(KEPT_PREFS, prefs);

		String picture = System.getProperty("picture", "");
		Activity activity;
		if (picture.isEmpty()) {
			activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		} else {
			Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(picture).getAbsoluteFile()))
					.setClass(RuntimeEnvironment.getApplication(), SketchActivity.class);
			activity = Robolectric.buildActivity(SketchActivity.class, view).setup().get();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		String effect = System.getProperty("effect", "");
		if (!effect.isEmpty()) {
			activity.findViewById(activity.getResources().getIdentifier(effect, "string", activity.getPackageName()))
					.performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}

		View screen = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		print(screen);
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		canvas.drawColor(Color.WHITE);
		screen.draw(canvas);
		View gl = activity.findViewById(R.id.myGlesView);
		if (gl instanceof MyGLESView && gl.isShown()) {
			int[] place = new int[2];
			gl.getLocationInWindow(place);
			canvas.drawBitmap(drawFrame(((MyGLESView) gl).getGPUImage(), gl.getWidth(), gl.getHeight()),
					place[0], place[1], null);
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle());
			View window = dialog.getWindow().getDecorView();
			print(window);
			canvas.translate((shot.getWidth() - window.getWidth()) / 2f, (shot.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
		}
		File png = new File("target/device/screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png);

		copyFiles(prefs, KEPT_PREFS);
	}

	/**
	 * What a phone's compositor shows of a GLSurfaceView, whose GL thread Robolectric never starts:
	 * the view's renderer run on a surface of the view's size.
	 */
	public static Bitmap drawFrame(final GLSurfaceView.Renderer renderer, final int width, final int height) {
		return FilterRenderer.renderOffscreen(width, height, new Runnable() {
			@Override
			public void run() {
				renderer.onSurfaceCreated(null, null);
				renderer.onSurfaceChanged(null, width, height);
				renderer.onDrawFrame(null);
			}
		});
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		Rect bounds = new Rect();
		view.getGlobalVisibleRect(bounds);
		String id = view.getId() == View.NO_ID ? "" : " #" + idName(view);
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println("  " + view.getClass().getSimpleName() + id + text + " " + bounds.toShortString());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}

	private static String idName(View view) {
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return Integer.toString(view.getId());
		}
	}

	private static void copyFiles(Path from, Path to) throws IOException {
		Files.createDirectories(to);
		try (java.util.stream.Stream<Path> files = Files.list(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Files.copy(file, to.resolve(file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}
}
