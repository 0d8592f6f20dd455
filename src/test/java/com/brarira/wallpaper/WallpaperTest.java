/*
 * Drives the wallpaper's engines through the host's lifecycle calls and checks the frames FakeGpu
 * records. It covers ring colours, order and relative speed, hiding, resizing, a live setting
 * change and shutdown. It also covers a preview beside the home engine, the render thread's
 * surface handling, the surface factory's retries, and hiding before any surface exists. Frames
 * come from another thread, so checks wait for frame counts rather than fixed times.
 */
package com.brarira.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import gpu.FakeGpu;
import gpu.FakeGpu.Call;
import gpu.GpuTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import net.zalvitia.ringwallpaper.Engine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The live wallpaper as the host drives it, drawn on the GPU stand-in. */
@RunWith(GpuTestRunner.class)
public class WallpaperTest
{
	private static final String[] COLOURS = { "#ff0000", "#ff8000", "#ffff00", "#00ff00",
			"#0000ff", "#800080", "#ffffff" };

	@Before
	public void forgetFrames()
	{
		// FakeGpu's log and frames are static, so they are cleared before each test to start
		// counts at zero.
		FakeGpu.reset();
	}

	private static <T extends WallpaperService.Engine> T show(T engine)
	{
		// The host's order: create, surface, size, then visibility; the engine is returned for
		// chaining.
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		resize(engine, 1080, 1920);
		engine.onVisibilityChanged(true);
		return engine;
	}

