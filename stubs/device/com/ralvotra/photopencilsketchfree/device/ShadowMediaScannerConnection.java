package com.ralvotra.photopencilsketchfree.device;

import android.content.ContentUris;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media scanner under Robolectric (listed in robolectric.properties, for the tests
 * and the Device runner): records each scanned path and, as a device does, calls the listener back
 * with a media Uri for each file.
 */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScannerConnection {

	private static final List<String> scannedPaths = new ArrayList<String>();

	@Implementation
	protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
			MediaScannerConnection.OnScanCompletedListener callback) {
		for (String path : paths) {
			Uri uri = scan(path);
			if (callback != null) {
				callback.onScanCompleted(path, uri);
			}
		}
	}

	/**
	 * Records the path and returns its media Uri.
	 */
	static Uri scan(String path) {
		synchronized (scannedPaths) {
			scannedPaths.add(path);
			// Ids count scans from 1; a device's rescan of a file keeps its Uri.
			return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, scannedPaths.size());
		}
	}

	@Resetter
	public static void reset() {
		synchronized (scannedPaths) {
			scannedPaths.clear();
		}
	}
}
