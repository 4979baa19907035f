package com.ralvotra.photopencilsketchfree.device;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * The device's media provider scan under Robolectric (listed in robolectric.properties), which has
 * no media provider: Intent hands a file: Uri of an app that targets an SDK below 30 to the media
 * scanner and passes on the media Uri it gets back, as for the camera's output file.
 */
@Implements(MediaStore.class)
public class ShadowMediaStore {

	@Implementation
	protected static Uri scanFile(ContentResolver resolver, File file) {
		return ShadowMediaScannerConnection.scan(file.getPath());
	}
}
