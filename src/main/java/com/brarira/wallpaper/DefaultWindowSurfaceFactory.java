/*
 * Creates EGL window surfaces for a native window and destroys them, retrying creation until a
 * surface is obtained.
 */
package com.brarira.wallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class DefaultWindowSurfaceFactory implements EGLWindowSurfaceFactory
{
	@Override
	public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display,
			EGLConfig config, Object nativeWindow)
	{
		EGLSurface surface = null;
		// Loops until EGL returns a surface, retrying every 10 ms. Creation errors and interrupts
		// are swallowed, so if creation keeps failing this call does not return.
		while (surface == null)
			try
			{
				try
				{
					surface = egl.eglCreateWindowSurface(display, config,
							nativeWindow, null);
				}
				catch (Throwable t)
				{ // Catch javax.microedition.khronos.egl.EGLException
				}
				if (surface == null)
					Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
			}
		return surface;
	}

	@Override
	public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface)
	{
		egl.eglDestroySurface(display, surface);
	}
}
