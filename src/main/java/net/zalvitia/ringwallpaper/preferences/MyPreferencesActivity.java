/*
 * Settings screen that opens an external page, launches the color screens and runs four checkboxes
 * as one exclusive choice stored as the string "fadeEffect". onCreate looks up the entries, locks
 * the checkbox matching the saved effect and attaches the listeners. When the user checks another
 * box, fadeEffectListener unchecks the other three and locks the new one. onResume refreshes the
 * pattern summary after ColorPreferenceActivity returns, and onStop hands the preferences to
 * Engine.Preferences.Rebuild once more.
 */
package net.zalvitia.ringwallpaper.preferences;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.brarira.wallpaper.R;

import net.zalvitia.ringwallpaper.Engine;

public class MyPreferencesActivity extends PreferenceActivity {

	Preference aboutUsPref;
	Preference colorPattern;
	Preference ringColor;
	/**
	 * These four entries form one exclusive choice; the selection is kept in "fadeEffect" as
	 * "fadeIn", "heartbeat", "pulse" or "none".
	 */
	CheckBoxPreference fadePref;
	CheckBoxPreference heartbeatPref;
	CheckBoxPreference pulsePref;
	CheckBoxPreference nonePref;
	
	final String TAG = "RingWallpaper";
	SharedPreferences sharedPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);

		sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		aboutUsPref = findPreference("aboutUs");
		colorPattern = findPreference("colorpattern");
		ringColor = findPreference("ringColor");
		fadePref = (CheckBoxPreference) findPreference("fadeIn");
		heartbeatPref = (CheckBoxPreference) findPreference("heartbeat");
		pulsePref = (CheckBoxPreference) findPreference("pulse");
		nonePref = (CheckBoxPreference) findPreference("none");
		

		// Opens a fixed web address with ACTION_VIEW; returning true marks the click as handled.
		aboutUsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				Intent browserIntent = new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id=com.brarira.wallpaper"));
				startActivity(browserIntent);
				return true;
			}
		});
		
		// The box for the saved effect is made unselectable so tapping it cannot uncheck it; the
		// other three stay available for switching. A missing key reads as "none", and a value
		// matching no branch leaves all four untouched.
		if (sharedPrefs.getString("fadeEffect", "none").equals("fadeIn")) {
			fadePref.setSelectable(false);
			heartbeatPref.setSelectable(true);
			pulsePref.setSelectable(true);
			nonePref.setSelectable(true);
		} else if (sharedPrefs.getString("fadeEffect", "none")
				.equals("heartbeat")) {
			fadePref.setSelectable(true);
			heartbeatPref.setSelectable(false);
			pulsePref.setSelectable(true);
			nonePref.setSelectable(true);
		} else if (sharedPrefs.getString("fadeEffect", "none")
				.equals("pulse")) {
			fadePref.setSelectable(true);
			heartbeatPref.setSelectable(true);
			pulsePref.setSelectable(false);
			nonePref.setSelectable(true);
		} else if (sharedPrefs.getString("fadeEffect", "none").equals("none")) {
			fadePref.setSelectable(true);
			heartbeatPref.setSelectable(true);
			pulsePref.setSelectable(true);
			nonePref.setSelectable(false);
		}

		fadePref.setOnPreferenceChangeListener(fadeEffectListener);
		heartbeatPref.setOnPreferenceChangeListener(fadeEffectListener);
		pulsePref.setOnPreferenceChangeListener(fadeEffectListener);
		nonePref.setOnPreferenceChangeListener(fadeEffectListener);
		colorPattern.setOnPreferenceClickListener(colorPatternListner);
		ringColor.setOnPreferenceClickListener(ringColorListner);
	}

	/**
	 * Example: checking Pulse unchecks Fade, Heartbeat and None, locks Pulse, unlocks the rest and
	 * stores "pulse". A change to false matches no branch, so only the commit and Rebuild run;
	 * returning true lets the checkbox keep the value the user set.
	 */
	Preference.OnPreferenceChangeListener fadeEffectListener = new Preference.OnPreferenceChangeListener() {

		public boolean onPreferenceChange(Preference preference,
				Object newValue) {
			SharedPreferences.Editor editor = sharedPrefs.edit();
			if ((preference == fadePref)
					&& (newValue.toString().equals("true"))) {
				heartbeatPref.setChecked(false);
				pulsePref.setChecked(false);
				nonePref.setChecked(false);
				fadePref.setSelectable(false);
				heartbeatPref.setSelectable(true);
				pulsePref.setSelectable(true);
				nonePref.setSelectable(true);
				editor.putString("fadeEffect", "fadeIn");
			} else if ((preference == heartbeatPref)
					&& (newValue.toString().equals("true"))) {
				fadePref.setChecked(false);
				pulsePref.setChecked(false);
				nonePref.setChecked(false);
				heartbeatPref.setSelectable(false);
				fadePref.setSelectable(true);
				pulsePref.setSelectable(true);
				nonePref.setSelectable(true);
				editor.putString("fadeEffect", "heartbeat");
			} else if ((preference == pulsePref)
					&& (newValue.toString().equals("true"))) {
				fadePref.setChecked(false);
				heartbeatPref.setChecked(false);
				nonePref.setChecked(false);
				pulsePref.setSelectable(false);
				fadePref.setSelectable(true);
				heartbeatPref.setSelectable(true);
				nonePref.setSelectable(true);
				editor.putString("fadeEffect", "pulse");
			} else if ((preference == nonePref)
					&& (newValue.toString().equals("true"))) {
				fadePref.setChecked(false);
				heartbeatPref.setChecked(false);
				pulsePref.setChecked(false);
				nonePref.setSelectable(false);
				fadePref.setSelectable(true);
				heartbeatPref.setSelectable(true);
				pulsePref.setSelectable(true);
				editor.putString("fadeEffect", "none");
			}

			// Committing before Rebuild means Rebuild receives the updated effect.
			editor.commit();
			Engine.Preferences.Rebuild(PreferenceManager
					.getDefaultSharedPreferences(getBaseContext()));
			return true;
		}
	};

	/**
	 * No ringColor extra is sent, because pattern mode writes every ring key instead of one.
	 */
	Preference.OnPreferenceClickListener colorPatternListner = new Preference.OnPreferenceClickListener() {
		public boolean onPreferenceClick(Preference preference) {
			Intent intent = new Intent(getApplicationContext(),
					ColorPreferenceActivity.class);
			intent.putExtra("trigger", "colorPattern");
			startActivity(intent);
			return false;
		}
	};

	/**
	 * Per-ring colors are chosen in RingPreferenceActivity, which launches the color screen
	 * itself.
	 */
	Preference.OnPreferenceClickListener ringColorListner = new Preference.OnPreferenceClickListener() {
		public boolean onPreferenceClick(Preference preference) {
			Intent intent = new Intent(getApplicationContext(),
					RingPreferenceActivity.class);
			startActivity(intent);
			return false;
		}
	};

	/**
	 * Runs again when ColorPreferenceActivity finishes, so the summary shows the new pattern name
	 * tinted by PatternColor. The defaults "Cyan" and "#00ffff" apply before any pattern is
	 * chosen. The stored color must be a string Color.parseColor accepts, which the #rrggbb values
	 * written by ColorPreferenceActivity are.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Spannable spannable = new SpannableString(sharedPrefs.getString(
				"PatternName", "Cyan"));
		spannable
				.setSpan(new ForegroundColorSpan(Color.parseColor(sharedPrefs
						.getString("PatternColor", "#00ffff"))), 0, spannable
						.length(), 0);
		colorPattern.setSummary(spannable);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Rebuild runs before super.onStop each time the screen stops, so settings persisted without a
	 * listener here are also passed on.
	 */
	@Override
	public void onStop() {
		Engine.Preferences.Rebuild(PreferenceManager
				.getDefaultSharedPreferences(getBaseContext()));
		super.onStop();
	}
}
