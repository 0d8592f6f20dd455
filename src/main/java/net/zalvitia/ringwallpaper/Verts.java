/*
 * Holds the shared unit-quad vertex buffer and caches which buffer is the GL vertex pointer.
 */
package net.zalvitia.ringwallpaper;

import com.brarira.wallpaper.Exe;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Verts
{
	public static FloatBuffer TopLeft;
	
	private static FloatBuffer Current;
	
	public static void LoadBuffers()
	{
		ByteBuffer bb;
		
		bb = ByteBuffer.allocateDirect(32);
		bb.order(ByteOrder.nativeOrder());
		
		TopLeft = bb.asFloatBuffer();
		
		// Corners go in the same order as Misc.CreateUVBuffer (top-left, top-right, bottom-left,
		// bottom-right), so UVs line up per vertex.
		TopLeft.put(new float[]{0.0f, 0.0f,
								1.0f, 0.0f,
								0.0f, 1.0f,
								1.0f, 1.0f});
		
		TopLeft.position(0);
		
		// Cleared so the new buffer is always passed to GL.
		Current = null;
	}
	
	public static void SetVerts(FloatBuffer buffer)
	{
		if (Current != buffer){
			Current = buffer;
			Exe.GL.glVertexPointer(2, GL10.GL_FLOAT, 0, buffer);
		}
	}
}
