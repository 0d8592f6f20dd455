/*
 * Loads one drawable into GL, binds and deletes it, and caches the current binding to skip repeat
 * binds. The byte id serves both as the index into ResourceID and as the GL texture name.
 */
package net.zalvitia.ringwallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.brarira.wallpaper.Exe;
import com.brarira.wallpaper.R;

import javax.microedition.khronos.opengles.GL10;

public class Texture
{
	public static final byte Res = 0;

	private static int[] ResourceID = new int[1];
	/**
	 * -1 matches no texture, so the next SetTexture always binds.
	 */
	private static byte Current = -1;

	public static void LoadTexture(byte texture)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();

		// Turns off density scaling so the bitmap keeps its pixel size.
		opts.inScaled = false;

		Bitmap bitmap = BitmapFactory.decodeResource(Exe.Instance
				.getResources(), ResourceID[texture], opts);
		GL10 gl = Exe.GL;

		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

		// The pixels are already uploaded, so the bitmap memory is freed at once.
		bitmap.recycle();
	}

	public static void SetTexture(byte texture)
	{
		if (Current != texture)
		{
			Exe.GL.glBindTexture(GL10.GL_TEXTURE_2D, texture);
			Current = texture;
		}
	}

	public static void Reset()
	{
		Current = -1;
	}

	public static void DisposeTexture(byte texture)
	{
		// Skips deletion if no surface has supplied a GL handle yet.
		if (Exe.GL != null)
		{
			int[] tex = new int[1];
			tex[0] = texture;

			Exe.GL.glDeleteTextures(1, tex, 0);
		}
	}

	static
	{
		ResourceID[0] = R.drawable.res;
	}
}
