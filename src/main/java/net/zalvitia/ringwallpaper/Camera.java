/*
 * Maps between screen pixels and a 2D orthographic world and applies that mapping to GL as
 * projection and viewport. Rebuild sizes the shared MainCamera so the shorter screen side spans
 * 720 units, with the world origin at the viewport's top-left corner. ApplyCamera skips GL work
 * when the same camera object is already current. Conversions interpolate from the viewport centre
 * toward one edge.
 */
package net.zalvitia.ringwallpaper;

import android.opengl.GLU;

import com.brarira.wallpaper.Exe;

import javax.microedition.khronos.opengles.GL10;

import net.zalvitia.Misc;

public class Camera
{
	/**
	 * Starts with zero sizes, so the conversions give non-finite results until Rebuild fills it
	 * in.
	 */
	public static Camera MainCamera = new Camera(0, 0, 0, 0, 0, 0, 0, 0);

	private int ViewportCenterX, ViewportCenterY, ViewportWidth, ViewportHeight;
	private float OrthoCenterX, OrthoCenterY, OrthoWidth, OrthoHeight;

	/**
	 * The camera last sent to GL, compared by reference.
	 */
	private static Camera CurrentCamera;

	public Camera(int VCX, int VCY, int VW, int VH, float OCX, float OCY,
			float OW, float OH)
	{
		super();

		ViewportCenterX = VCX;
		ViewportCenterY = VCY;
		ViewportWidth = VW;
		ViewportHeight = VH;

		OrthoCenterX = OCX;
		OrthoCenterY = OCY;
		OrthoWidth = OW;
		OrthoHeight = OH;
	}

	public boolean CameraContains(int pixelX, int pixelY)
	{
		return pixelX >= ViewportCenterX - (ViewportWidth / 2)
				&& pixelX <= ViewportCenterX + (ViewportWidth / 2)
				&& pixelY >= ViewportCenterY - (ViewportHeight / 2)
				&& pixelY <= ViewportCenterY + (ViewportHeight / 2);
	}

	/**
	 * For example, 1080 pixels over 720 units gives 1.5.
	 */
	public float PixelsPerUnitX()
	{
		return ViewportWidth / OrthoWidth;
	}

	public float PixelsPerUnitY()
	{
		return ViewportHeight / OrthoHeight;
	}

	/**
	 * For example, with viewport centre 540 and width 1080, and ortho centre 360 and width 720,
	 * pixel 1080 maps to 720 and pixel 0 maps to 0.
	 */
	public float PixelToCameraX(int pixel)
	{
		return (float) Misc.Lerp(ViewportCenterX, ViewportCenterX
				+ (ViewportWidth / 2), OrthoCenterX, OrthoCenterX
				+ (OrthoWidth / 2), pixel);
	}

	public float PixelToCameraY(int pixel)
	{
		return (float) Misc.Lerp(ViewportCenterY, ViewportCenterY
				+ (ViewportHeight / 2), OrthoCenterY, OrthoCenterY
				+ (OrthoHeight / 2), pixel);
	}

	public int CameraToPixelX(float cam)
	{
		return (int) Misc.Lerp(OrthoCenterX, OrthoCenterX + (OrthoWidth / 2),
				ViewportCenterX, ViewportCenterX + (ViewportWidth / 2), cam);
	}

	public int CameraToPixelY(float cam)
	{
		return (int) Misc.Lerp(OrthoCenterY, OrthoCenterY + (OrthoHeight / 2),
				ViewportCenterY, ViewportCenterY - (ViewportHeight / 2), cam);
	}

	public float CameraWidth()
	{
		return OrthoWidth;
	}

	public float CameraHeight()
	{
		return OrthoHeight;
	}

	public static void ApplyCamera(Camera c)
	{

		if (c != CurrentCamera)
		{
			CurrentCamera = c;

			GL10 gl = Exe.GL;

			gl.glMatrixMode(GL10.GL_PROJECTION);

			gl.glLoadIdentity();

			// Top and bottom are passed as centre plus and minus half height, so world y grows
			// toward the bottom of the viewport.
			GLU.gluOrtho2D(gl, c.OrthoCenterX - (c.OrthoWidth / 2),
					c.OrthoCenterX + (c.OrthoWidth / 2), c.OrthoCenterY
							+ (c.OrthoHeight / 2), c.OrthoCenterY
							- (c.OrthoHeight / 2));

			// Converts centre and size to GL's lower-left corner plus size.
			gl.glViewport(c.ViewportCenterX - (c.ViewportWidth / 2),
					c.ViewportCenterY - (c.ViewportHeight / 2), c.ViewportWidth,
					c.ViewportHeight);
		}
	}

	public static void Rebuild(int screenWidth, int screenHeight)
	{
		// For example, 1080x1920 gives a ratio of 1.778, an ortho area of 720 by 1280 centred at
		// (360, 640), spanning 0..720 and 0..1280. Landscape 1920x1080 gives 1280 by 720.
		float ratio = (float) screenHeight / (float) screenWidth;

		MainCamera.ViewportCenterX = screenWidth / 2;
		MainCamera.ViewportCenterY = screenHeight / 2;

		MainCamera.ViewportWidth = screenWidth;
		MainCamera.ViewportHeight = screenHeight;

		if (screenWidth < screenHeight)
		{
			MainCamera.OrthoCenterX = 360.0f;
			MainCamera.OrthoCenterY = (720.0f * ratio) / 2.0f;
			MainCamera.OrthoWidth = 720.0f;
			MainCamera.OrthoHeight = 720.0f * ratio;
		}
		else
		{
			MainCamera.OrthoCenterX = (720.0f / ratio) / 2.0f;
			MainCamera.OrthoCenterY = 360.0f;
			MainCamera.OrthoWidth = 720.0f / ratio;
			MainCamera.OrthoHeight = 720.0f;
		}

		// MainCamera changed in place, so the reference check in ApplyCamera would skip it.
		// Clearing the cache forces a reload.
		CurrentCamera = null;
	}
}
