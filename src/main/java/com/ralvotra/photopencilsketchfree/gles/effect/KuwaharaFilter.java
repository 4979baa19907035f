/*
 * Runs a four-quadrant Kuwahara shader whose only tunable input is radius. Each quadrant is a
 * square of (floor(radius)+1)² pixels, and it shares the centre pixel's row and column with its
 * neighbours. In the shader, add accumulates each quadrant's sum and squared sum, and pick keeps
 * the mean of the quadrant with the smallest summed channel variance. The output is the centre
 * colour plus that mean. The Java side fetches the radius location once in onInit and sets the
 * field on every onDraw.
 */
package com.ralvotra.photopencilsketchfree.gles.effect;

import android.opengl.GLES20;

// Painterly Kuwahara: each pixel takes the mean of its calmest (least varying) quadrant.
public class KuwaharaFilter extends ImageFilter {

	// Sums are of differences from the centre colour, which keeps mediump precision.
	private static final String FRAGMENT_SHADER = ""
			+ "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform float texelWidth;\n"
			+ "uniform float texelHeight;\n"
			+ "uniform float radius;\n"
			+ "vec3 c0, m0, m1, m2, m3, s0, s1, s2, s3, best;\n"
			+ "float least = 1000.0;\n"
			+ "void add(vec2 o, inout vec3 m, inout vec3 s) {\n"
			+ "    vec3 c = texture2D(inputImageTexture, textureCoordinate + o).rgb - c0;\n"
			+ "    m += c;\n"
			+ "    s += c * c;\n"
			+ "}\n"
			+ "void pick(vec3 m, vec3 s, float n) {\n"
			+ "    m /= n;\n"
			+ "    float v = dot(s / n - m * m, vec3(1.0));\n"
			+ "    if (v < least) {\n"
			+ "        least = v;\n"
			+ "        best = m;\n"
			+ "    }\n"
			+ "}\n"
			+ "void main() {\n"
			+ "    c0 = texture2D(inputImageTexture, textureCoordinate).rgb;\n"
			+ "    m0 = m1 = m2 = m3 = s0 = s1 = s2 = s3 = vec3(0.0);\n"
			+ "    for (int j = 0; j <= 10; j++) {\n"
			+ "        if (float(j) > radius) break;\n"
			+ "        for (int i = 0; i <= 10; i++) {\n"
			+ "            if (float(i) > radius) break;\n"
			+ "            vec2 o = vec2(float(i) * texelWidth, float(j) * texelHeight);\n"
			+ "            add(-o, m0, s0);\n"
			+ "            add(vec2(o.x, -o.y), m1, s1);\n"
			+ "            add(vec2(-o.x, o.y), m2, s2);\n"
			+ "            add(o, m3, s3);\n"
			+ "        }\n"
			+ "    }\n"
			+ "    float n = (floor(radius) + 1.0) * (floor(radius) + 1.0);\n"
			+ "    pick(m0, s0, n);\n"
			+ "    pick(m1, s1, n);\n"
			+ "    pick(m2, s2, n);\n"
			+ "    pick(m3, s3, n);\n"
			+ "    gl_FragColor = vec4(c0 + best, 1.0);\n"
			+ "}\n";

	/**
	 * Radius 0 gives one sample per quadrant, the centre itself, so every variance is 0 and the
	 * pixel comes out unchanged; the default 5 gives 36 samples per quadrant.
	 */
	private int radius = 5;
	private int radiusLocation;

	public KuwaharaFilter() {
		super(FRAGMENT_SHADER);
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	@Override
	public void onInit() {
		super.onInit();
		radiusLocation = GLES20.glGetUniformLocation(getProgram(), "radius");
	}

	@Override
	public void onDraw() {
		super.onDraw();
		setFloat(radiusLocation, radius);
	}
}
