/*
 * Runs a SketchFilter and then a crayon pass that reads its output through FilterGroup. The crayon
 * pass offsets two samples diagonally by a sine pattern of the window pixel position, up to 2.5
 * texels, and keeps the darker value per channel to smear lines into strokes. It then boosts
 * saturation by 1.3 and lightens up to 20% where the grain term g is positive.
 */
package com.ralvotra.photopencilsketchfree.gles.effect;

import android.content.Context;
import android.graphics.Bitmap;

// Crayon drawing: sketch lines smeared into rough diagonal strokes, with waxy paper grain.
public class CrayonFilter extends FilterGroup {

	private static final String CRAYON_SHADER = ""
			+ "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform float texelWidth;\n"
			+ "uniform float texelHeight;\n"
			+ "void main() {\n"
			+ "    vec2 p = gl_FragCoord.xy;\n"
			+ "    float g = sin(p.x * 1.7 + p.y * 0.9) * sin(p.y * 2.3 - p.x * 0.6);\n"
			+ "    float s = sin((p.x + p.y) * 0.35 + 3.0 * sin(p.y * 0.05));\n"
			+ "    vec2 d = vec2(texelWidth, texelHeight) * (1.5 * s + g);\n"
			+ "    vec3 c = min(texture2D(inputImageTexture, textureCoordinate + d).rgb,\n"
			+ "            texture2D(inputImageTexture, textureCoordinate - d).rgb);\n"
			+ "    c = clamp(mix(vec3(dot(c, vec3(0.299, 0.587, 0.114))), c, 1.3), 0.0, 1.0);\n"
			+ "    gl_FragColor = vec4(mix(c, vec3(1.0), 0.2 * max(g, 0.0)), 1.0);\n"
			+ "}\n";

	public CrayonFilter(Context context, Bitmap bitmap, boolean colored) {
		// colored and 2f are passed to SketchFilter; the order of addFilter calls is the order of
		// the passes.
		addFilter(new SketchFilter(context, bitmap, colored, 2f));
		addFilter(new ImageFilter(CRAYON_SHADER));
	}
}
