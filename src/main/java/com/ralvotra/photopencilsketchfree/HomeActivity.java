/*
 * Starting screen whose two View handlers both open SketchActivity: openCamera adds the
 * EffectHelper.FROM_CAMERA extra set to true, while openGallery sends no extra, so the extra is
 * the only thing that differs.
 */
package com.ralvotra.photopencilsketchfree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvotra.photopencilsketchfree.imaging.EffectHelper;

/**
 * The launcher: opens SketchActivity on a picture from the gallery or the camera.
 */
public class HomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Called on every onCreate, after the layout is set, so whatever it shows appears over
		// this screen.
		AppRater.showRatePromptIfNeeded(this);
	}

	public void openGallery(View v) {
		startActivity(new Intent(this, SketchActivity.class));
	}

	public void openCamera(View v) {
		startActivity(new Intent(this, SketchActivity.class).putExtra(EffectHelper.FROM_CAMERA, true));
	}
}
