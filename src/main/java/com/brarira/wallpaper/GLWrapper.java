/*
 * Hook that can swap a GL interface for a wrapped one.
 */
package com.brarira.wallpaper;

import javax.microedition.khronos.opengles.GL;

interface GLWrapper
{
	GL wrap(GL gl);
}
