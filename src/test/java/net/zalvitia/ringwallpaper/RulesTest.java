/*
 * Checks the wallpaper's parts on the calling thread, with no render thread. Exe.GL points at
 * FakeGpu's GL, so drawing code logs its calls, and each test reads those calls or the values they
 * carry. It covers settings parsing, the camera's pixel mapping, matrix call order, ring rotation
 * and alpha over time, and which GL state calls are skipped because they are already set.
 */
package net.zalvitia.ringwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brarira.wallpaper.Exe;

import gpu.FakeGpu;
import gpu.GpuTestRunner;

import java.util.ArrayList;
import java.util.List;

import net.zalvitia.PSRMatrix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The rules the wallpaper rests on: settings, camera, matrix, rings and the GL state caches. */
@RunWith(GpuTestRunner.class)
public class RulesTest
{
	private SharedPreferences m_Prefs;

	@Before
	public void drawOnTheStandIn()
	{
		Robolectric.setupService(Exe.class);
		Exe.GL = FakeGpu.GL;
		FakeGpu.reset();
		m_Prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static String calls()
	{
		// Returns the log as text and clears it, so each read sees only the calls since the
		// previous one.
		String calls = FakeGpu.log().toString();
		FakeGpu.reset();
		return calls;
	}

	@Test
	public void preferencesReadModeColoursAndSpeed()
	{
		String[] modes = { "none", "fadeIn", "heartbeat", "pulse", "sparkle" };
		for (int mode = 0; mode < modes.length; mode++)
		{
			m_Prefs.edit().putString("fadeEffect", modes[mode]).commit();
			// The mode is the index in this list, except for sparkle, which names no mode and
			// gives 4 % 4 = 0, the same as none.
			assertEquals(modes[mode], mode % 4, new Preferences(m_Prefs).Mode());
		}

		m_Prefs.edit().putString("Ring1Color", "#ff8000").commit();
		Preferences preferences = new Preferences(m_Prefs);
		// #ff8000 parses to red 1, green 128/255 and blue 0; Ring7, not set in this test, reads
		// red 0 and blue 1.
		assertEquals(1f, preferences.RingR(0), 0f);
		assertEquals(128 / 255f, preferences.RingG(0), 0f);
		assertEquals(0f, preferences.RingB(0), 0f);
		assertEquals(0f, preferences.RingR(6), 0f);
		assertEquals(1f, preferences.RingB(6), 0f);

		int[] speeds = { 0, 50, 100 };
		float[] factors = { 0.1f, 1f, 4f };
		for (int i = 0; i < speeds.length; i++)
		{
			m_Prefs.edit().putInt("ringSpeed", speeds[i]).commit();
			// The mapping is not linear: 50 gives 1 while 100 gives 4.
			assertEquals(factors[i], new Preferences(m_Prefs).RingSpeed(), 1e-6f);
		}
	}

	@Test
	public void cameraKeepsTheShorterSideAt720Units()
	{
		Camera camera = Camera.MainCamera;
		// 1920 by 1080 keeps the shorter side at 720 units, so the longer side is 1920 * 720 /
		// 1080 = 1280.
		Camera.Rebuild(1920, 1080);
		assertEquals(1280f, camera.CameraWidth(), 1e-3f);
		assertEquals(720f, camera.CameraHeight(), 1e-3f);

		Camera.Rebuild(1080, 1920);
		assertEquals(720f, camera.CameraWidth(), 1e-3f);
		assertEquals(1280f, camera.CameraHeight(), 1e-3f);
		// Portrait scales pixels by 720 / 1080 = 2/3, so pixel 1080 is unit 720; camera y 0 lands
		// on pixel 1920 and 1280 on pixel 0, within one pixel.
		assertEquals(720f, camera.PixelToCameraX(1080), 1e-3f);
		assertEquals(0f, camera.PixelToCameraX(0), 1e-3f);
		assertEquals(1280f, camera.PixelToCameraY(1920), 1e-3f);
		assertEquals(1080, camera.CameraToPixelX(720));
		assertEquals(1920, camera.CameraToPixelY(0), 1);
		assertEquals(0, camera.CameraToPixelY(1280), 1);
		// The far edges 1080 and 1920 count as inside; anything past either side is outside.
		assertTrue(camera.CameraContains(1080, 1920));
		assertFalse(camera.CameraContains(1081, 0));
		assertFalse(camera.CameraContains(0, -1));
	}

	@Test
	public void matrixAppliesOnlyItsSetPartsInOrder()
	{
		PSRMatrix matrix = new PSRMatrix();
		matrix.Apply(FakeGpu.GL);
		assertEquals("[glMatrixMode[5888], glLoadIdentity[]]", calls());

		matrix.UsePosition(10, 20);
		matrix.UseRotation(30);
		matrix.SetRotationOffset(5, 6);
		matrix.UseScale(2, 3);
		matrix.SetScaleOffset(7, 8);
		matrix.UseSpriteScale(100, 200);
		matrix.Apply(FakeGpu.GL);
		// Position comes first, then rotation about its offset and scale about its own, each
		// wrapped in a translate and its inverse, with sprite scale last, so sprite scale acts on
		// the vertices first.
		assertEquals("[glMatrixMode[5888], glLoadIdentity[], glTranslatef[10.0, 20.0, 0.0], "
				+ "glTranslatef[5.0, 6.0, 0.0], glRotatef[30.0, 0.0, 0.0, 1.0], glTranslatef[-5.0, -6.0, 0.0], "
				+ "glTranslatef[7.0, 8.0, 0.0], glScalef[2.0, 3.0, 1.0], glTranslatef[-7.0, -8.0, 0.0], "
				+ "glScalef[100.0, 200.0, 1.0]]", calls());
	}

	private Engine engine(String fadeEffect)
	{
		m_Prefs.edit().putString("fadeEffect", fadeEffect).commit();
		Engine engine = new Engine(RuntimeEnvironment.getApplication());
		engine.OnScreenChanged(1080, 1920);
		engine.Rebuild();
		return engine;
	}

	/** Ring1..Ring7's alpha (or, with rotation, angle) after the engine moves on by step. */
	private static List<Float> after(Engine engine, double step, int column)
	{
		engine.Update(step);
		FakeGpu.reset();
		engine.Draw();
		List<Float> rings = new ArrayList<>();
		for (float[] draw : FakeGpu.draws(FakeGpu.log()))
			rings.add(0, (float) Math.round(draw[column] * 1e4) / 1e4f);
		return rings;
	}

	private static List<Float> list(double... values)
	{
		List<Float> list = new ArrayList<>();
		for (double value : values)
			list.add((float) value);
		return list;
	}

	@Test
	public void ringsWrapTheirRotationAndAreOpaqueWithoutEffect()
	{
		Engine engine = engine("none");
		// Ring1 turns at -90 and Ring2 at 78.75 degrees a second, for 2.4 s.
		List<Float> angles = after(engine, 2.4, 4);
		// Ring1: -90 * 2.4 = -216, wrapped to 144; Ring2: 78.75 * 2.4 = 189, wrapped to -171.
		assertEquals(144f, angles.get(0), 1e-3f);
		assertEquals(-171f, angles.get(1), 1e-3f);
		assertEquals(list(1, 1, 1, 1, 1, 1, 1), after(engine, 0.1, 3));
	}

	@Test
	public void ringAlphaFollowsTheFadeMode()
	{
		Engine fade = engine("fadeIn");
		// Steps advance the same engine, so these are 2.5, 3.75 and 5 s in: Ring1 falls from 1
		// while the others rise from .2 to 1.
		assertEquals(list(1, .2, .2, .2, .2, .2, .2), after(fade, 2.5, 3));
		assertEquals(list(.5, .6, .6, .6, .6, .6, .6), after(fade, 1.25, 3));
		assertEquals(list(0, 1, 1, 1, 1, 1, 1), after(fade, 1.25, 3));

		Engine heartbeat = engine("heartbeat");
		assertEquals(list(.5, .5, .5, .5, .5, .5, .5), after(heartbeat, 1, 3));
		assertEquals(list(.375, .375, .375, .375, .375, .375, .375), after(heartbeat, .25, 3));
		assertEquals(list(.9, .9, .9, .9, .9, .9, .9), after(heartbeat, .125, 3));

		Engine pulse = engine("pulse");
		// Full alpha moves out one ring every .5 s across Ring1 to Ring4, with the ring behind it
		// at .75 and the rest at .5, while Ring5 to Ring7 stay at .75.
		assertEquals(list(1, .5, .5, .5, .75, .75, .75), after(pulse, .5, 3));
		assertEquals(list(.75, 1, .5, .5, .75, .75, .75), after(pulse, .5, 3));
		assertEquals(list(.5, .75, 1, .5, .75, .75, .75), after(pulse, .5, 3));
		assertEquals(list(.5, .5, .75, 1, .75, .75, .75), after(pulse, .5, 3));
		assertEquals(list(.5, .5, .5, .75, .75, .75, .75), after(pulse, .5, 3));
	}

	@Test
	public void glStateIsSetOnceUntilTheEngineRebuilds()
	{
		Engine engine = engine("none");
		for (int rebuild = 0; rebuild < 2; rebuild++)
		{
			FakeGpu.reset();
			for (int i = 0; i < 2; i++)
			{
				// The second pass changes only alpha, so only glColor4f is sent again; after
				// Rebuild the whole set is sent once more.
				DrawSettings.SetTintedTextured(1, 0, 0, i);
				Texture.SetTexture(Texture.Res);
				Verts.SetVerts(Verts.TopLeft);
			}
			String calls = calls();
			assertTrue(calls, calls.matches("\\[glColor4f\\[1.0, 0.0, 0.0, 0.0], glEnable.*glEnableClientState\\[32888], "
					+ "glBindTexture\\[3553, 0], glVertexPointer.*], glColor4f\\[1.0, 0.0, 0.0, 1.0]]"));
			engine.Rebuild();
		}

		DrawSettings.SetColorFill(0, 0, 0, 1);
		String calls = calls();
		// A flat colour fill turns off the texturing state that the textured call turned on.
		assertTrue(calls, calls.contains("glDisable[3553], glDisableClientState[32888]"));
	}
}
