package com.brarira.wallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Creates and destroys the window surface that the render thread draws into.
 */
interface EGLWindowSurfaceFactory
{
	/**
	 * nativeWindow is what the render thread passes in, namely the engine's SurfaceHolder.
	 */
	EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config,
			Object nativeWindow);

	void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
}
