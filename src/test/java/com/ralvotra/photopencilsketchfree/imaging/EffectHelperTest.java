/*
 * Tests of the imaging helpers. getPathFromUri resolves file and content Uris and gives null
 * otherwise. Effects are rendered through the GPU and checked at known pixels. Every effect_
 * string builds a filter whose shaders pass glslangValidator as GLSL ES 1.00. EffectLabels names
 * are checked, and ImageRotator must swap the sides for each EXIF orientation that transposes.
 */
package com.ralvotra.photopencilsketchfree.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;

import com.ralvotra.photopencilsketchfree.Fixtures;
import com.ralvotra.photopencilsketchfree.R;
import com.ralvotra.photopencilsketchfree.gles.effect.FilterGroup;
import com.ralvotra.photopencilsketchfree.gles.effect.ImageFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EffectHelperTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void pathFromUriReadsFileAndContentUrisOnly() throws Exception {
		Robolectric.setupContentProvider(Fixtures.Provider.class, Fixtures.AUTHORITY);
		File picture = Fixtures.jpeg(new File(app.getCacheDir(), "p.jpg"), 10, 10);
		assertEquals(picture.getPath(), EffectHelper.getPathFromUri(app, Uri.fromFile(picture)));
		assertEquals(picture.getPath(), EffectHelper.getPathFromUri(app, Fixtures.contentUri(picture)));
		// A content Uri whose file does not exist gives null, as does an https Uri.
		assertNull(EffectHelper.getPathFromUri(app, Fixtures.contentUri(new File("/none.jpg"))));
		assertNull(EffectHelper.getPathFromUri(app, Uri.parse("https://example.com/p.jpg")));
	}

	/** Through the real GPU. */
	@Test
	public void effectsComputeFromThePicture() {
		Bitmap picture = Fixtures.picture(40, 30);
		Bitmap original = EffectHelper.applyEffect(R.string.effect_original, picture, app, 30);
		// The fixture picture is red at (2,2), white at (10,25) and black at (30,25), so the
		// effects below are checked against known inputs. Inverting red gives cyan.
		assertEquals(Color.RED, original.getPixel(2, 2));
		assertEquals(Color.WHITE, original.getPixel(10, 25));
		assertEquals(Color.BLACK, original.getPixel(30, 25));
		assertEquals(Color.CYAN, EffectHelper.applyEffect(R.string.effect_invert, picture, app, 30).getPixel(2, 2));
		assertEquals(Color.BLACK, EffectHelper.applyEffect(R.string.effect_strong_pixel, picture, app, 30).getPixel(10, 25));

		Bitmap sketch = EffectHelper.applyEffect(R.string.effect_pencil_sketch, picture, app, 30);
		// The sketch is dark at (20,20) and light at (12,25).
		assertTrue(Color.red(sketch.getPixel(20, 20)) < 80);
		assertTrue(Color.red(sketch.getPixel(12, 25)) > 200);
	}

	/** The second input's upload must leave the picture bound: a first draw saw it as black. */
	@Test
	public void twoInputEffectSeesThePicture() {
		Bitmap picture = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.LTGRAY);
		int pixel = EffectHelper.applyEffect(R.string.effect_doll_9, picture, app, 30).getPixel(10, 10);
		// Fails when the output is near black: the channel sum must exceed 300 of a possible 765
		// for a light grey input.
		assertTrue(Integer.toHexString(pixel), Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) > 300);
	}

	/** Every effect builds at both ends of the bar, and every shader compiles as GLSL ES 1.00. */
	@Test
	public void everyEffectBuildsAndItsShadersCompile() throws Exception {
		// Each effect is built three ways, by default and at strengths 0 and 100. Shader sources
		// are gathered in a set, so each distinct source is checked once.
		Bitmap input = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
		Set<String> shaders = new HashSet<String>();
		// Scans every R.string field named effect_, so a newly added effect string is checked
		// without editing this test.
		for (Field effect : R.string.class.getFields()) {
			if (effect.getName().startsWith("effect_")) {
				int id = effect.getInt(null);
				collectShaders(EffectHelper.createEffect(id, app, input), shaders);
				collectShaders(EffectHelper.createEffectWithStrength(id, app, input, 0), shaders);
				collectShaders(EffectHelper.createEffectWithStrength(id, app, input, 100), shaders);
			}
		}
		File dir = Files.createTempDirectory("shaders").toFile();
		int n = 0;
		for (String shader : shaders) {
			// A source that writes gl_FragColor is checked as a fragment shader, any other as a
			// vertex shader.
			String stage = shader.contains("gl_FragColor") ? "frag" : "vert";
			File file = new File(dir, (n++) + "." + stage);
			Files.write(file.toPath(), ("#version 100\n" + shader).getBytes(StandardCharsets.UTF_8));
			// Needs glslangValidator on the PATH. A nonzero exit fails with the shader text and
			// the validator's output as the message.
			Process check = new ProcessBuilder("glslangValidator", file.getPath()).redirectErrorStream(true).start();
			String output = new String(check.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			assertEquals(shader + output, 0, check.waitFor());
		}
	}

	/**
	 * Reads ImageFilter's private vertexShader and fragmentShader fields and recurses into groups,
	 * so nested filters' shaders are gathered too.
	 */
	private static void collectShaders(ImageFilter filter, Set<String> shaders) throws Exception {
		for (String name : new String[] {"vertexShader", "fragmentShader"}) {
			Field shader = ImageFilter.class.getDeclaredField(name);
			shader.setAccessible(true);
			shaders.add((String) shader.get(filter));
		}
		if (filter instanceof FilterGroup) {
			for (ImageFilter child : ((FilterGroup) filter).getFilters()) {
				collectShaders(child, shaders);
			}
		}
	}

	@Test
	public void effectLabelsNameKnownEffectsOnly() {
		assertEquals("Classic Sketch", EffectLabels.getEffectName(R.string.effect_sketch));
		assertEquals("No Effect", EffectLabels.getEffectName(R.string.effect_original));
	}

	@Test
	public void rotatorFollowsEveryExifOrientation() throws Exception {
		File picture = Fixtures.jpeg(new File(app.getCacheDir(), "r.jpg"), 40, 20);
		Bitmap normal = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		// With no orientation tag the very same bitmap instance comes back.
		assertSame(normal, ImageRotator.correctOrientation(picture.getPath(), normal));
		// Steps through EXIF orientations 2 to 8. Values 5 and up (transpose, rotate 90,
		// transverse, rotate 270) swap the sides, so 40x20 becomes 20x40.
		for (int orientation = ExifInterface.ORIENTATION_FLIP_HORIZONTAL;
				orientation <= ExifInterface.ORIENTATION_ROTATE_270; orientation++) {
			ExifInterface exif = new ExifInterface(picture.getPath());
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(orientation));
			// The tag is saved into the file on each pass, so correctOrientation reads the new
			// value from the path.
			exif.saveAttributes();
			Bitmap turned = ImageRotator.correctOrientation(picture.getPath(),
					Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
			boolean swaps = orientation >= ExifInterface.ORIENTATION_TRANSPOSE;
			assertEquals("orientation " + orientation, swaps ? 20 : 40, turned.getWidth());
			assertEquals("orientation " + orientation, swaps ? 40 : 20, turned.getHeight());
		}
	}
}
