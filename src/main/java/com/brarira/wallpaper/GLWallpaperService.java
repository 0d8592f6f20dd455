/*
 * Each engine drives one render thread through flags on that thread object. The engine sets the
 * flags and calls notifyAll under the thread's lock, and the thread waits on the same lock until
 * it has a holder, a positive size, is not paused and has a frame due. The thread keeps one EGL
 * context and makes a window surface whenever it has none. When the holder goes away it tears the
 * surface down, and onSurfaceDestroyed blocks until that is done. setRenderer must run first,
 * since every other engine method locks on the thread it creates.
 */
package com.brarira.wallpaper;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A wallpaper service whose engines draw with OpenGL ES on a render thread of their own, in the
 * manner of GLSurfaceView.
 */
public abstract class GLWallpaperService extends WallpaperService
{
	public interface Renderer extends GLSurfaceView.Renderer
	{
	}

	public class GLEngine extends Engine
	{
		private GLThread m_Thread;

		public GLEngine()
		{
			super();
		}

		/**
		 * Starts the render thread at once; it blocks in its wait loop until a surface, a size and
		 * visibility arrive.
		 */
		public void setRenderer(Renderer renderer)
		{
			m_Thread = new GLThread(renderer);
			m_Thread.start();
		}

		public void setRenderMode(int renderMode)
		{
			// notifyAll wakes the waiting loop, so a switch to continuous mode takes effect
			// without waiting for another event.
			synchronized (m_Thread)
			{
				m_Thread.m_RenderMode = renderMode;
				m_Thread.notifyAll();
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible)
		{
			// Maps visibility onto pause and resume before the base class handles the change.
			if (visible)
				onResume();
			else
				onPause();
			super.onVisibilityChanged(visible);
		}

		public void onPause()
		{
			synchronized (m_Thread)
			{
				// Pausing only keeps the loop from leaving its wait; the context and surface stay
				// alive.
				m_Thread.m_Paused = true;
				m_Thread.notifyAll();
			}
		}

		public void onResume()
		{
			synchronized (m_Thread)
			{
				m_Thread.m_Paused = false;
				// Requests a frame, so one is drawn on resume even when the render mode draws only
				// on request.
				m_Thread.m_RequestRender = true;
				m_Thread.notifyAll();
			}
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder)
		{
			synchronized (m_Thread)
			{
				m_Thread.m_Holder = holder;
				m_Thread.m_RequestRender = true;
				m_Thread.notifyAll();
			}
			super.onSurfaceCreated(holder);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width,
				int height)
		{
			synchronized (m_Thread)
			{
				m_Thread.m_Width = width;
				m_Thread.m_Height = height;
				// m_SizeChanged makes the next frame call the renderer's onSurfaceChanged; the
				// loop will not draw until both sizes are above zero.
				m_Thread.m_SizeChanged = true;
				m_Thread.m_RequestRender = true;
				m_Thread.notifyAll();
			}
			super.onSurfaceChanged(holder, format, width, height);
		}

		/**
		 * Waits until the render thread has let go of the window surface.
		 */
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder)
		{
			synchronized (m_Thread)
			{
				m_Thread.m_Holder = null;
				m_Thread.notifyAll();
				// The render thread clears m_HasSurface and notifies after destroying the surface.
				// The 100 ms timed wait releases the lock, and it also lets this loop end if the
				// thread has died without doing so.
				while (m_Thread.m_HasSurface && m_Thread.isAlive())
					try
					{
						m_Thread.wait(100);
					}
					catch (InterruptedException e)
					{
						Thread.currentThread().interrupt();
						break;
					}
			}
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onDestroy()
		{
			synchronized (m_Thread)
			{
				// The loop returns on m_Exit, and its finally block releases EGL before join
				// returns.
				m_Thread.m_Exit = true;
				m_Thread.notifyAll();
			}
			try
			{
				m_Thread.join();
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
			super.onDestroy();
		}
	}

	/**
	 * Owns the EGL display, context and window surface, and calls the renderer while the engine
	 * has a surface of known size and is not paused. Fields are guarded by the thread object.
	 */
	static class GLThread extends Thread
	{
		private final Renderer m_Renderer;
		private final EGLConfigChooser m_ConfigChooser = new DefaultConfigChooser();
		private final EGLContextFactory m_ContextFactory = new DefaultContextFactory();
		private final EGLWindowSurfaceFactory m_SurfaceFactory = new DefaultWindowSurfaceFactory();

		/**
		 * Together with m_RequestRender starting true, this draws a first frame as soon as a
		 * surface and size are known.
		 */
		int m_RenderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
		boolean m_Paused;
		boolean m_Exit;
		boolean m_RequestRender = true;
		boolean m_SizeChanged;
		boolean m_HasSurface;
		SurfaceHolder m_Holder;
		int m_Width, m_Height;

		GLThread(Renderer renderer)
		{
			super("GLThread");
			m_Renderer = renderer;
		}

		@Override
		public void run()
		{
			EGL10 egl = (EGL10) EGLContext.getEGL();
			EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			egl.eglInitialize(display, new int[2]);
			EGLConfig config = m_ConfigChooser.chooseConfig(egl, display);
			EGLContext context = null;
			EGLSurface surface = null;
			GL10 gl = null;
			try
			{
				while (true)
				{
					boolean newContext = false;
					boolean sizeChanged;
					int width, height;
					SurfaceHolder holder;
					synchronized (this)
					{
						while (true)
						{
							if (m_Exit)
								return;
							if (m_Holder == null && surface != null)
							{
								// The surface is unbound before it is destroyed; clearing
								// m_HasSurface and calling notifyAll releases onSurfaceDestroyed.
								egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE,
										EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
								m_SurfaceFactory.destroySurface(egl, display, surface);
								surface = null;
								m_HasSurface = false;
								notifyAll();
							}
							if (m_Holder != null && !m_Paused && m_Width > 0 && m_Height > 0
									&& (m_RequestRender
											|| m_RenderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY))
								break;
							wait();
						}
						holder = m_Holder;
						// A fresh surface always gets onSurfaceChanged. If a surface is destroyed
						// and recreated at 1920x1080 with no new size, m_SizeChanged is false but
						// surface is null, so the renderer hears 1920x1080 again.
						sizeChanged = m_SizeChanged || surface == null;
						m_SizeChanged = false;
						// Cleared here so that, outside continuous mode, each request yields one
						// frame.
						m_RequestRender = false;
						width = m_Width;
						height = m_Height;
					}

					// The context outlives surface loss, so onSurfaceCreated reaches the renderer
					// once per context, not once per surface.
					if (context == null)
					{
						context = m_ContextFactory.createContext(egl, display, config);
						gl = (GL10) context.getGL();
						newContext = true;
					}
					if (surface == null)
					{
						surface = m_SurfaceFactory.createWindowSurface(egl, display, config,
								holder);
						egl.eglMakeCurrent(display, surface, surface, context);
						synchronized (this)
						{
							m_HasSurface = true;
						}
					}

					if (newContext)
						m_Renderer.onSurfaceCreated(gl, config);
					if (sizeChanged)
						m_Renderer.onSurfaceChanged(gl, width, height);
					m_Renderer.onDrawFrame(gl);
					egl.eglSwapBuffers(display, surface);
				}
			}
			catch (InterruptedException e)
			{
			}
			finally
			{
				// Reached after the m_Exit return as well as on interrupt. m_HasSurface is cleared
				// last so that a waiter in onSurfaceDestroyed is released.
				egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
						EGL10.EGL_NO_CONTEXT);
				if (surface != null)
					m_SurfaceFactory.destroySurface(egl, display, surface);
				if (context != null)
					m_ContextFactory.destroyContext(egl, display, context);
				egl.eglTerminate(display);
				synchronized (this)
				{
					m_HasSurface = false;
					notifyAll();
				}
			}
		}
	}
}
