/*
 * Runs one engine through the host's calls and lets it draw for two seconds, then prints the
 * colour, alpha and angle of each ring in the last frame. It then walks the settings screen and
 * prints each entry, before hiding and destroying the engine.
 */
package com.brarira.wallpaper;

import android.graphics.PixelFormat;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.service.wallpaper.WallpaperService;

import gpu.FakeGpu;
import gpu.GpuTestRunner;

import java.util.List;

import net.zalvitia.ringwallpaper.preferences.MyPreferencesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * The start: runs the wallpaper as the host would, on the GPU stand-in, and prints what it drew
 * and what its settings offer. Run with: mvn -q test -Dtest=StartWallpaper
 */
@RunWith(GpuTestRunner.class)
public class StartWallpaper
{
	@Test
	public void start() throws Exception
	{
		WallpaperService.Engine engine = Robolectric.setupService(Exe.class).onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 1080, 1920);
		engine.onVisibilityChanged(true);
		// This is a fixed sleep, not a frame count, so how many frames print depends on timing;
		// with eglSwapBuffers sleeping 16 ms, at most about 125. At least one frame must be drawn,
		// or the index below is -1.
		Thread.sleep(2000);

		List<List<FakeGpu.Call>> frames = FakeGpu.frames();
		System.out.println(frames.size() + " frames drawn; the last one, back to front:");
		// Draws come back to front, so the first is Ring7 and the count runs down.
		int ring = 7;
		for (float[] d : FakeGpu.draws(frames.get(frames.size() - 1)))
			System.out.printf("  Ring%d colour (%.2f, %.2f, %.2f) alpha %.2f rotation %.1f%n",
					ring--, d[0], d[1], d[2], d[3], d[4]);

		System.out.println("Settings:");
		print(Robolectric.buildActivity(MyPreferencesActivity.class).setup().get()
				.getPreferenceScreen(), "  ");

		engine.onVisibilityChanged(false);
		engine.onDestroy();
	}

	private static void print(PreferenceGroup group, String indent)
	{
		for (int i = 0; i < group.getPreferenceCount(); i++)
		{
			Preference p = group.getPreference(i);
			// The key and the summary are printed only when set.
			System.out.println(indent + p.getTitle() + (p.getKey() == null ? "" : " [" + p.getKey() + "]")
					+ (p.getSummary() == null ? "" : ": " + p.getSummary()));
			if (p instanceof PreferenceGroup)
				print((PreferenceGroup) p, indent + "  ");
		}
	}
}
