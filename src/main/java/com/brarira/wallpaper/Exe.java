/*
 * Runs a wallpaper service whose engines draw with OpenGL ES on a continuous renderer. The
 * renderer passes size changes, elapsed seconds per frame and draw calls to the ring-drawing
 * engine. The service instance and the current GL handle are published in static fields that the
 * drawing classes read.
 */
package com.brarira.wallpaper;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Exe extends GLWallpaperService
{
	/**
	 * Set in the constructor, so it holds the most recently created service, whose resources the
	 * texture loader uses.
	 */
	static public Exe Instance;
	static public GL10 GL;

	public Exe()
	{
		Instance = this;
	}

	@Override
	public WallpaperService.Engine onCreateEngine()
	{
		return new MainEngine();
	}

	class MainEngine extends GLEngine implements Renderer
	{
		// Each engine (the home wallpaper, a preview) draws and disposes its own Engine.
		private net.zalvitia.ringwallpaper.Engine m_Engine;

		private double m_LastTime;
		private double m_Time;

		/**
		 * False whenever GL resources must be reloaded. Resume, surface creation and size change
		 * all clear it, and the next frame rebuilds before updating.
		 */
		private boolean m_ResBuilt;

		public MainEngine()
		{
			super();
			m_Engine = new net.zalvitia.ringwallpaper.Engine(getBaseContext());
			m_ResBuilt = false;
			setRenderer(this);
			setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		}

		@Override
		public void onDestroy()
		{
			m_Engine.Dispose();
			super.onDestroy();
		}

		@Override
		public void onPause()
		{
			m_Engine.Dispose();
			super.onPause();
		}

		@Override
		public void onResume()
		{
			m_ResBuilt = false;
			super.onResume();
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config)
		{
			m_ResBuilt = false;
			GL = gl;
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height)
		{
			m_ResBuilt = false;
			GL = gl;
			m_Engine.OnScreenChanged(width, height);
		}

		@Override
		public void onDrawFrame(GL10 gl)
		{
			GL = gl;

			if (!m_ResBuilt)
			{
				m_Engine.Rebuild();
				m_ResBuilt = true;
				m_LastTime = System.nanoTime();
			}

			m_Time = System.nanoTime();
			// Converts nanoseconds to seconds. After a rebuild m_LastTime was just reset, so the
			// first delta is near zero rather than the whole pause.
			m_Engine.Update((m_Time - m_LastTime) / 1000000000.0);
			if (m_ResBuilt)
				m_Engine.Draw();
			m_LastTime = m_Time;
		}
	}

}
