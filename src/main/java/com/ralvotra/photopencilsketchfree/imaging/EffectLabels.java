/*
 * Maps an effect's string resource id to a fixed English display label, independent of what the
 * resource itself contains. Any id not listed, including zero, falls back to No Effect, so callers
 * never receive null.
 */
package com.ralvotra.photopencilsketchfree.imaging;

import com.ralvotra.photopencilsketchfree.R;

public class EffectLabels {
    public static String getEffectName(int resid) {
        // Case labels must be compile-time constants, so this switch only compiles where the R
        // fields are final, as in an application module; in a library module, non-final R ids
        // would be rejected here.
        switch(resid) {
            // The labels do not follow the id wording, so a label cannot be guessed from its id;
            // the two pixel ids map to Bright World and Dark World.
            case R.string.effect_weak_pixel:
                return "Bright World";
            case R.string.effect_strong_pixel:
                return "Dark World";
            case R.string.effect_sketch:
                return "Classic Sketch";
            case R.string.effect_pencil_sketch:
                return "Dark Sketch";
            case R.string.effect_sketch_paper:
                return "Paper Sketch";
            // This is the only id whose label keeps just one word of its id.
            case R.string.effect_focus_gray_lap_ci_hard:
                return "Focus";
            case R.string.effect_blue_sketch:
                return "Blue Sketch";
            case R.string.effect_red_sketch:
                return "Red Sketch";
            case R.string.effect_green_sketch:
                return "Green Sketch";
            case R.string.effect_invert:
                return "Invert";
            case R.string.effect_sepia:
                return "Sepia";
            case R.string.effect_cga_colorspace:
                return "Retro Video Game";
            case R.string.effect_toon:
                return "Comic";
            case R.string.effect_smooth_toon:
                return "Cartoon";
            // Ids with numeric suffixes, such as mix_blend_5, still map one to one; the numbers
            // play no part in the label.
            case R.string.effect_mix_blend_5:
                return "Ghost";
            case R.string.effect_crayon:
                return "Crayon";
            case R.string.effect_grayscale:
                return "Grayscale";
            // Another case where the label differs from the id: sharpen is shown as Distorted, and
            // laplacian below as Day & Night.
            case R.string.effect_sharpen:
                return "Distorted";
            case R.string.effect_laplacian:
                return "Day & Night";
            case R.string.effect_poster:
                return "Poster";
            case R.string.effect_sobel_blend_7:
                return "Neon Tube";
            case R.string.effect_kuwahara:
                return "Brush Paint";
            case R.string.effect_crosshatch:
                return "Pencil Lines";
            case R.string.effect_neon:
                return "Neon";
            case R.string.effect_box_blur:
                return "Blur";
            case R.string.effect_blue_divide_3:
                return "Pixels";
            case R.string.effect_sketch_sub_8:
                return "Rough";
            case R.string.effect_doll_9:
                return "Doll";
            case R.string.effect_sobel_alpha_10:
                return "Crushed";
            case R.string.effect_hue_11:
                return "Hue";
            case R.string.effect_pixelate:
                return "Pixelate";
            case R.string.effect_sis_12:
                return "Manga";
            case R.string.effect_oil:
                return "Oil";
            // Circular frame appears to users as Movie; the label names the look rather than the
            // technique.
            case R.string.effect_circular_frame:
                return "Movie";
            // Reached for every id not matched above, including ids of effects added later but not
            // listed here.
            default:
                return "No Effect";
        }
    }
}
