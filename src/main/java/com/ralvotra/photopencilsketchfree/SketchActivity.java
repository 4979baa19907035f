/*
 * Lets the user pick a photo from the gallery, the camera or another app's share or view intent,
 * shows it in a GLES view with a chosen effect whose strength a seek bar controls, and saves or
 * shares the filtered result. onCreate loads ads and a placeholder bitmap, then starts image
 * selection; the chosen path reaches loadImage either directly or through onActivityResult.
 * loadImage downsamples and rotates the photo into the static originalBitmap and hands it to the
 * GLES view. Preview taps set selectedEffectId and effectIntensity, which applyEffect, sharing and
 * saving all read. Interstitials are tried on back press, on every second share and after a save.
 */
package com.ralvotra.photopencilsketchfree;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.ralvotra.photopencilsketchfree.ads.AdsHelper;
import com.ralvotra.photopencilsketchfree.imaging.EffectHelper;
import com.ralvotra.photopencilsketchfree.imaging.EffectLabels;
import com.ralvotra.photopencilsketchfree.imaging.ImageRotator;
import com.ralvotra.photopencilsketchfree.imaging.OnUriSelectedListener;
import com.ralvotra.photopencilsketchfree.gles.MyGLESView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.util.Vector;

public class SketchActivity extends ActionBarActivity {

	/**
	 * Request codes that onActivityResult uses to tell a gallery pick from a camera capture; any
	 * other code returning RESULT_OK shows an error toast and closes the activity.
	 */
	private static final int REQUEST_GALLERY_IMAGE = 526;
	private static final int REQUEST_CAMERA_IMAGE = 527;

	/**
	 * Static, so the current source image is shared by all instances of this activity; onCreate
	 * sets it to the app icon and loadImage replaces it with the decoded, rotated photo that
	 * applyEffect, share and save filter.
	 */
	static Bitmap originalBitmap;
	private MyGLESView glesView;
	private SeekBar intensitySeekBar;
	/**
	 * Built once per activity instance, so every share from this instance passes the same file
	 * name to EffectHelper.saveImage, whereas saveImageToGallery makes a new name for each save.
	 */
	private String fileName = System.currentTimeMillis() + ".jpeg";
	/**
	 * Strength used by the seek bar path of applyEffect and by share and save; an effect tap
	 * resets it to 30 and the seek bar overwrites it with any non-zero progress.
	 */
	private int effectIntensity = 50;
	/**
	 * -1 until the user taps an effect preview; after that it holds the tapped effect's string
	 * resource id, which is also that preview's view id.
	 */
	private int selectedEffectId = -1;

	private ImageButton showEffectsButton;
	private LinearLayout effectPreviewLayout;

	/**
	 * Effect string resource ids in the order their previews appear; filled by initEffectIds
	 * before populateEffectPreviews reads it.
	 */
	private Vector<Integer> effectIds = new Vector<Integer>();

	private AdView bannerAd;
	private InterstitialAd interstitialAd;

