/*
 * Builds GPU image filters from effect ids (string resource ids), tunes them with a 0 to 100
 * strength, and renders them into bitmaps; it also writes bitmaps to external storage as JPEG and
 * resolves image Uris to file paths. A render flows from applyEffect to createEffectWithStrength,
 * which gets a default-configured filter from createEffect and then overrides some of its
 * parameters, and finally to applyFilter, which hands the image and filter to the renderer. One
 * static FilterRenderer is created lazily and shared by every render. That includes intermediate
 * renders that createEffect itself performs for some effects, so the renderer's image and filter
 * change while a filter is still being built. The strength step casts filters and reads group
 * members back by index, so it depends on the exact types and order that createEffect uses for the
 * same id.
 */
package com.ralvotra.photopencilsketchfree.imaging;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.ralvotra.photopencilsketchfree.R;
import com.ralvotra.photopencilsketchfree.filter.AlphaBlendFilter;
import com.ralvotra.photopencilsketchfree.filter.CircularFrameFilter;
import com.ralvotra.photopencilsketchfree.filter.DivideBlendFilter;
import com.ralvotra.photopencilsketchfree.filter.DollFilter;
import com.ralvotra.photopencilsketchfree.filter.HueFilter;
import com.ralvotra.photopencilsketchfree.filter.MixBlendFilter;
import com.ralvotra.photopencilsketchfree.filter.SketchSubtractFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.BoxBlurFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.CgaColorspaceFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.OilFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.WeakPixelFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.CrayonFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.ToonSketchFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.SketchFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.InvertFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.ColorMatrixFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.CrosshatchFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.ImageFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.FilterGroup;
import com.ralvotra.photopencilsketchfree.gles.effect.GrayscaleFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.KuwaharaFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.LaplacianFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.PixelateFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.PosterFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.SepiaFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.SharpenFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.PencilSketchFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.SmoothToonFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.NeonFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.SketchPaperFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.StrongPixelFilter;
import com.ralvotra.photopencilsketchfree.gles.effect.ToonFilter;
import com.ralvotra.photopencilsketchfree.gles.FilterRenderer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class EffectHelper {

	/**
	 * Created on first use with the Context of whichever call came first, then reused by every
	 * later render in the process.
	 */
	private static FilterRenderer renderer;
	
	public  static final String FROM_GALLERY  = "from gallery";
	public  static final String FROM_CAMERA   = "from camera";


	/**
	 * Once the renderer exists, the context passed here is ignored.
	 */
	private static FilterRenderer getRenderer(Context context) 
	{
		if (renderer == null) 
		{
			renderer = new FilterRenderer(context);
		}
		return renderer;
	}



	// Maps a 0-100 percentage onto the range [start, end].
	protected static float interpolate(int step, float start, float end) 
	{
		// Example: step 45 on 0..5 gives 5 * 45 / 100 + 0 = 2.25. Steps outside 0..100 are not
		// clamped, so 120 on 0..5 gives 6.
		return ((end - start) * step) / 100f + start;
	}



	/**
	 * The strength is applied before rendering. For some effects, building the filter already
	 * renders an intermediate bitmap through the same shared renderer.
	 */
	public static Bitmap applyEffect(int effect , Bitmap inputBitmap, Context context,int strength) 
	{
		ImageFilter effectFilter = EffectHelper.createEffectWithStrength(effect, context, inputBitmap,strength);
		return applyFilter(inputBitmap, context, effectFilter);
	}


	public static Bitmap applyFilter(Bitmap inputBitmap, Context context, ImageFilter filter) 
	{

		// setImage comes before setFilter, and both replace whatever the shared renderer held from
		// the previous call, including any intermediate render done while the filter was built.
		FilterRenderer renderer = getRenderer(context);
		renderer.setImage(inputBitmap);
		renderer.setFilter(filter);
		return renderer.renderToBitmap(inputBitmap);
	}


	/**
	 * Writes the bitmap as JPEG at quality 100 to the external storage root plus
	 * folderName/imageFileName. About 1.5 s later, a timer thread has the media scanner scan the
	 * file and inserts a MediaStore row for it. On success, the listener receives the Uri from the
	 * scan callback; if opening or writing the file throws, it receives null instead.
	 */
	public static void saveImage(String  folderName, String imageFileName , final Bitmap bitmap, final Context context, final OnUriSelectedListener listener) 
	{

		FileOutputStream outputStream = null;

		File root = Environment.getExternalStorageDirectory();
		Log.d("DEBUG", "Save Image Clicked "+root +"   "+root.exists());
		final File file = new File(root, folderName + "/" + imageFileName);
		Log.d("DEBUG", "File path "+file +"  "+ file.exists());

		try{
			// The result of mkdirs is not checked. If the folder cannot be created, the
			// FileOutputStream constructor throws FileNotFoundException, which is handled below.
			file.getParentFile().mkdirs();
			outputStream = new FileOutputStream(file);

			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

			// Register the saved file with the media store after a short delay.
			Timer timer = new Timer();
			// The task is scheduled before the finally block closes the stream; the 1500 ms delay
			// is the only thing separating the scan from the write.
			timer.schedule(new TimerTask() 
			{
				@Override
				public void run() 
				{
					// Scans a single path; the null MIME-type argument leaves the type to the
					// scanner. The Uri the scanner reports is what reaches the listener, not the
					// one returned by the insert below.
					MediaScannerConnection.scanFile(context, new String[] { file.toString() }, null, new MediaScannerConnection.OnScanCompletedListener() 
					{
						@Override
						public void onScanCompleted(String path, Uri uri)
						{
							if ( listener != null ) {
							     listener.onUriSelected(uri);
							     }
                                  }
							});
					
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, file.toString());
					values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
					ContentResolver resolver = context.getContentResolver();
					// Adds a MediaStore row with the file path and JPEG MIME type; the returned
					// Uri is not used.
					resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					// The single task is done; cancelling lets the timer's thread end.
					timer.cancel();
				}

			}, 1500);

		} 
		catch (FileNotFoundException e) 
		{
			// FileNotFoundException must be caught before IOException because it is a subclass;
			// the reverse order would not compile. Both paths report null to the listener.
			e.printStackTrace();
			Log.e("ERROR", "" + e);
			if(null != listener )
			{
			    listener.onUriSelected(null);
			    }
		} 
		catch (IOException e) 
		{
			Log.e("ERROR", "IO Exception " + e);
			e.printStackTrace();
			if(null != listener )
			{
			    listener.onUriSelected(null);
			    }
		} 
		finally 
		{
			// outputStream stays null when the FileOutputStream constructor threw, so close is
			// only tried on a stream that was opened.
			if (outputStream != null) 
			{
				try 
				{
					outputStream.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}

	}
	
	
	
	/**
	 * Starts from createEffect's defaults and overwrites parameters computed from scale (0 to 100)
	 * through interpolate. Ids with no case here return the default filter unchanged. Each cast
	 * and getFilters index assumes the type and add order that createEffect uses for that id;
	 * changing one side alone causes a ClassCastException or a wrong member.
	 */
	public static ImageFilter createEffectWithStrength(int effectType, Context context, Bitmap inputBitmap ,int scale) 
	{
		
		ImageFilter filter = createEffect(effectType, context, inputBitmap);

		switch (effectType) {
		
		case R.string.effect_sketch: {
			SketchFilter sketch = (SketchFilter) filter;
			// Line strength spans 0 to 5; scale 50 gives 2.5.
			sketch.setLineStrength(interpolate(scale, 0, 5f));
			filter = sketch;
			break;
		}
			
		case R.string.effect_hue_11: {
			HueFilter hue = (HueFilter) filter;
			// Hue spans 0 to 360; scale 25 gives 90.
			hue.setHue(interpolate(scale, 0f, 360f));
			filter = hue;
			break;
		}
		case R.string.effect_circular_frame: {			
			FilterGroup effectFilter = (FilterGroup) filter;
			// Index 0 is the HueFilter, because createEffect adds it before the
			// CircularFrameFilter.
			HueFilter hue = (HueFilter) effectFilter.getFilters().get(0);
			hue.setHue(interpolate(scale, 0f, 360f));
			filter = effectFilter;
			break;
		}
		
		case R.string.effect_toon: {
			ToonFilter toon = (ToonFilter) filter;
			// The range here is 0.5 to 5. The default in createEffect uses 0 to 5 at step 45
			// (2.25), so the same step gives different values on the two paths.
			toon.setThreshold(interpolate(scale, 0.5f, 5.0f));
			filter = toon;
			break;
		}

		case R.string.effect_pencil_sketch: {
			PencilSketchFilter pencilSketch = (PencilSketchFilter) filter;
			// Edge strength spans 0 to 5; scale 45 gives the same 2.25 that createEffect sets.
			pencilSketch.setEdgeStrength(interpolate(scale, 0f, 5.0f));
			filter = pencilSketch;
			break;
		}

	    case R.string.effect_blue_sketch: {              
		   FilterGroup effectFilter = (FilterGroup) filter;
		   // Index 1 is the ColorMatrixFilter added after the SketchFilter. The third row gets
		   // scale/100 in columns 0, 1 and 3, so scale 30 reproduces createEffect's default 0.3
		   // matrix.
		   ColorMatrixFilter colorMatrixFilter = (ColorMatrixFilter) effectFilter.getFilters().get(1);
		   colorMatrixFilter.setColorMatrix(new float[]{1.0f, 0.0f, 0.0f , 0.0f ,
	                                                     0.0f , 1.0f, 0.0f , 0.0f,
	                                                     interpolate(scale, 0, 1.0f), interpolate(scale, 0, 1.0f) , 1.0f , interpolate(scale, 0, 1.0f),
	                                                     0.0f , 0.0f , 0.0f , 1.0f ,});

		   filter = effectFilter;
		   break;
	      }

	       case R.string.effect_red_sketch: {
	           FilterGroup effectFilter = (FilterGroup) filter;
		       ColorMatrixFilter colorMatrixFilter = (ColorMatrixFilter) effectFilter.getFilters().get(1);
		       // Same scheme as the blue variant, but scale/100 goes into columns 1 to 3 of the
		       // first row; scale 30 again matches the default.
		       colorMatrixFilter.setColorMatrix(new float[]{1.0f ,interpolate(scale, 0, 1.0f) , interpolate(scale, 0, 1.0f) , interpolate(scale, 0, 1.0f) ,
                                                            0.0f ,1.0f, 0.0f , 0.0f ,
                                                            0.0f , 0.0f , 1.0f , 0.0f ,
                                                            0.0f , 0.0f , 0.0f , 1.0f ,});

		       filter = effectFilter;
		       break;
           }
         
           case R.string.effect_green_sketch: {
	          FilterGroup effectFilter = (FilterGroup) filter;
		      ColorMatrixFilter colorMatrixFilter = (ColorMatrixFilter) effectFilter.getFilters().get(1);					
		       // Here the second row carries scale/100 in columns 0, 2 and 3.
		       colorMatrixFilter.setColorMatrix(new float[]{1.0f ,0.0f ,  0.0f , 0.0f ,
                                                               interpolate(scale, 0, 1.0f) ,1.0f, interpolate(scale, 0, 1.0f) , interpolate(scale, 0, 1.0f),
                                                                0.0f , 0.0f , 1.0f , 0.0f ,
                                                                0.0f , 0.0f , 0.0f , 1.0f ,});
		       filter = effectFilter;
		       break;
          }
          
		case R.string.effect_poster: {
			PosterFilter poster = (PosterFilter) filter;
			// The int cast truncates. Scale 35 gives 14 * 0.35 + 1 = 5.9, so 5 levels; scale 0
			// gives 1 and scale 100 gives 15.
			poster.setColorLevels((int) interpolate(scale, 1, 15));
			filter = poster;
			break;
		}
		case R.string.effect_neon: {
			NeonFilter neon = (NeonFilter) filter;
			// Scale 20 gives 7.5 * 0.2 + 0.5 = 2.0, the same value as the default.
			neon.setEdgeIntensity(interpolate(scale, .5f, 8f));
			filter = neon;
			break;
		}

		case R.string.effect_oil: {
			OilFilter oil = (OilFilter) filter;
			// This kernel fully replaces the one createEffect set. At scale 0 the whole first row
			// is 0; at scale 100 it is 1.
			float weight = interpolate(scale, 0f, 1f);
			oil.setKernel(new float[] { weight, weight, weight,
                    0, 0, 1f,
                    0, 0, 1f });
            // Strength spans 1 to 8; scale 20 gives 2.4, matching the default.
            oil.setStrength(interpolate(scale,1f,8f));
            filter = oil;
			break;
		}
		
		case R.string.effect_sepia: {
			SepiaFilter sepia = (SepiaFilter) filter;
			// Intensity spans 0 to 6; scale 15 gives 0.9, the default.
			sepia.setIntensity(interpolate(scale, 0, 6));
			filter = sepia;
			break;

		}

		case R.string.effect_crosshatch: {
			CrosshatchFilter crosshatch = (CrosshatchFilter) filter;
			// Both values use the same step. Scale 50 gives spacing 0.03 and line width 0.004;
			// scale 0 gives 0.01 and 0.002.
			crosshatch.setSpacing(interpolate(scale, 0.010f, 0.05f));
			crosshatch.setLineWidth(interpolate(scale, 0.0020f, 0.0060f));
			filter = crosshatch;
			break;
		}
		
		case R.string.effect_sketch_paper: {
			SketchPaperFilter sketchPaper = (SketchPaperFilter) filter;
			sketchPaper.setEdgeScale(interpolate(scale, 0.1f, 3f));
			// Brightness runs from 0.9 at scale 0 down to 0.7 at scale 100, so a higher strength
			// lowers this value.
			sketchPaper.setBrightness(1.0f - interpolate(scale, 0.1f, 0.3f));
			filter = sketchPaper;
			break;
		}
		case R.string.effect_pixelate: {
			PixelateFilter pixelate = (PixelateFilter) filter;
			// Scale 0 gives a pixel size of 0.
			pixelate.setPixelSize(interpolate(scale, 0f, 30f));
			filter = pixelate;
			break;
		}
		case R.string.effect_sharpen: {
			SharpenFilter sharpen = (SharpenFilter) filter;
			// The range starts at 6 here, while the default is interpolate(70, 0, 10) = 7.
			sharpen.setSharpness(interpolate(scale, 6f, 20f));
			filter = sharpen;
			break;
		}
		
		// createEffect already added StrongPixelFilter and InvertFilter; neither has a setting.
		case R.string.effect_strong_pixel: {			
			break;
		}
		
		case R.string.effect_kuwahara: {
			KuwaharaFilter kuwahara = (KuwaharaFilter) filter;
			// Radius spans 1 to 10 after truncation; scale 55 gives 5.95, so 5.
			kuwahara.setRadius((int) interpolate(scale, 1, 10f));
			filter = kuwahara;
			break;
		}
		case R.string.effect_laplacian: {
			LaplacianFilter laplacian = (LaplacianFilter) filter;
			// Offset and scale share one step; scale 50 gives offset 0 and scale 4.
			laplacian.setOffset(interpolate(scale, -.2f, .2f));
			laplacian.setScale(interpolate(scale, 2f, 6f));
			filter = laplacian;
			break;
		}
		case R.string.effect_box_blur: {
			BoxBlurFilter boxBlur = (BoxBlurFilter) filter;
			// Blur size spans 0 to 5; scale 40 gives 2, the default.
			boxBlur.setBlurSize(interpolate(scale, 0f, 5f));
			filter = boxBlur;
			break;
		}
		case R.string.effect_weak_pixel: {
			WeakPixelFilter weakPixel = (WeakPixelFilter) filter;
			// Pixel width spans 0 to 50. createEffect constructs this filter without setting a
			// width.
			weakPixel.setPixelWidth(interpolate(scale, 0f, 50f));
			filter = weakPixel;
			break;
		}
		 
		 case R.string.effect_sobel_blend_7: {
			FilterGroup effectFilter = (FilterGroup) filter;
			// Index 0 is the NeonFilter(3.0f) that createEffect adds first. Scale 22 gives about
			// 3, close to that default.
			NeonFilter neonfilter = (NeonFilter)effectFilter.getFilters().get(0);
			neonfilter.setEdgeIntensity(interpolate(scale,1f,10f));
			filter = effectFilter;
			break;
		 }
		
		 case R.string.effect_sobel_alpha_10: {
			FilterGroup effectFilter = (FilterGroup) filter;
			// Index 0 is the SketchPaperFilter that comes before the AlphaBlendFilter; edge scale
			// spans 0.2 to 1.5.
			SketchPaperFilter sketchPaperFilter = (SketchPaperFilter)effectFilter.getFilters().get(0);
			sketchPaperFilter.setEdgeScale(interpolate(scale,.2f,1.5f));
			filter = effectFilter;
			break;
		 }		 
		
     case R.string.effect_sis_12: {
			FilterGroup effectFilter = (FilterGroup) filter;
			// Index 0 is the SketchPaperFilter(0.9f); edge scale spans 0.2 to 2.0, replacing that
			// constructor value.
			SketchPaperFilter sketchPaperFilter = (SketchPaperFilter)effectFilter.getFilters().get(0);
			sketchPaperFilter.setEdgeScale(interpolate(scale,0.2f,2.0f));
			filter = effectFilter;
			break;
		 }
		 // Sketch and toon strength receive the same value. The code is identical to the next
		 // case; the two ids differ only in the boolean passed when createEffect constructs the
		 // filter.
		 case R.string.effect_new_toon_sketch_two: {
			ToonSketchFilter sketchfilter = (ToonSketchFilter) filter;
			sketchfilter.setSketchStrength(interpolate(scale, 0f, 5.0f));
			sketchfilter.setToonStrength(interpolate(scale, 0f, 5.0f));
			filter = sketchfilter;
			break;
		}
		case R.string.effect_new_toon_sketch: {
				ToonSketchFilter sketchfilter = (ToonSketchFilter) filter;
				sketchfilter.setSketchStrength(interpolate(scale, 0f, 5.0f));
				sketchfilter.setToonStrength(interpolate(scale, 0f, 5.0f));
				filter = sketchfilter;
				break;
		}
		
		 case R.string.effect_new_lap_sketch: {
				FilterGroup effectFilter = (FilterGroup) filter;
				// Index 0 is the LaplacianFilter(6.0f); its scale now spans 4.5 to 10.
				LaplacianFilter lap = (LaplacianFilter)(effectFilter.getFilters().get(0));
				lap.setScale(interpolate(scale,4.5f,10f));
				filter = effectFilter;
				break;
		}
		 case R.string.effect_new_poster_sketch: {
				FilterGroup effectFilter = (FilterGroup) filter;
				// Index 0 is the LaplacianFilter(3.0f); its scale now spans 1.5 to 7.
				LaplacianFilter lap = (LaplacianFilter)(effectFilter.getFilters().get(0));
				lap.setScale(interpolate(scale,1.5f,7f));
				filter = effectFilter;
				break;
		}
		 case R.string.effect_new_weak_sk: {
				FilterGroup effectFilter = (FilterGroup) filter;
				// Index 1, because the KuwaharaFilter sits at index 0 in this group.
				SharpenFilter sharp = (SharpenFilter)(effectFilter.getFilters().get(1));
				sharp.setSharpness(interpolate(scale,2f,12f));
				filter = effectFilter;
				break;
		}
		 case R.string.effect_new_weak_sk2: {
				FilterGroup effectFilter = (FilterGroup) filter;
				// Here the SharpenFilter is first in its group; sharpness spans 4 to 15.
				SharpenFilter sharp = (SharpenFilter)(effectFilter.getFilters().get(0));
				sharp.setSharpness(interpolate(scale,4f,15f));
				filter = effectFilter;
				break;
		}
		 case R.string.effect_new_sharp_sobel: {
				FilterGroup effectFilter = (FilterGroup) filter;
				SharpenFilter sharp = (SharpenFilter)(effectFilter.getFilters().get(0));
				// Sharpness spans 0.5 to 1.5, replacing the constructor's 0.1. The brightness
				// below runs from 0.9 down to 0.6.
				sharp.setSharpness(interpolate(scale,0.5f,1.5f));
				
				SketchPaperFilter sketchPaperFilter = (SketchPaperFilter)effectFilter.getFilters().get(1);
				sketchPaperFilter.setBrightness(1.0f - interpolate(scale, 0.1f, 0.4f));

				filter = effectFilter;
				break;
		}
		 case R.string.effect_new_sketch_weak: {
				FilterGroup effectFilter = (FilterGroup) filter;
				// Index 0 is the PencilSketchFilter, ahead of the WeakPixelFilter; edge strength
				// spans 1.5 to 4.
				PencilSketchFilter pencilSketchFilter = (PencilSketchFilter) effectFilter.getFilters().get(0);
				pencilSketchFilter.setEdgeStrength(interpolate(scale, 1.5f, 4f));
				filter = effectFilter;
				break;
		}
		
		}

		return filter;
	}
	
	/**
	 * Maps each effect id to a new filter with default settings; ids not listed fall to a plain
	 * ImageFilter. Group cases add members in a fixed order that createEffectWithStrength relies
	 * on. The blue_divide_3, doll_9 and sis_12 cases render intermediate bitmaps through
	 * applyFilter while building, which replaces the shared renderer's image and filter.
	 */
	public static ImageFilter createEffect(int effectType, Context context, Bitmap inputBitmap) 
	{
		ImageFilter filter;
		switch (effectType) 
		{
		case R.string.effect_invert:
			filter = new InvertFilter();
			break;
		case R.string.effect_sketch:
			filter = new SketchFilter(context, inputBitmap, false, 1.5f);
			break;
		case R.string.effect_smooth_toon:
			filter = new SmoothToonFilter();
			break;
		case R.string.effect_cga_colorspace:
			filter = new CgaColorspaceFilter();
			break;
		case R.string.effect_toon:
			ToonFilter toon = new ToonFilter();
			filter = toon;
			// interpolate(45, 0, 5) gives 2.25.
			toon.setThreshold(interpolate(45, 0f, 5f));
			break;
		case R.string.effect_grayscale:
			filter = new GrayscaleFilter();
			break;
		case R.string.effect_pencil_sketch:
			PencilSketchFilter pencilSketch = new PencilSketchFilter();
			filter = pencilSketch;
			pencilSketch.setEdgeStrength(interpolate(45, 0f, 5.0f));
			break;
		case R.string.effect_sepia:
			SepiaFilter sepia = new SepiaFilter();
			filter = sepia;
			// interpolate(15, 0, 6) gives 0.9.
			sepia.setIntensity(interpolate(15, 0, 6));
			break;
		case R.string.effect_oil:
			OilFilter oil = new OilFilter();
			filter = oil;
			// The strength path replaces this kernel entirely rather than scaling it.
			oil.setKernel( new float[] {
                    -1f, 0, 1f,
                    -2f, 0, 2f,
                    -1f, 0, 1f });
            // interpolate(20, 1, 8) gives 2.4.
            oil.setStrength(interpolate(20,1f,8f));
			break;
		case R.string.effect_neon:
			NeonFilter neon = new NeonFilter();
			filter = neon;
			neon.setEdgeIntensity(interpolate(20, .5f, 8f));
			break;	
		case R.string.effect_poster:
			PosterFilter poster = new PosterFilter();
			filter = poster;
			// interpolate(35, 1, 15) gives 5.9, truncated to 5.
			poster.setColorLevels((int) interpolate(35, 1, 15));
			break;	
		case R.string.effect_crayon:
			filter = new CrayonFilter(context, inputBitmap, true);
			break;
		case R.string.effect_sharpen:
			SharpenFilter sharpen = new SharpenFilter();
			filter = sharpen;
			// interpolate(70, 0, 10) gives 7.
			sharpen.setSharpness(interpolate(70, 0f, 10f));
			break;
		case R.string.effect_crosshatch:
			CrosshatchFilter crosshatch = new CrosshatchFilter();
			filter = crosshatch;
			// Step 35 gives spacing 0.0175 and line width 0.0021. These ranges start at 0, unlike
			// the strength path's.
			crosshatch.setSpacing(interpolate(35, 0.0f, 0.05f));
			crosshatch.setLineWidth(interpolate(35, 0.0f, 0.006f));
			break;
		case R.string.effect_sketch_paper:
			filter = new SketchPaperFilter();
			break;
		case R.string.effect_pixelate:
			
			PixelateFilter pixelate = new PixelateFilter();
			filter = pixelate;
			// interpolate(40, 0, 30) gives 12.
			pixelate.setPixelSize(interpolate(40, 0.0f, 30f));
			break;
		case R.string.effect_strong_pixel:
		      FilterGroup effectFilter = new FilterGroup();
			  effectFilter.addFilter(new StrongPixelFilter());
			  effectFilter.addFilter(new InvertFilter());
			  filter = effectFilter;
		    break;
		case R.string.effect_kuwahara:
			KuwaharaFilter kuwahara = new KuwaharaFilter();
			filter = kuwahara;
			// interpolate(55, 0, 10) gives 5.5, truncated to 5; the strength path starts this
			// range at 1 instead.
			kuwahara.setRadius((int) interpolate(55, 0.0f, 10f));
			break;
		case R.string.effect_laplacian:
			
			LaplacianFilter laplacian = new LaplacianFilter();
			filter = laplacian;
			// Step 40 gives offset -0.04 and scale 3.6.
			laplacian.setOffset(interpolate(40, -.2f, .2f));
			laplacian.setScale(interpolate(40, 2f, 6f));
			break;
		case R.string.effect_box_blur:
			
			BoxBlurFilter boxBlur = new BoxBlurFilter();
			filter = boxBlur;
			boxBlur.setBlurSize(interpolate(40, 0f, 5f));
			break;
		case R.string.effect_weak_pixel:
			
			filter = new WeakPixelFilter();
			break;	

		// The SketchFilter must stay at index 0 and the ColorMatrixFilter at index 1, because the
		// strength path reads index 1. The red and green cases below follow the same layout.
		case R.string.effect_blue_sketch : {
			    FilterGroup filterGroup = new FilterGroup();
				filterGroup.addFilter(new SketchFilter(context, inputBitmap));
				
				ColorMatrixFilter colorMatrixFilter = new ColorMatrixFilter(
						1.0f,
						new float[] { 1.0f, 0.0f, 0.0f , 0.0f ,
                                                      0.0f , 1.0f, 0.0f , 0.0f,
                                                      0.3f, 0.3f , 1.0f , 0.3f,
                                                      0.0f , 0.0f , 0.0f , 1.0f ,});

				filterGroup.addFilter(colorMatrixFilter);
				filter = filterGroup;							
				break;
		}
		
		case R.string.effect_red_sketch : {
			    FilterGroup filterGroup = new FilterGroup();
				filterGroup.addFilter(new SketchFilter(context, inputBitmap));
				
				ColorMatrixFilter colorMatrixFilter = new ColorMatrixFilter(
						1.0f,
						new float[] { 1.0f ,0.3f ,  0.3f , 0.3f ,
                                                               0.0f  ,1.0f, 0.0f , 0.0f,
                                                                0.0f , 0.0f , 1.0f , 0.0f ,
                                                                0.0f , 0.0f , 0.0f , 1.0f ,});

				filterGroup.addFilter(colorMatrixFilter);
				filter = filterGroup;							
				break;
		}
		case R.string.effect_green_sketch : {
			    FilterGroup filterGroup = new FilterGroup();
				filterGroup.addFilter(new SketchFilter(context, inputBitmap));
				
				ColorMatrixFilter colorMatrixFilter = new ColorMatrixFilter(
						1.0f,
						new float[] { 1.0f , 0.0f , 0.0f , 0.0f ,
                                                                0.3f , 1.0f , 0.3f , 0.3f ,
                                                                0.0f , 0.0f , 1.0f , 0.0f ,
                                                                0.0f , 0.0f , 0.0f , 1.0f ,});

				filterGroup.addFilter(colorMatrixFilter);
				filter = filterGroup;							
				break;
		}
		 case R.string.effect_blue_divide_3 :
		 {
			BoxBlurFilter boxBlurFilter  = new BoxBlurFilter(4f);
			// Renders the blurred copy right away on the shared renderer. The later applyFilter
			// call with the DivideBlendFilter then sets the image and filter again.
			Bitmap blurredBitmap = applyFilter(inputBitmap, context, boxBlurFilter);
			DivideBlendFilter divideBlendFilter = new DivideBlendFilter();
			divideBlendFilter.setSecondBitmap(blurredBitmap);
			filter = divideBlendFilter;
			break;
		}
		
		case R.string.effect_mix_blend_5:
		{
			FilterGroup filterGroup = new FilterGroup();
			filterGroup.addFilter(new InvertFilter());
			filterGroup.addFilter(new GrayscaleFilter());
			filterGroup.addFilter(new BoxBlurFilter(2.0f));
			MixBlendFilter mixBlendFilter = new MixBlendFilter();
			// The blend's second input is the untouched input bitmap, while the group's earlier
			// members act on the rendered image.
			mixBlendFilter.setSecondBitmap( inputBitmap);
			filterGroup.addFilter(mixBlendFilter);
			filter = filterGroup;
		    break;
		 } 

		// Strength tuning reads the NeonFilter back at index 0.
		case R.string.effect_sobel_blend_7:
		{
			FilterGroup filterGroup = new FilterGroup();
			filter = filterGroup;
			filterGroup.addFilter(new NeonFilter(3.0f));
			SketchSubtractFilter sketchSubtractFilter = new SketchSubtractFilter();
			// As in the mix-blend case, the subtract filter's second input is the original input
			// bitmap.
			sketchSubtractFilter.setSecondBitmap(inputBitmap);
			filterGroup.addFilter(sketchSubtractFilter);
		  	break;
		}
		
		case R.string.effect_sketch_sub_8:
		{
			FilterGroup filterGroup = new FilterGroup();
			filterGroup.addFilter(new SketchFilter(context, inputBitmap));
			// No second bitmap is set on this SketchSubtractFilter, unlike the other subtract
			// cases.
			filterGroup.addFilter(new SketchSubtractFilter());
			filter = filterGroup;
			break;
		}
		
		case R.string.effect_doll_9:
		{
			DollFilter dollFilter = new DollFilter();
			// The pencil-sketched copy is rendered now, on the shared renderer, and becomes the
			// doll filter's second input.
			dollFilter.setSecondBitmap(applyFilter(inputBitmap, context, new PencilSketchFilter(3.0f)));
			filter =  dollFilter;
			break;
		}
		
        case R.string.effect_sobel_alpha_10:
        {
		 	FilterGroup filterGroup = new FilterGroup();
	        // This SketchPaperFilter must stay at index 0, which the strength path reads.
	        filterGroup.addFilter(new SketchPaperFilter());
		 	AlphaBlendFilter alphaBlendFilter = new AlphaBlendFilter();
		 	alphaBlendFilter.setSecondBitmap(inputBitmap);
		 	filterGroup.addFilter(alphaBlendFilter);
			filter =  filterGroup;
			break;
	    }
		
		case R.string.effect_hue_11 :
		{
			filter = new HueFilter();
			break;
		}
		
		case R.string.effect_sis_12 :
		{
			FilterGroup filterGroup = new FilterGroup();
            filter = filterGroup;
            filterGroup.addFilter(new SketchPaperFilter(0.9f));
            SketchSubtractFilter sketchSubtractorFilter = new SketchSubtractFilter();
            // The inverted copy of the input is rendered immediately and used as the subtract
            // filter's second input.
            sketchSubtractorFilter.setSecondBitmap( applyFilter(inputBitmap, context, new InvertFilter()) );
            filterGroup.addFilter(sketchSubtractorFilter);
            break;
		}
		
		case R.string.effect_circular_frame :
		{
			FilterGroup filterGroup = new FilterGroup();
            filter = filterGroup;
            // The HueFilter must stay first, because the strength path casts index 0 to HueFilter.
            filterGroup.addFilter(new HueFilter());
            filterGroup.addFilter(new CircularFrameFilter());
            break;
		}
		 case R.string.effect_new_toon_sketch_two:
		  filter = new  ToonSketchFilter(context, inputBitmap,false);  
		  break;
		  
		  case R.string.effect_new_toon_sketch:
			  filter = new  ToonSketchFilter(context, inputBitmap, true);  
		  break;
		
		 case R.string.effect_new_lap_sketch:
			 FilterGroup filterGroup = new FilterGroup();
             filter = filterGroup;
	         // The LaplacianFilter must stay at index 0 for the strength path.
	         filterGroup.addFilter(new LaplacianFilter(6.0f));
	         filterGroup.addFilter(new InvertFilter());
	         filterGroup.addFilter(new WeakPixelFilter());
            break;
			
		 case R.string.effect_new_poster_sketch:
		 	FilterGroup filterG = new FilterGroup();
            filter = filterG;
	        filterG.addFilter(new LaplacianFilter(3.0f));
	        filterG.addFilter(new InvertFilter());
	        filterG.addFilter(new PosterFilter(1.0f));
            break;
		
		case R.string.effect_new_weak_sk:
			FilterGroup filterGr = new FilterGroup();
            filter = filterGr;
            // The order Kuwahara, Sharpen, WeakPixel puts the SharpenFilter at index 1, which the
            // strength path reads.
            filterGr.addFilter( new KuwaharaFilter());
            filterGr.addFilter(new SharpenFilter(7.0f));
            filterGr.addFilter(new WeakPixelFilter());
			
			break;
			
		case R.string.effect_new_weak_sk2:
			FilterGroup filterGn = new FilterGroup();
            filter = filterGn;
            filterGn.addFilter(new SharpenFilter(7.0f));
            filterGn.addFilter(new WeakPixelFilter());
            break;
			
		case R.string.effect_new_sharp_sobel:
			FilterGroup filGr = new FilterGroup();
            filter = filGr;
            filGr.addFilter(new SharpenFilter(0.1f));
            filGr.addFilter(new SketchPaperFilter());
			break;
	    		
		case R.string.effect_new_sketch_weak:
		    FilterGroup fi = new FilterGroup();
		    filter = fi;
		    fi.addFilter(new PencilSketchFilter());
		    fi.addFilter(new WeakPixelFilter());
		break;
		
			

		default:
			// Unknown ids get a plain ImageFilter, and createEffectWithStrength leaves it
			// unchanged.
			filter = new ImageFilter();
			break;
		}
		return filter;
	}
	
	/**
	 * A file Uri yields its path directly. A content Uri yields the DATA column of the first row
	 * its query returns. Any other scheme, a null cursor or an empty result yields null. A Uri
	 * with no scheme makes scheme null, and the equals call then throws NullPointerException.
	 */
	public static String getPathFromUri(Context context, Uri uri) 
	{
		String filePath = null;
		String scheme = uri.getScheme();
		if (scheme.equals("file")) 
		{
			filePath = uri.getPath();
		} 
		else if (scheme.equals("content")) 
		{
			String[] columns = {MediaStore.Images.Media.DATA };
			Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
			if (cursor != null && cursor.getCount() != 0) 
			{
				int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// A new cursor starts before the first row, so it must be moved before getString
				// can read.
				cursor.moveToFirst();
				filePath = cursor.getString(columnIndex);
			}
			// Closes the cursor whether or not it had rows.
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return filePath;

	}


}