	private static void resize(WallpaperService.Engine engine, int width, int height)
	{
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, width, height);
	}

	/** The count frames drawn from the mark-th on; fails if they do not come. */
	private static List<List<Call>> after(int mark, int count) throws InterruptedException
	{
		// For example after(5, 3) waits for eight frames and returns frames 5 to 7; on timeout
		// fewer come back, which the assert catches.
		List<List<Call>> frames = FakeGpu.awaitFrames(mark + count, 5000);
		assertTrue("frames drawn", frames.size() >= mark + count);
		return frames.subList(mark, mark + count);
	}

	/** The next count frames; fails if they do not come. */
	private static List<List<Call>> next(int count) throws InterruptedException
	{
		return after(FakeGpu.frames().size(), count);
	}

	private static void assertNoFrames() throws InterruptedException
	{
		// The first 50 ms lets a frame already under way finish; the count must then hold for 150
		// ms, about nine 16 ms swaps.
		Thread.sleep(50);
		int drawn = FakeGpu.frames().size();
		Thread.sleep(150);
		assertEquals(drawn, FakeGpu.frames().size());
	}

	private static float turned(float[] before, float[] after)
	{
		// Signed angle change folded into [-180, 180): before 170 and after -170 gives (-340 +
		// 540) % 360 - 180 = 20.
		return ((after[4] - before[4] + 540f) % 360f) - 180f;
	}

	@Test
	public void drawsTheSevenRingsWhileShown() throws Exception
	{
		// Colours are stored before the engine is made, so it reads them when it starts.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		for (int ring = 1; ring <= 7; ring++)
			prefs.edit().putString("Ring" + ring + "Color", COLOURS[ring - 1]).commit();
		WallpaperService.Engine engine = show(Robolectric.setupService(Exe.class).onCreateEngine());
		int shown = FakeGpu.frames().size();

		// The first frame sets up textures and an ortho box 720 wide and 1280 tall for a 1080 by
		// 1920 screen, with y growing downward, before drawing.
		assertTrue(after(0, 1).get(0).toString().matches(".*glTexParameterx.*glOrthof\\[0.0, 720.0, 1280.0, 0.0.*glDrawArrays.*"));
		// The first frame after the mark may still be the one that showing rebuilt.
		List<List<Call>> frames = after(shown, 3);
		List<Call> last = frames.get(2);
		assertEquals("glClearColor", last.get(0).name);
		assertEquals("glClear", last.get(1).name);
		List<float[]> draws = FakeGpu.draws(last), before = FakeGpu.draws(frames.get(1));
		assertEquals(7, draws.size());
		for (int ring = 1; ring <= 7; ring++)
		{
			int colour = android.graphics.Color.parseColor(COLOURS[ring - 1]);
			// Ring7 draws first, so ring r sits at index 7 - r; colours are compared as 0xRRGGBB,
			// and 128/255 times 255 rounds back to 128.
			float[] draw = draws.get(7 - ring);
			assertEquals("ring " + ring, colour & 0xffffff, (Math.round(draw[0] * 255) << 16)
					| (Math.round(draw[1] * 255) << 8) | Math.round(draw[2] * 255));
		}
		// Ring1 turns at -90 degrees a second and Ring7 at -11.25.
		assertEquals(8f, turned(before.get(6), draws.get(6)) / turned(before.get(0), draws.get(0)), 0.05f);

		engine.onVisibilityChanged(false);
		// Checked with no wait, so the textures must be deleted before onVisibilityChanged
		// returns.
		assertTrue(FakeGpu.log().toString().contains("glDeleteTextures"));
		assertNoFrames();
		int hidden = FakeGpu.frames().size();
		engine.onVisibilityChanged(true);
		assertTrue(after(hidden, 1).get(0).toString().matches(".*glTexParameterx.*glDrawArrays.*"));

		resize(engine, 1920, 1080);
		next(2);
		// Landscape turns the box into 1280 by 720; next(2) lets the new size reach a frame first.
		assertTrue(FakeGpu.log().toString().contains("glOrthof[0.0, 1280.0, 720.0, 0.0"));

		prefs.edit().putString("fadeEffect", "pulse").commit();
		Engine.Preferences.Rebuild(prefs);
		// Rebuild applies the stored pulse mode live. The second of two frames is read because the
		// first may predate the change, and Ring7, drawn first, sits at 0.75.
		assertEquals(0.75f, FakeGpu.draws(next(2).get(1)).get(0)[3], 0f);

		engine.onDestroy();
		List<Call> log = FakeGpu.log();
		// onDestroy joins the render thread, so its final EGL call is already logged.
		assertEquals("eglTerminate", log.get(log.size() - 1).name);
		assertNoFrames();
	}

	@Test
	public void aPreviewLeavesTheHomeWallpaperItsOwnRings() throws Exception
	{
		Exe service = Robolectric.setupService(Exe.class);
		WallpaperService.Engine home = show(service.onCreateEngine());
		String placed = translations(next(1).get(0));
		WallpaperService.Engine preview = service.onCreateEngine();
		preview.onCreate(preview.getSurfaceHolder());
		preview.onDestroy();
		// Creating and destroying a preview from the same service must leave the home engine's
		// glTranslatef placements unchanged.
		assertEquals(placed, translations(next(2).get(1)));
		home.onDestroy();
	}

	private static String translations(List<Call> frame)
	{
		StringBuilder placed = new StringBuilder();
		for (Call call : frame)
			if (call.name.equals("glTranslatef"))
				placed.append(call);
		return placed.toString();
	}

	@Test
	public void theRenderThreadFollowsTheSurfaceUntilTheEngineEnds() throws Exception
	{
		List<String> events = new ArrayList<>();
		Thread[] renderThread = new Thread[1];
		// A bare GLEngine with a renderer that records surface and size events and the thread it
		// runs on.
		GLWallpaperService.GLEngine engine = Robolectric.setupService(Exe.class).new GLEngine();
		engine.setRenderer(new GLWallpaperService.Renderer()
		{
			public void onSurfaceCreated(GL10 gl, EGLConfig config)
			{
				events.add("created");
				renderThread[0] = Thread.currentThread();
			}

			public void onSurfaceChanged(GL10 gl, int width, int height)
			{
				events.add(width + "x" + height);
			}

			public void onDrawFrame(GL10 gl)
			{
			}
		});
		show(engine);
		next(2);
		resize(engine, 1920, 1080);
		next(2);

		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		// onSurfaceDestroyed blocks until the render thread has destroyed the surface, so the log
		// is checked at once.
		assertTrue(FakeGpu.log().toString().contains("eglDestroySurface"));
		assertNoFrames();
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		next(2);
		// Only one created event, because the context survives surface loss; the recreated surface
		// hears its unchanged 1920x1080 size again.
		assertEquals(Arrays.asList("created", "1080x1920", "1920x1080", "1920x1080"), events);

		engine.onDestroy();
		assertFalse(renderThread[0].isAlive());
	}

	@Test
	public void surfaceFactoryTriesAgainWhileEglFails()
	{
		EGLSurface surface = new EGLSurface() {};
		int[] tries = { 0 };
		EGL10 egl = (EGL10) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { EGL10.class },
				(proxy, method, args) -> {
					// Every EGL10 call reaches this handler whatever its method, so three tries
					// means exactly three calls: one that throws, one that returns null, then the
					// surface.
					if (++tries[0] == 1)
						throw new IllegalStateException("EGL_BAD_ALLOC");
					return tries[0] == 2 ? null : surface;
				});
		assertSame(surface, new DefaultWindowSurfaceFactory().createWindowSurface(egl, null, null, null));
		assertEquals(3, tries[0]);
	}

	@Test
	public void hidingBeforeAnySurfaceTouchesNoGl()
	{
		Exe.GL = null;
		WallpaperService.Engine engine = Robolectric.setupService(Exe.class).onCreateEngine();
		engine.onVisibilityChanged(false);
		engine.onDestroy();
		// An engine hidden and destroyed without ever getting a surface must log only EGL calls,
		// none to GL.
		for (Call call : FakeGpu.log())
			assertTrue(call.name, call.name.startsWith("egl"));
	}
}