	private long startTimeMillis;
	private long endTimeMillis;
	/**
	 * Counts share taps for this instance; an interstitial is tried when the count is even.
	 */
	private int shareClickCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_sketch);
		// Must run before populateEffectPreviews at the end of onCreate, which builds one preview
		// per id in effectIds.
		initEffectIds();

		effectPreviewLayout = (LinearLayout) findViewById(R.id.effectPreviewMainLayout);
		showEffectsButton = (ImageButton) findViewById(R.id.imageButtonShowEffects);

		//Load interstitial ad for later use
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		AdRequest interstitialAdRequest = AdsHelper.buildAdRequest(this);
		// showInterstitialIfReady swaps in a freshly loaded instance after each display, so this
		// first one is only used once.
		interstitialAd.loadAd(interstitialAdRequest);

		//Load and display ad banner at the bottom of the screen
		bannerAd = new AdView(this);
		bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

		bannerAd.setAdSize(AdSize.SMART_BANNER);
		LinearLayout adHolder = (LinearLayout) findViewById(R.id.adHolder);
		adHolder.addView(bannerAd);
		// The banner takes layout space only while an ad is loaded; a failed load removes it with
		// GONE.
		bannerAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				bannerAd.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errno) {
				super.onAdFailedToLoad(errno);
				bannerAd.setVisibility(View.GONE);

			}
		});
		AdRequest adReq = AdsHelper.buildAdRequest(this);
		bannerAd.loadAd(adReq);
		// Placeholder source image until loadImage replaces it with the chosen photo.
		originalBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);

		intensitySeekBar = (SeekBar) findViewById(R.id.seekBar1);

		intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Progress 0 is ignored, so the bar never sets a zero intensity; any other value
				// re-applies the effect with that strength.
				if (progress != 0 ) {
					effectIntensity = progress;
					applyEffect(false);
				}
			}
		});
		// Hidden until updateIntensityVisibility shows it for an effect that takes a strength.
		intensitySeekBar.setVisibility(View.GONE);

		glesView = (MyGLESView)findViewById(R.id.myGlesView);

		startTimeMillis = System.currentTimeMillis();
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			getActionBar().hide();
		}

		//Check whether the image came from the outside
		if (getIntent().getAction() != null) {
			//Call from external
			if (getIntent().getAction().equals(Intent.ACTION_SEND)) {
				// Started by another app's share: the EXTRA_STREAM Uri is turned into a file path
				// by EffectHelper.getPathFromUri; ACTION_VIEW below uses the data Uri's path
				// directly, and any other action loads nothing.
				String imagePath = EffectHelper.getPathFromUri(SketchActivity.this,
								(Uri) getIntent().getParcelableExtra(Intent.EXTRA_STREAM));
				Log.d("DEBUG", "onCreate Image path : " + imagePath);
				loadImage(imagePath);
			} else if (getIntent().getAction().equals(Intent.ACTION_VIEW)) {
				loadImage(getIntent().getData().getPath());
			}
		} else {
			//Start activity for image selection if the call is from within the app
			if (getIntent().getBooleanExtra(EffectHelper.FROM_CAMERA, false)) {
				// The FROM_CAMERA extra chooses a camera capture, otherwise a gallery pick; either
				// result comes back through onActivityResult.
				launchCamera();
			} else {
				Intent intentPick = new Intent(Intent.ACTION_PICK);
				intentPick.setType("image/*");
				startActivityForResult(intentPick, REQUEST_GALLERY_IMAGE);
			}
		}

		//Log screen view on the Google Analytics
		Tracker tracker = ((PhotoSketchAnalyticsApp)getApplication())
				.getTracker(PhotoSketchAnalyticsApp.TrackerType.APP_TRACKER);
		tracker.setScreenName(this.getClass().getName());
		tracker.send(new HitBuilders.AppViewBuilder().build());

		LinearLayout previewHolder = (LinearLayout) findViewById(R.id.previewHolderLayout);
		populateEffectPreviews(previewHolder);
	}

	@Override
	protected void onPause() {

		if (bannerAd != null) {
			bannerAd.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();
		if (bannerAd != null) {
			bannerAd.resume();
		}
	}

	@Override
	protected void onDestroy() {

		// Destroy the AdView.
		if (bannerAd != null) {
			bannerAd.destroy();
		}
		super.onDestroy();
	}

	public void showEffects(View v) {
		// Slides the show button down by its own height over 150 ms; only when that ends is the
		// button hidden and the effect list made visible and slid up from one own-height below
		// over 300 ms, so the two never animate at the same time.
		TranslateAnimation hideButtonAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);

		hideButtonAnimation.setDuration(150);
		hideButtonAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				showEffectsButton.setVisibility(View.GONE);
				TranslateAnimation effectListAnimation =
						new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
								Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
								Animation.RELATIVE_TO_SELF, 0);

				effectListAnimation.setDuration(300);
				effectPreviewLayout.setVisibility(View.VISIBLE);
				effectPreviewLayout.startAnimation(effectListAnimation);
			}

		});
		showEffectsButton.startAnimation(hideButtonAnimation);
	}

	public void hideEffects(View v) {
		// Reverse of showEffects: the list slides down over 300 ms and is hidden, and only then
		// does the show button reappear and slide up over 150 ms.
		TranslateAnimation hideListAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);

		hideListAnimation.setDuration(300);

		hideListAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				effectPreviewLayout.setVisibility(View.GONE);
				TranslateAnimation showButtonAnimation =
						new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
								Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
								Animation.RELATIVE_TO_SELF, 0);

				showButtonAnimation.setDuration(150);

				showEffectsButton.setVisibility(View.VISIBLE);
				showEffectsButton.startAnimation(showButtonAnimation);

			}

		});
		effectPreviewLayout.startAnimation(hideListAnimation);
	}

	/**
	 * Order here is the order of the preview strip; each value is an effect string resource id
	 * that later serves as view id, selectedEffectId and the key passed to EffectHelper and
	 * EffectLabels.
	 */
	private void initEffectIds() {
		effectIds.add(R.string.effect_original);
		effectIds.add(R.string.effect_sketch);
		effectIds.add(R.string.effect_crayon);
		effectIds.add(R.string.effect_new_weak_sk);
		effectIds.add(R.string.effect_blue_sketch);
		effectIds.add(R.string.effect_new_lap_sketch);
		effectIds.add(R.string.effect_new_weak_sk2);
		effectIds.add(R.string.effect_red_sketch);
		effectIds.add(R.string.effect_sepia);
		effectIds.add(R.string.effect_new_poster_sketch);
		effectIds.add(R.string.effect_new_toon_sketch_two);
		effectIds.add(R.string.effect_sketch_sub_8);
		effectIds.add(R.string.effect_new_sharp_sobel);
		effectIds.add(R.string.effect_new_sketch_weak);
		effectIds.add(R.string.effect_circular_frame);
		effectIds.add(R.string.effect_sharpen);
		effectIds.add(R.string.effect_new_toon_sketch);
		effectIds.add(R.string.effect_pencil_sketch);
		effectIds.add(R.string.effect_blue_divide_3);
		effectIds.add(R.string.effect_sobel_alpha_10);
		effectIds.add(R.string.effect_mix_blend_5);
		effectIds.add(R.string.effect_toon);
		effectIds.add(R.string.effect_kuwahara);
		effectIds.add(R.string.effect_sobel_blend_7);
		effectIds.add(R.string.effect_sketch_paper);
		effectIds.add(R.string.effect_hue_11);
		effectIds.add(R.string.effect_sis_12);
		effectIds.add(R.string.effect_poster);
		effectIds.add(R.string.effect_doll_9);
		effectIds.add(R.string.effect_neon);
		effectIds.add(R.string.effect_grayscale);
		effectIds.add(R.string.effect_green_sketch);
		effectIds.add(R.string.effect_smooth_toon);
		effectIds.add(R.string.effect_crosshatch);
		effectIds.add(R.string.effect_invert);
		effectIds.add(R.string.effect_box_blur);
		effectIds.add(R.string.effect_pixelate);
	}

	@Override
	public void onBackPressed() {

		// Tried before super.onBackPressed, so the ad request is made before the activity
		// finishes.
		showInterstitialIfReady();
		super.onBackPressed();
		// Elapsed milliseconds since onCreate are sent as an App Usage Time timing hit, e.g.
		// opened at 10,000 and back pressed at 70,000 gives 60,000.
		endTimeMillis = System.currentTimeMillis();
		((PhotoSketchAnalyticsApp)getApplication())
				.getTracker(PhotoSketchAnalyticsApp.TrackerType.APP_TRACKER)
				.send(new HitBuilders.TimingBuilder()
						.setCategory("Timing")
						.setValue(endTimeMillis - startTimeMillis)
						.setVariable("App Usage Time").build()
				);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sketch, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Any non-OK result, such as a cancelled pick or capture, closes the activity, since there
		// is no image to edit.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case REQUEST_GALLERY_IMAGE:
				// Resolves the picked content Uri to a file path through the MediaStore DATA
				// column, because loadImage decodes from a path.
				final String[] imageColumns = {MediaStore.Images.Media.DATA};

				final Cursor cursor = getContentResolver().query(intent.getData(),
						imageColumns, null, null, null);
				cursor.moveToFirst();

				final String imageFileName = cursor.getString(cursor.getColumnIndex(imageColumns[0]));
				cursor.close();
				loadImage(imageFileName);

				break;

			case REQUEST_CAMERA_IMAGE:

				// Reads the same external-storage file that launchCamera asked the camera app to
				// write to.
				loadImage(new File(Environment.getExternalStorageDirectory() +
						File.separator + ".jpg").getAbsolutePath());
				break;

			default:
				Toast.makeText(getApplicationContext(),
						this.getResources().getString(R.string.error_image_not_fetched), Toast.LENGTH_SHORT).show();
				this.finish();
				break;
			}
		} else {
			this.finish();
		}
	}

	private void launchCamera() {
		final Intent pictureIntent = new
				Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app is asked to write the photo to this file, and onActivityResult loads it
		// from the same path.
		pictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory() +
						File.separator + ".jpg")));
		startActivityForResult(pictureIntent, REQUEST_CAMERA_IMAGE);
	}

	private void loadImage(final String picturePath) {
		// Posted to the UI thread because it updates glesView and starts the effect-list
		// animation.
		this.runOnUiThread(new Runnable() {

			public void run() {

				DisplayMetrics metrics;
				metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(picturePath, opts);
				int inSample = 1;

				// Downsamples when the photo exceeds half the screen in either dimension: the loop
				// re-reads only the bounds at sample sizes 1, 2, 4, ... until both fit, leaving
				// inSample at twice the first fitting size.
				if (opts.outHeight > (metrics.heightPixels/2)
						||
						opts.outWidth > (metrics.widthPixels/2)) {
					while (opts.outHeight > (metrics.heightPixels/2)
							|| opts.outWidth > (metrics.widthPixels/2)) {
						opts.inSampleSize = inSample;
						BitmapFactory.decodeFile(picturePath, opts);
						inSample *= 2;
					}
					// A quarter of that is half the first fitting size, the last one still too
					// large, so the decoded image may exceed half the screen. Example: 4000x3000
					// on a 1080x1920 screen (bounds 540x960) first fits at 8, inSample ends at 16,
					// and 16/4 = 4 decodes 1000x750. The loop always runs at least twice, so the
					// result is at least 1.
					inSample /= 4;
					opts.inJustDecodeBounds = false;
					opts.inSampleSize = inSample;
					originalBitmap = BitmapFactory.decodeFile(picturePath, opts);
				} else { // image size is certainly below the allowed size
					originalBitmap = BitmapFactory.decodeFile(picturePath);
				}

				// Passes the path and decoded bitmap to ImageRotator.correctOrientation and keeps
				// its result as the new source image.
				originalBitmap = ImageRotator
						.correctOrientation(picturePath, originalBitmap);


				glesView.getGPUImage().setImage(originalBitmap);
				glesView.forceLayout();
				glesView.requestLayout();

				// Opens the effect list so the user can pick an effect for the new photo.
				showEffects(null);
			}
		});
	}

	public void shareImageClicked(View v) {
		shareClickCount++;

		//Display an interstitial ad on every second share
		if (shareClickCount%2 == 0) {
			showInterstitialIfReady();
		}
		final ProgressDialog progressDialog = ProgressDialog.show(
				SketchActivity.this,
				getResources().getString(R.string.please_wait),
				getResources().getString(R.string.saving_image),
				true);

		progressDialog.setCancelable(true);
		progressDialog.show();

		// Save image to share, and invoke share intent when image is saved
		EffectHelper.saveImage(getResources().getString(R.string.photo_sketch_shared),
				fileName,
				EffectHelper.applyEffect(selectedEffectId, originalBitmap, getApplicationContext(), effectIntensity),
				getApplicationContext(), new OnUriSelectedListener() {

					@Override
					public void onUriSelected(final Uri uri) {
						// Posted to the UI thread so the dialog and chooser are handled there
						// whichever thread calls onUriSelected; the shared image is originalBitmap
						// filtered with the selectedEffectId and effectIntensity current at tap
						// time.
						SketchActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Intent sendIntent = new Intent();
								sendIntent.setAction(Intent.ACTION_SEND);
								sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
								sendIntent.putExtra(Intent.EXTRA_TEXT, "https://link.example/app");
								sendIntent.setType("image/jpeg");
								// The wait dialog is cancelable, so the user may already have
								// closed it.
								if(progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.send_to)));

								//Log sharing on to the Google Analytics tracker
								Tracker tracker = ((PhotoSketchAnalyticsApp) getApplication())
										.getTracker(PhotoSketchAnalyticsApp.TrackerType.APP_TRACKER);

								String label = EffectLabels.getEffectName(selectedEffectId);

								tracker.send(new HitBuilders.EventBuilder()
										.setCategory("Photo Shared").setAction(label).setValue(1L).build());
							}
						});

					}
				});
	}

	/**
	 * Writes under a fresh timestamp name on each call, then sends a Photo Saved event, closes the
	 * wait dialog and shows a confirmation whose OK button tries an interstitial.
	 */
	private void saveImageToGallery() {
		final ProgressDialog progressDialog = ProgressDialog.show(
				SketchActivity.this,
				getResources().getString(R.string.please_wait),
				getResources().getString(R.string.saving_image),
				true);

		progressDialog.setCancelable(true);
		progressDialog.show();

		// Save image, and show dialog when image is saved
		EffectHelper.saveImage("PhotoPencilSketch",
				System.currentTimeMillis() + ".jpeg",
				EffectHelper.applyEffect(selectedEffectId, originalBitmap, getApplicationContext(), effectIntensity),
				getApplicationContext(), new OnUriSelectedListener() {

					@Override
					public void onUriSelected(final Uri uri) {
						SketchActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {

								//Log saving on to the Google Analytics tracker
								Tracker tracker = ((PhotoSketchAnalyticsApp)getApplication())
										.getTracker(PhotoSketchAnalyticsApp.TrackerType.APP_TRACKER);
								String label = EffectLabels.getEffectName(selectedEffectId);

								tracker.send(new HitBuilders.EventBuilder()
										.setCategory("Photo Saved")
										.setAction(label).setValue(1L)
										.build());

								DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										showInterstitialAndReload();
										dialog.dismiss();
									}
								};

								AlertDialog alert = new AlertDialog.Builder(SketchActivity.this)
										.setPositiveButton(getResources().getString(android.R.string.ok),
												positiveListener).create();
								alert.setMessage(getResources().getString(R.string.image_saved));
								alert.setTitle(getResources().getString(R.string.saveImage));
								if(progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
								alert.show();
							}
						});

					}
				});
	}

	public void saveImage(View v) {

		saveImageToGallery();
	}

	private void populateEffectPreviews(LinearLayout previewHolder) {
		Bitmap testImage = BitmapFactory.decodeResource(this.getResources(), R.drawable.test1);

		previewHolder.removeAllViews();
		for (final int effectId : effectIds) {
			RelativeLayout previewLayout = new RelativeLayout(this);
			// The effect's resource id becomes the view id, which effectClickListener reads back
			// to know which effect was tapped.
			previewLayout.setId(effectId);
			previewLayout.setOnClickListener(effectClickListener);
			previewLayout.setPadding(10,0,0,0);
			
			ImageView preview = new ImageView(this);
			
			// Each thumbnail is the bundled test image filtered at a fixed intensity of 30, not
			// the user's photo.
			preview.setImageBitmap(EffectHelper.applyEffect(effectId, testImage, getApplicationContext(), 30));
			LinearLayout selectionIndicator = new LinearLayout(this);
			selectionIndicator.setBackgroundColor(0xFFBD2F2F);
			selectionIndicator.setPadding(3,3,3,3);
			previewLayout.addView(preview);
			previewHolder.addView(previewLayout);
		}
	}

	private View.OnClickListener effectClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// - When we have the id we can use switch statements to apply
			// effects
			effectIntensity = 30;
			// effectIntensity was reset to 30 just above so updateIntensityVisibility moves the
			// seek bar to 30; then applyEffect(true) builds the filter through createEffect, which
			// takes no intensity.
			selectedEffectId = v.getId();
			updateIntensityVisibility();
			applyEffect(true);
		}

	};

	/**
	 * Shows the seek bar at the current intensity for effects in the first group and hides it for
	 * the second group; ids in neither group leave its visibility unchanged.
	 */
	private void updateIntensityVisibility() {
		switch (selectedEffectId) {

		case R.string.effect_pencil_sketch:
		case R.string.effect_green_sketch:
		case R.string.effect_sketch_paper:
		case R.string.effect_blue_sketch:
		case R.string.effect_red_sketch:
		case R.string.effect_sobel_blend_7:
		case R.string.effect_sobel_alpha_10:
		case R.string.effect_hue_11:
		case R.string.effect_sis_12:
		case R.string.effect_sharpen:
		case R.string.effect_toon:
		case R.string.effect_sketch:
		case R.string.effect_weak_pixel:
		case R.string.effect_neon:
		case R.string.effect_poster:
		case R.string.effect_oil:
		case R.string.effect_laplacian:
		case R.string.effect_new_toon_sketch:
		case R.string.effect_new_lap_sketch:
		case R.string.effect_new_poster_sketch:
		case R.string.effect_circular_frame:
		case R.string.effect_new_toon_sketch_two:
		case R.string.effect_new_weak_sk:
		case R.string.effect_new_weak_sk2:
		case R.string.effect_new_sketch_weak:
		case R.string.effect_new_sharp_sobel:
		case R.string.effect_sepia:
		case R.string.effect_kuwahara:
		case R.string.effect_box_blur:
		case R.string.effect_pixelate:
		case R.string.effect_crosshatch:
			if (intensitySeekBar.getVisibility() != View.VISIBLE) {
				intensitySeekBar.setVisibility(View.VISIBLE);
			}
			// setProgress notifies the listener when the value changes, which re-applies the
			// effect with strength before the tap's own applyEffect(true) runs.
			intensitySeekBar.setProgress(effectIntensity);
			intensitySeekBar.invalidate();
			break;

		case R.string.effect_mix_blend_5:
		case R.string.effect_smooth_toon:
		case R.string.effect_crayon:
		case R.string.effect_sketch_sub_8:
		case R.string.effect_doll_9:
		case R.string.effect_original:
		case R.string.effect_grayscale:
		case R.string.effect_invert:
		case R.string.effect_cga_colorspace:
		case R.string.effect_strong_pixel:
		case R.string.effect_blue_divide_3:
			if (intensitySeekBar.getVisibility() != View.GONE) {
				intensitySeekBar.setVisibility(View.GONE);
			}
			break;

		default:
			// // DO NOTHING
			break;
		}
	}

	/**
	 * true builds the filter via createEffect, as on a preview tap; false passes effectIntensity
	 * to createEffectWithStrength, as from the seek bar. Either way the source is originalBitmap.
	 */
	private void applyEffect(boolean findStrength) {
		if (findStrength) {
			glesView.setFilter(EffectHelper.createEffect(selectedEffectId,
					SketchActivity.this, originalBitmap));
		} else {
			glesView
					.setFilter(EffectHelper.createEffectWithStrength(
							selectedEffectId, SketchActivity.this,
							originalBitmap, this.effectIntensity));
		}

		glesView.requestRender();
	}

	private void showInterstitialAndReload() {
		showInterstitialIfReady();
	}

	private boolean showInterstitialIfReady() {
		boolean interstitialVisible = false;
		// Shows only when AdsHelper.isTopActivity reports true for this package and the current ad
		// has finished loading; otherwise returns false without changing anything.
		if (AdsHelper.isTopActivity(getApplicationContext(), getPackageName())
				&& interstitialAd.isLoaded()) {

			interstitialAd.show();

			// A fresh ad is created and loaded after each display so the next call can have one
			// ready.
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
			AdRequest interstitialAdRequest = AdsHelper.buildAdRequest(this);
			interstitialAd.loadAd(interstitialAdRequest);
			interstitialVisible = true;
		}

		return interstitialVisible;
	}


}
