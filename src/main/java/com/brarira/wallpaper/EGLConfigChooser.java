/*
 * Picks the EGL configuration that a display should use.
 */
package com.brarira.wallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

interface EGLConfigChooser
{
	EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
}
