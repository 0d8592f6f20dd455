/*
 * Owns the seven rings and drives them through the frame cycle. A size change rebuilds the camera
 * and notifies each ring, Update advances them by elapsed seconds, and Draw clears to black and
 * paints them. Rebuild reloads the shared texture and vertex buffers and clears the GL state
 * caches, so it needs a live GL handle and must run before drawing.
 */
package net.zalvitia.ringwallpaper;

import android.content.Context;
import android.preference.PreferenceManager;

import com.brarira.wallpaper.Exe;

import javax.microedition.khronos.opengles.GL10;

import net.zalvitia.ringwallpaper.rings.Ring1;
import net.zalvitia.ringwallpaper.rings.Ring2;
import net.zalvitia.ringwallpaper.rings.Ring3;
import net.zalvitia.ringwallpaper.rings.Ring4;
import net.zalvitia.ringwallpaper.rings.Ring5;
import net.zalvitia.ringwallpaper.rings.Ring6;
import net.zalvitia.ringwallpaper.rings.Ring7;

public class Engine
{
	/**
	 * Replaced by each new engine and shared by all of them, so the latest settings apply
	 * everywhere.
	 */
	static public Preferences Preferences;

	private Ring1 m_Ring1;
	private Ring2 m_Ring2;
	private Ring3 m_Ring3;
	private Ring4 m_Ring4;
	private Ring5 m_Ring5;
	private Ring6 m_Ring6;
	private Ring7 m_Ring7;

	public Engine(Context context)
	{

		Preferences = new Preferences(PreferenceManager
				.getDefaultSharedPreferences(context));

		m_Ring1 = new Ring1();
		m_Ring2 = new Ring2();
		m_Ring3 = new Ring3();
		m_Ring4 = new Ring4();
		m_Ring5 = new Ring5();
		m_Ring6 = new Ring6();
		m_Ring7 = new Ring7();
	}

	public void Dispose()
	{
		// Deletes the shared texture. Nothing happens if no GL handle has been recorded yet.
		Texture.DisposeTexture(Texture.Res);
	}

	public void OnScreenChanged(int width, int height)
	{
		Camera.Rebuild(width, height);

		m_Ring1.ScreenChanged(width, height);
		m_Ring2.ScreenChanged(width, height);
		m_Ring3.ScreenChanged(width, height);
		m_Ring4.ScreenChanged(width, height);
		m_Ring5.ScreenChanged(width, height);
		m_Ring6.ScreenChanged(width, height);
		m_Ring7.ScreenChanged(width, height);
	}

	public void Update(double time)
	{
		m_Ring1.Update(time);
		m_Ring2.Update(time);
		m_Ring3.Update(time);
		m_Ring4.Update(time);
		m_Ring5.Update(time);
		m_Ring6.Update(time);
		m_Ring7.Update(time);
	}

	public void Draw()
	{
		Exe.GL.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		Exe.GL.glClear(GL10.GL_COLOR_BUFFER_BIT);

		// Drawn from Ring7 down to Ring1, so lower-numbered rings paint over higher ones.
		m_Ring7.Draw();
		m_Ring6.Draw();
		m_Ring5.Draw();
		m_Ring4.Draw();
		m_Ring3.Draw();
		m_Ring2.Draw();
		m_Ring1.Draw();
	}

	public void Rebuild()
	{
		Texture.LoadTexture(Texture.Res);

		m_Ring1.Rebuild();
		m_Ring2.Rebuild();
		m_Ring3.Rebuild();
		m_Ring4.Rebuild();
		m_Ring5.Rebuild();
		m_Ring6.Rebuild();
		m_Ring7.Rebuild();

		Verts.LoadBuffers();

		// Reset last, because LoadTexture binds outside the cache and a new context loses the old
		// state. The next Set calls then reissue everything.
		DrawSettings.Reset();
		Texture.Reset();
	}
}
