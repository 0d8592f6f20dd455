package com.brarira.wallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Takes the first config with 8 bits each of red, green and blue, to match the wallpaper's
 * RGBX_8888 surface.
 */
class DefaultConfigChooser implements EGLConfigChooser
{
	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
	{
		int[] attributes = { EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8,
				EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		// Asks for at most one config. If none matches, configs[0] stays null and null is
		// returned, with no error raised.
		egl.eglChooseConfig(display, attributes, configs, 1, new int[1]);
		return configs[0];
	}
}
