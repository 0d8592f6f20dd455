/*
 * Lets the user pick one of ten fixed colors and writes the choice to the default
 * SharedPreferences. onCreate tints each entry's title in its own color and sends every click to
 * colorListner. The listener maps the clicked entry to a #rrggbb string and stores it according to
 * the "trigger" intent extra. It then passes the preferences to Engine.Preferences.Rebuild and
 * finishes. With trigger "colorPattern" the color goes to the pattern keys and to all seven ring
 * keys; otherwise it goes only to the key named by the "ringColor" extra.
 */
package net.zalvitia.ringwallpaper.preferences;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import com.brarira.wallpaper.R;

import net.zalvitia.ringwallpaper.Engine;

public class ColorPreferenceActivity extends PreferenceActivity {

	/**
	 * One entry per color, looked up by key in colorprefs; the listener compares by identity
	 * against these fields, so they must hold the same objects the screen shows.
	 */
	Preference redPref;
	Preference orangePref;
	Preference yellowPref;
	Preference greenPref;
	Preference purplePref;
	Preference bluePref;
	Preference cyanPref;
	Preference pinkPref;
	Preference whitePref;
	Preference greyPref;

	/**
	 * Intent extras read once in onCreate: trigger selects pattern or single-ring mode, and
	 * ringColor names the SharedPreferences key written in single-ring mode (it is absent in
	 * pattern mode).
	 */
	String trigger;
	String ringColor;
	/**
	 * The seven per-ring keys; pattern mode writes the same color to each, and the loop bound of 7
	 * matches this length.
	 */
	String[] ringColors = { "Ring1Color", "Ring2Color", "Ring3Color",
			"Ring4Color", "Ring5Color", "Ring6Color", "Ring7Color" };

	/**
	 * Holds the last color chosen by the listener; because it is a field, a click on an entry
	 * matched by no branch keeps the previous value, which is null before the first match.
	 */
	String color;
	SharedPreferences sharedPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.colorprefs);

		sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		redPref = findPreference("red");
		orangePref = findPreference("orange");
		yellowPref = findPreference("yellow");
		greenPref = findPreference("green");
		purplePref = findPreference("purple");
		bluePref = findPreference("blue");
		cyanPref = findPreference("cyan");
		pinkPref = findPreference("pink");
		whitePref = findPreference("white");
		greyPref = findPreference("grey");

		// Either extra may be absent; ringColor is read only in the non-pattern branch, but
		// trigger is dereferenced on every click, so launchers must always set it.
		trigger = getIntent().getStringExtra("trigger");
		ringColor = getIntent().getStringExtra("ringColor");

		// Each title is a span covering the whole label, tinted with the same hex the listener
		// stores for that entry (Color.RED is #ff0000), so the list previews its colors.
		Spannable spannable = new SpannableString("Red");
		spannable.setSpan(new ForegroundColorSpan(Color.RED), 0,
				spannable.length(), 0);
		redPref.setTitle(spannable);
		redPref.setOnPreferenceClickListener(colorListner);

		spannable = new SpannableString("Orange");
		spannable
				.setSpan(new ForegroundColorSpan(Color.parseColor("#ff8000")),
						0, spannable.length(), 0);
		orangePref.setTitle(spannable);
		orangePref.setOnPreferenceClickListener(colorListner);

		spannable = new SpannableString("Yellow");
		spannable
				.setSpan(new ForegroundColorSpan(Color.parseColor("#ffff00")),
						0, spannable.length(), 0);
		yellowPref.setTitle(spannable);
		yellowPref.setOnPreferenceClickListener(colorListner);

		spannable = new SpannableString("Green");
		spannable
				.setSpan(new ForegroundColorSpan(Color.parseColor("#00ff00")),
						0, spannable.length(), 0);
		greenPref.setTitle(spannable);
		greenPref.setOnPreferenceClickListener(colorListner);

		spannable = new SpannableString("Purple");
		spannable
				.setSpan(new ForegroundColorSpan(Color.parseColor("#800080")),
						0, spannable.length(), 0);
		purplePref.setTitle(spannable);
		purplePref.setOnPreferenceClickListener(colorListner);

		spannable = new SpannableString("Blue");
		spannable
				.setSpan(new ForegroundColorSpan(Color.parseColor("#0000ff")),
						0, spannable.length(), 0);
		bluePref.setTitle(spannable);
		bluePref.setOnPreferenceClickListener(colorListner);

		spannable = new SpannableString("Cyan");
		spannable
				.setSpan(new ForegroundColorSpan(Color.parseColor("#00ffff")),
						0, spannable.length(), 0);
		cyanPref.setTitle(spannable);
		cyanPref.setOnPreferenceClickListener(colorListner);

		spannable = new SpannableString("Pink");
		spannable
				.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6699")),
						0, spannable.length(), 0);
		pinkPref.setTitle(spannable);
		pinkPref.setOnPreferenceClickListener(colorListner);

		spannable = new SpannableString("White");
		spannable
				.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")),
						0, spannable.length(), 0);
		whitePref.setTitle(spannable);
		whitePref.setOnPreferenceClickListener(colorListner);

		// The label reads "Gray" while the key is "grey"; in pattern mode this title text is what
		// gets stored as PatternName.
		spannable = new SpannableString("Gray");
		spannable
				.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")),
						0, spannable.length(), 0);
		greyPref.setTitle(spannable);
		greyPref.setOnPreferenceClickListener(colorListner);
	}

	Preference.OnPreferenceClickListener colorListner = new Preference.OnPreferenceClickListener() {
		public boolean onPreferenceClick(Preference preference) {
			// Identity comparisons against the fields set in onCreate decide the stored string.
			if (preference == redPref) {
				color = "#ff0000";
			} else if (preference == orangePref) {
				color = "#ff8000";
			} else if (preference == yellowPref) {
				color = "#ffff00";
			} else if (preference == greenPref) {
				color = "#00ff00";
			} else if (preference == purplePref) {
				color = "#800080";
			} else if (preference == bluePref) {
				color = "#0000ff";
			} else if (preference == cyanPref) {
				color = "#00ffff";
			} else if (preference == pinkPref) {
				color = "#ff6699";
			} else if (preference == whitePref) {
				color = "#ffffff";
			} else if (preference == greyPref) {
				color = "#808080";
			}

			// Example: tapping Orange in pattern mode stores PatternName "Orange", PatternColor
			// "#ff8000", and "#ff8000" under Ring1Color through Ring7Color; MyPreferencesActivity
			// then shows "Orange" tinted with that color as its summary.
			if (trigger.equals("colorPattern")) {
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString("PatternName", preference.getTitle()
						.toString());
				editor.putString("PatternColor", color);
				for (int i = 0; i < 7; i++) {
					editor.putString(ringColors[i], color);
				}
				// The commit comes before Rebuild so the preferences handed to it already hold the
				// new color.
				editor.commit();
			} else {
				SharedPreferences.Editor editor = sharedPrefs.edit();
				// Single-ring mode: only the key passed as ringColor, for example "Ring3Color",
				// changes.
				editor.putString(ringColor, color);
				editor.commit();
			}
			Engine.Preferences
					.Rebuild(PreferenceManager
							.getDefaultSharedPreferences(getBaseContext()));
			// Closing returns to the launching screen, whose onResume retints its entries from the
			// new values; returning false leaves click handling to the default.
			finish();
			return false;
		}
	};

}
