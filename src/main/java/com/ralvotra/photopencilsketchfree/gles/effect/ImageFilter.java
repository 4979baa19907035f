package com.ralvotra.photopencilsketchfree.gles.effect;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.FloatBuffer;

/**
 * An OpenGL ES 2.0 filter: one program drawn as a full-frame quad from an input texture. This
 * class itself draws the picture unchanged. Subclasses give their shaders, look up their uniforms
 * in onInit and upload their current values in onDraw, which runs on every draw. A shader that
 * declares the uniforms texelWidth and texelHeight gets the step to the neighbouring pixel.
 */
public class ImageFilter {

	/**
	 * Positions pass through; only xy of the texture coordinate is used, as draw feeds 2 floats
	 * per vertex.
	 */
	public static final String NO_FILTER_VERTEX_SHADER = ""
			+ "attribute vec4 position;\n"
			+ "attribute vec4 inputTextureCoordinate;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "void main() {\n"
			+ "    gl_Position = position;\n"
			+ "    textureCoordinate = inputTextureCoordinate.xy;\n"
			+ "}\n";

	public static final String NO_FILTER_FRAGMENT_SHADER = ""
			+ "precision mediump float;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "void main() {\n"
			+ "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "}\n";

	private final String vertexShader;
	private final String fragmentShader;
	private int program;
	private int positionLocation;
	private int textureCoordinateLocation;
	private int inputTextureLocation;
	private int texelWidthLocation;
	private int texelHeightLocation;
	private int outputWidth;
	private int outputHeight;
	private boolean initialized;

	public ImageFilter() {
		this(NO_FILTER_VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
	}

	public ImageFilter(String fragmentShader) {
		this(NO_FILTER_VERTEX_SHADER, fragmentShader);
	}

	public ImageFilter(String vertexShader, String fragmentShader) {
		this.vertexShader = vertexShader;
		this.fragmentShader = fragmentShader;
	}

	/**
	 * Compiles and links the program once in the current GL context, then calls onInit.
	 */
	public void init() {
		// Repeated calls keep the first program until destroy.
		if (initialized) {
			return;
		}
		program = loadProgram(vertexShader, fragmentShader);
		positionLocation = GLES20.glGetAttribLocation(program, "position");
		textureCoordinateLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
		inputTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
		// Shaders without these uniforms get -1, and GL ignores uploads to -1.
		texelWidthLocation = GLES20.glGetUniformLocation(program, "texelWidth");
		texelHeightLocation = GLES20.glGetUniformLocation(program, "texelHeight");
		// Set before onInit so that setters called from it are not skipped.
		initialized = true;
		onInit();
	}

	public void onInit() {
	}

	public void onOutputSizeChanged(int width, int height) {
		// In pixels; the texel uniforms follow at the next draw.
		outputWidth = width;
		outputHeight = height;
	}

	/**
	 * Draws the quad given by the vertex and texture coordinates from the texture into the bound
	 * framebuffer.
	 */
	public void draw(int textureId, FloatBuffer vertices, FloatBuffer textureCoordinates) {
		GLES20.glUseProgram(program);
		// Rewound because glVertexAttribPointer reads from the buffer's position, and the same
		// static buffers are shared by every filter.
		vertices.position(0);
		GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertices);
		GLES20.glEnableVertexAttribArray(positionLocation);
		textureCoordinates.position(0);
		GLES20.glVertexAttribPointer(textureCoordinateLocation, 2, GLES20.GL_FLOAT, false, 0,
				textureCoordinates);
		GLES20.glEnableVertexAttribArray(textureCoordinateLocation);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(inputTextureLocation, 0);
		// Until a size is set, the uniforms keep their last value, 0 in a new program.
		if (outputWidth > 0 && outputHeight > 0) {
			setFloat(texelWidthLocation, 1f / outputWidth);
			setFloat(texelHeightLocation, 1f / outputHeight);
		}
		// Runs with the program in use, which glUniform needs, and before the draw call so its
		// values apply to it.
		onDraw();
		// Four strip vertices make the two triangles of the quad.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(positionLocation);
		GLES20.glDisableVertexAttribArray(textureCoordinateLocation);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
	}

	public void onDraw() {
	}

	/**
	 * Frees the program in the current GL context; a later init builds it again.
	 */
	public void destroy() {
		if (initialized) {
			// Cleared before onDestroy, so setters called there do nothing.
			initialized = false;
			onDestroy();
			GLES20.glDeleteProgram(program);
			program = 0;
		}
	}

	public void onDestroy() {
	}

	public boolean isInitialized() {
		return initialized;
	}

	public int getProgram() {
		return program;
	}

	public int getOutputWidth() {
		return outputWidth;
	}

	public int getOutputHeight() {
		return outputHeight;
	}

	/**
	 * Uploads a value to the program; before init there is no program, and onDraw uploads it.
	 */
	protected void setFloat(int location, float value) {
		if (initialized) {
			GLES20.glUniform1f(location, value);
		}
	}

	protected void setFloatVec2(int location, float x, float y) {
		if (initialized) {
			GLES20.glUniform2f(location, x, y);
		}
	}

	protected void setFloatArray(int location, float[] values) {
		if (initialized) {
			GLES20.glUniform1fv(location, values.length, values, 0);
		}
	}

	protected void setUniformMatrix3f(int location, float[] matrix) {
		if (initialized) {
			// Not transposed: the array is read column by column.
			GLES20.glUniformMatrix3fv(location, 1, false, matrix, 0);
		}
	}

	protected void setUniformMatrix4f(int location, float[] matrix) {
		if (initialized) {
			GLES20.glUniformMatrix4fv(location, 1, false, matrix, 0);
		}
	}

	private static int loadProgram(String vertexSource, String fragmentSource) {
		int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
		int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
		int program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, vertex);
		GLES20.glAttachShader(program, fragment);
		GLES20.glLinkProgram(program);
		int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		// A failed link is only logged; the id is still returned and used.
		if (status[0] == 0) {
			Log.e("ImageFilter", "Link failed: " + GLES20.glGetProgramInfoLog(program));
		}
		// Attached shaders are freed with the program, so deleting them here is enough.
		GLES20.glDeleteShader(vertex);
		GLES20.glDeleteShader(fragment);
		return program;
	}

	private static int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		// Only logged; a failed shader makes the link fail.
		if (status[0] == 0) {
			Log.e("ImageFilter", "Compile failed: " + GLES20.glGetShaderInfoLog(shader));
		}
		return shader;
	}
}
