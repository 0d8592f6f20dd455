/*
 * Tracks which of four GL render states is active, so a switch issues GL calls only when the mode
 * changes. Every mode enables alpha blending and the vertex array. The textured modes turn on
 * texturing and texture coordinates, and colour fill turns them off. The alpha, tinted and fill
 * modes set the colour on every call, because it varies per draw.
 */
package net.zalvitia.ringwallpaper;

import com.brarira.wallpaper.Exe;

import javax.microedition.khronos.opengles.GL10;

public class DrawSettings
{
	private static final byte COLORFILL = 2;
	private static final byte TEXTURED = 1;
	private static final byte ALPHATEXTURED = 3;
	private static final byte TINTEDTEXTURED = 4;

	/**
	 * 0 matches no mode, so the first Set call after Reset always configures GL.
	 */
	private static byte Current = 0;

	public static void Reset()
	{
		Current = 0;
	}

	public static void SetTextured()
	{
		if (Current != TEXTURED)
		{
			GL10 gl = Exe.GL;

			// White opaque colour leaves texels unchanged. Setting it only on a switch is enough,
			// because every other mode that changes the colour also changes Current.
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			Current = TEXTURED;
		}
	}

	public static void SetAlphaTextured(float a)
	{
		GL10 gl = Exe.GL;
			
		// Set before the check because alpha can differ between calls even when the mode stays the
		// same.
		gl.glColor4f(1.0f, 1.0f, 1.0f, a);
		
		if (Current != ALPHATEXTURED)
		{
			
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			
			Current = ALPHATEXTURED;
		}
	}
	
	public static void SetTintedTextured(float r, float g, float b, float a)
	{
		GL10 gl = Exe.GL;

		gl.glColor4f(r, g, b, a);

		if (Current != TINTEDTEXTURED)
		{
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

			Current = TINTEDTEXTURED;
		}
	}

	public static void SetColorFill(float r, float g, float b, float a)
	{
		GL10 gl = Exe.GL;

		gl.glColor4f(r, g, b, a);
			
		if (Current != COLORFILL)
		{
			gl.glEnable(GL10.GL_BLEND);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
			
			// With texturing off, vertices draw in the flat colour.
			gl.glDisable(GL10.GL_TEXTURE_2D);
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			
			Current = COLORFILL;
		}
		
	}
}
