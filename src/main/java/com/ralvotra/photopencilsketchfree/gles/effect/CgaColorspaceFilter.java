/*
 * Pixelates into cells 1/160 of the width wide. Each cell takes the colour sampled at its centre
 * and snaps it to whichever of black, cyan, magenta or white is nearest by squared RGB distance.
 * Alpha is kept.
 */
package com.ralvotra.photopencilsketchfree.gles.effect;

// Retro CGA screen: coarse square pixels, each the nearest of black, cyan, magenta and white.
public class CgaColorspaceFilter extends ImageFilter {

	/**
	 * ratio is width/height, making cells square in pixels. At 800x400, ratio = 2 and cells are
	 * 5x5 pixels. Strict < means ties keep the earlier palette colour, black first.
	 */
	private static final String FRAGMENT_SHADER = ""
			+ "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform float texelWidth;\n"
			+ "uniform float texelHeight;\n"
			+ "void main() {\n"
			+ "    float ratio = texelWidth > 0.0 ? texelHeight / texelWidth : 1.0;\n"
			+ "    vec2 cell = vec2(1.0 / 160.0, ratio / 160.0);\n"
			+ "    vec2 uv = (floor(textureCoordinate / cell) + 0.5) * cell;\n"
			+ "    vec4 c = texture2D(inputImageTexture, uv);\n"
			+ "    vec3 best = vec3(0.0);\n"
			+ "    float d = dot(c.rgb, c.rgb);\n"
			+ "    vec3 p = vec3(0.0, 1.0, 1.0);\n"
			+ "    float e = dot(c.rgb - p, c.rgb - p);\n"
			+ "    if (e < d) { d = e; best = p; }\n"
			+ "    p = vec3(1.0, 0.0, 1.0);\n"
			+ "    e = dot(c.rgb - p, c.rgb - p);\n"
			+ "    if (e < d) { d = e; best = p; }\n"
			+ "    p = vec3(1.0);\n"
			+ "    e = dot(c.rgb - p, c.rgb - p);\n"
			+ "    if (e < d) { best = p; }\n"
			+ "    gl_FragColor = vec4(best, c.a);\n"
			+ "}\n";

	public CgaColorspaceFilter() {
		super(FRAGMENT_SHADER);
	}
}
