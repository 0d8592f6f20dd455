/*
 * Opens the settings activities after the wallpaper's engine exists, clicks preferences and dialog
 * buttons, and checks the stored preferences. It also checks what Engine.Preferences then reports,
 * so each setting is seen to reach the wallpaper without a restart. It covers the fade-effect
 * boxes, the ring-speed dialog, the pattern and per-ring colour pickers, and the about entry.
 */
package net.zalvitia.ringwallpaper.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.SeekBar;

import com.brarira.wallpaper.Exe;
import com.brarira.wallpaper.R;

import gpu.GpuTestRunner;

import net.zalvitia.ringwallpaper.Engine;
import net.zalvitia.ringwallpaper.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The settings screens, run as the host runs them: the wallpaper's engine first, then its settings. */
@RunWith(GpuTestRunner.class)
public class SettingsTest
{
	private WallpaperService.Engine m_Engine;
	private SharedPreferences m_Prefs;

	@Before
	public void createEngine()
	{
		// A fresh engine for each test, destroyed in destroyEngine.
		m_Engine = Robolectric.setupService(Exe.class).onCreateEngine();
		m_Prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	@After
	public void destroyEngine()
	{
		m_Engine.onDestroy();
	}

	private static <T extends Activity> T click(ActivityController<T> controller, String key)
	{
		PreferenceActivity activity = (PreferenceActivity) controller.get();
		activity.findPreference(key).performClick(activity.getPreferenceScreen());
		// Idling the main looper runs work the click posted, such as showing a dialog or starting
		// an activity, before the test looks.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private static Intent started(Activity activity)
	{
		// The next activity start that Robolectric recorded, or null if there is none.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void fadeEffectActsAsOneRadioGroup()
	{
		MyPreferencesActivity main = click(Robolectric.buildActivity(MyPreferencesActivity.class).setup(), "heartbeat");
		for (String key : new String[] { "fadeIn", "heartbeat", "pulse", "none" })
		{
			CheckBoxPreference box = (CheckBoxPreference) main.findPreference(key);
			// Only the chosen box is checked, and it alone stops being selectable.
			assertEquals(key, key.equals("heartbeat"), box.isChecked());
			assertEquals(key, !key.equals("heartbeat"), box.isSelectable());
		}
		assertEquals("heartbeat", m_Prefs.getString("fadeEffect", null));
		// Engine.Preferences sees the new mode at once.
		assertEquals(Preferences.MODE_HEART, Engine.Preferences.Mode());

		MyPreferencesActivity reopened = Robolectric.setupActivity(MyPreferencesActivity.class);
		// A reopened screen rebuilds the boxes from the stored value.
		assertFalse(reopened.findPreference("heartbeat").isSelectable());
		assertTrue(reopened.findPreference("none").isSelectable());
	}

	@Test
	public void aStoredFadeEffectThatNamesNoModeLeavesEveryBoxSelectable()
	{
		m_Prefs.edit().putString("fadeEffect", "sparkle").commit();
		MyPreferencesActivity main = Robolectric.setupActivity(MyPreferencesActivity.class);
		// A stored value that matches no box disables none of them.
		for (String key : new String[] { "fadeIn", "heartbeat", "pulse", "none" })
			assertTrue(key, main.findPreference(key).isSelectable());
	}

	private void moveSpeed(ActivityController<MyPreferencesActivity> main, int from, int to, int button)
	{
		click(main, "ringSpeed");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		SeekBar speed = dialog.findViewById(R.id.speed);
		// Each opening starts the SeekBar at the stored speed.
		assertEquals(from, speed.getProgress());
		speed.setProgress(to);
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ringSpeedIsStoredOnOkAloneAndReachesTheWallpaper()
	{
		ActivityController<MyPreferencesActivity> main = Robolectric.buildActivity(MyPreferencesActivity.class).setup();
		moveSpeed(main, 50, 75, DialogInterface.BUTTON_POSITIVE);
		// Opening at 75 shows that OK stored it; moving to 10 and pressing Cancel must store
		// nothing.
		moveSpeed(main, 75, 10, DialogInterface.BUTTON_NEGATIVE);
		main.pause().stop();

		assertEquals(75, m_Prefs.getInt("ringSpeed", -1));
		// 75 on the bar gives a speed factor of 2.5.
		assertEquals(2.5f, Engine.Preferences.RingSpeed(), 1e-6f);
	}

	@Test
	public void colourPatternRecoloursEveryRingAndBecomesTheSummary()
	{
		ActivityController<MyPreferencesActivity> main = Robolectric.buildActivity(MyPreferencesActivity.class).setup();
		Intent picker = started(click(main, "colorpattern"));
		assertEquals(ColorPreferenceActivity.class.getName(), picker.getComponent().getClassName());
		// The trigger extra tells the picker whether it recolours the pattern or one ring.
		assertEquals("colorPattern", picker.getStringExtra("trigger"));

		// Picking orange closes the picker and writes all seven ring keys plus the pattern's
		// colour and name.
		assertTrue(click(Robolectric.buildActivity(ColorPreferenceActivity.class, picker).setup(), "orange").isFinishing());
		for (int ring = 0; ring < 7; ring++)
		{
			assertEquals("#ff8000", m_Prefs.getString("Ring" + (ring + 1) + "Color", null));
			// 128/255 is the green of #ff8000.
			assertEquals(128 / 255f, Engine.Preferences.RingG(ring), 1e-6f);
		}
		assertEquals("#ff8000", m_Prefs.getString("PatternColor", null));
		assertEquals("Orange", m_Prefs.getString("PatternName", null));

		main.pause().resume();
		// The summary shows the pattern name once the screen resumes.
		assertEquals("Orange", main.get().findPreference("colorpattern").getSummary().toString());
	}

	private static int titleColour(Preference preference)
	{
		Spanned title = (Spanned) preference.getTitle();
		// The title must carry at least one ForegroundColorSpan; the first span's colour is
		// returned.
		return title.getSpans(0, title.length(), ForegroundColorSpan.class)[0].getForegroundColor();
	}

	@Test
	public void oneRingsColourRecoloursThatRingAlone()
	{
		Intent ringList = started(click(Robolectric.buildActivity(MyPreferencesActivity.class).setup(), "ringColor"));
		ActivityController<RingPreferenceActivity> rings = Robolectric.buildActivity(RingPreferenceActivity.class, ringList).setup();
		Intent picker = started(click(rings, "ring3"));
		assertEquals("ring", picker.getStringExtra("trigger"));
		// For one ring the picker gets the trigger ring and the key to write, here Ring3Color.
		assertEquals("Ring3Color", picker.getStringExtra("ringColor"));

		click(Robolectric.buildActivity(ColorPreferenceActivity.class, picker).setup(), "blue");
		assertEquals("#0000ff", m_Prefs.getString("Ring3Color", null));
		assertFalse(m_Prefs.contains("Ring2Color"));
		assertEquals(1f, Engine.Preferences.RingB(2), 0f);
		assertEquals(0f, Engine.Preferences.RingG(2), 0f);
		// Ring2's key stays absent, yet ring index 1 still reads green 1.
		assertEquals(1f, Engine.Preferences.RingG(1), 0f);

		rings.pause().resume();
		assertEquals(0xff0000ff, titleColour(rings.get().findPreference("ring3")));
		// After resume, ring3's title takes the new opaque blue while ring4 keeps its own colour.
		assertEquals(0xff00ffff, titleColour(rings.get().findPreference("ring4")));
	}

	@Test
	public void aboutOpensTheStorePage()
	{
		Intent about = started(click(Robolectric.buildActivity(MyPreferencesActivity.class).setup(), "aboutUs"));
		// About starts a view intent for the wallpaper's store page.
		assertEquals(Intent.ACTION_VIEW, about.getAction());
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.brarira.wallpaper"), about.getData());
	}
}
