/*
 * The surfaceless display is made on the first eglGetDisplay call and kept in a static field, then
 * returned for every later call whatever the id passed; a failed creation leaves 0, so the next
 * call tries again.
 */
package com.ralvotra.photopencilsketchfree.device;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLObjectHandle;
import android.opengl.EGLSurface;

import org.lwjgl.PointerBuffer;
import org.lwjgl.egl.EGL;
import org.lwjgl.egl.EGL10;
import org.lwjgl.opengles.GLES;
import org.lwjgl.system.JNI;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;

/**
 * Stands in for the phone's GPU under Robolectric (listed in robolectric.properties, for the tests
 * and the Device runner): EGL14 as the app calls it, handed on to Mesa's EGL through LWJGL on the
 * surfaceless platform, so that contexts and pbuffers are real and ShadowGLES20 draws into them.
 */
@Implements(EGL14.class)
public class ShadowEGL14 {

	private static final int EGL_PLATFORM_SURFACELESS_MESA = 0x31DD;
	private static long display;

	@Implementation
	protected static void _nativeClassInit() {
		ReflectionHelpers.setStaticField(EGL14.class, "EGL_NO_CONTEXT", wrap(EGLContext.class, 0));
		ReflectionHelpers.setStaticField(EGL14.class, "EGL_NO_DISPLAY", wrap(EGLDisplay.class, 0));
		ReflectionHelpers.setStaticField(EGL14.class, "EGL_NO_SURFACE", wrap(EGLSurface.class, 0));
	}

	/** Every display is Mesa's surfaceless one, which needs no window system. */
	@Implementation
	protected static synchronized EGLDisplay eglGetDisplay(int displayId) {
		if (display == 0) {
			int[] attributes = {EGL14.EGL_NONE};
			display = JNI.callPPP(EGL_PLATFORM_SURFACELESS_MESA, 0L, attributes,
					EGL.getCapabilities().eglGetPlatformDisplayEXT);
		}
		return wrap(EGLDisplay.class, display);
	}

	@Implementation
	protected static boolean eglInitialize(EGLDisplay display, int[] major, int majorOffset, int[] minor,
			int minorOffset) {
		int[] majorVersion = new int[1];
		int[] minorVersion = new int[1];
		// The arrays and offsets are not checked first: a null or too-short major or minor array
		// fails only after EGL is initialized, with NullPointerException or
		// ArrayIndexOutOfBoundsException, where Android's EGL14 throws IllegalArgumentException
		// before calling EGL.
		boolean done = EGL10.eglInitialize(handle(display), majorVersion, minorVersion);
		major[majorOffset] = majorVersion[0];
		minor[minorOffset] = minorVersion[0];
		return done;
	}

	@Implementation
	protected static boolean eglChooseConfig(EGLDisplay display, int[] attributes, int attributesOffset,
			EGLConfig[] configs, int configsOffset, int configSize, int[] count, int countOffset) {
		PointerBuffer found = PointerBuffer.allocateDirect(configSize);
		int[] foundCount = new int[1];
		boolean done = EGL10.eglChooseConfig(handle(display), from(attributes, attributesOffset), found, foundCount);
		for (int i = 0; i < foundCount[0]; i++) {
			configs[configsOffset + i] = wrap(EGLConfig.class, found.get(i));
		}
		count[countOffset] = foundCount[0];
		return done;
	}

	@Implementation
	protected static EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share,
			int[] attributes, int offset) {
		return wrap(EGLContext.class, EGL10.eglCreateContext(handle(display), handle(config), handle(share),
				from(attributes, offset)));
	}

	@Implementation
	protected static EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attributes,
			int offset) {
		return wrap(EGLSurface.class, EGL10.eglCreatePbufferSurface(handle(display), handle(config),
				from(attributes, offset)));
	}

	/** A thread's first current context also loads LWJGL's GLES entry points for that thread. */
	@Implementation
	protected static boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read,
			EGLContext context) {
		boolean done = EGL10.eglMakeCurrent(handle(display), handle(draw), handle(read), handle(context));
		if (done && handle(context) != 0) {
			try {
				GLES.getCapabilities();
			} catch (IllegalStateException none) {
				GLES.createCapabilities();
			}
		}
		return done;
	}

	@Implementation
	protected static boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		return EGL10.eglDestroySurface(handle(display), handle(surface));
	}

	@Implementation
	protected static boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		return EGL10.eglDestroyContext(handle(display), handle(context));
	}

	@Implementation
	protected static EGLContext eglGetCurrentContext() {
		return wrap(EGLContext.class, org.lwjgl.egl.EGL14.eglGetCurrentContext());
	}

	@Implementation
	protected static EGLDisplay eglGetCurrentDisplay() {
		return wrap(EGLDisplay.class, EGL10.eglGetCurrentDisplay());
	}

	@Implementation
	protected static EGLSurface eglGetCurrentSurface(int readDraw) {
		return wrap(EGLSurface.class, EGL10.eglGetCurrentSurface(readDraw));
	}

	private static int[] from(int[] attributes, int offset) {
		return Arrays.copyOfRange(attributes, offset, attributes.length);
	}

	private static long handle(EGLObjectHandle object) {
		return object.getNativeHandle();
	}

	private static <T> T wrap(Class<T> type, long handle) {
		return ReflectionHelpers.callConstructor(type, ClassParameter.from(long.class, handle));
	}
}
