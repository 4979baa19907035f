/*
 * Builds test inputs and drives a view tree. jpeg writes a dark grey JPEG at quality 90, picture
 * draws a bitmap with a known layout, and contentUri makes a URI that Provider maps back to the
 * file's path. Provider answers only query and must be registered under AUTHORITY for a resolver
 * to reach it. click searches the window's views depth first for the first TextView with matching
 * text.
 */
package com.ralvotra.photopencilsketchfree;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test pictures, a media provider that answers the DATA column of content://pictures/<path>, and
 * clicks on views by their text.
 */
public class Fixtures {

	public static final String AUTHORITY = "pictures";

	public static File jpeg(File file, int width, int height) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.DKGRAY);
		// getAbsoluteFile keeps getParentFile non-null for a bare relative name; the mkdirs result
		// is ignored, so a failure surfaces when the stream opens.
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** White, with a red top-left corner and a black right half. */
	public static Bitmap picture(int width, int height) {
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.WHITE);
		Canvas canvas = new Canvas(picture);
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		canvas.drawRect(0, 0, 8, 8, paint);
		paint.setColor(Color.BLACK);
		// width / 2 is integer division, so a 5-pixel-wide picture is black from x = 2; drawn
		// after the red square, it covers part of it when width is below 16.
		canvas.drawRect(width / 2, 0, width, height, paint);
		return picture;
	}

	public static Uri contentUri(File file) {
		// The absolute path starts with a slash, so uri.getPath() on the result returns that path
		// for Provider's query.
		return Uri.parse("content://" + AUTHORITY + file.getAbsolutePath());
	}

	public static void click(Activity activity, String text) {
		// Throws NullPointerException when no view shows the text.
		withText(activity.getWindow().getDecorView(), text).performClick();
	}

	private static View withText(View view, String text) {
		// contentEquals compares characters, so styled text matches too.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = withText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A row only for a file that exists. */
	public static class Provider extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			// Projection, selection and order are ignored; a missing file yields an empty cursor
			// rather than null.
			if (new File(uri.getPath()).exists()) {
				cursor.addRow(new Object[] {uri.getPath()});
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
