/*
 * Lists seven rings, each titled in its stored color. A tap on any of them opens
 * ColorPreferenceActivity in single-ring mode with the matching RingNColor key. onCreate attaches
 * one shared listener to all seven entries. onResume retints every title from SharedPreferences,
 * so a color chosen in the child screen shows once it finishes and this screen resumes.
 */
package net.zalvitia.ringwallpaper.preferences;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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

public class RingPreferenceActivity extends PreferenceActivity {

	/**
	 * selectAll is looked up as a CheckBoxPreference, but no listener is attached to it in this
	 * class.
	 */
	Preference selectAll;
	Preference ring1;
	Preference ring2;
	Preference ring3;
	Preference ring4;
	Preference ring5;
	Preference ring6;
	Preference ring7;
	SharedPreferences sharedPrefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.ringprefs);

		sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		selectAll = (CheckBoxPreference) findPreference("selectAll");
		ring1 = findPreference("ring1");
		ring2 = findPreference("ring2");
		ring3 = findPreference("ring3");
		ring4 = findPreference("ring4");
		ring5 = findPreference("ring5");
		ring6 = findPreference("ring6");
		ring7 = findPreference("ring7");

		ring1.setOnPreferenceClickListener(colorListner);
		ring2.setOnPreferenceClickListener(colorListner);
		ring3.setOnPreferenceClickListener(colorListner);
		ring4.setOnPreferenceClickListener(colorListner);
		ring5.setOnPreferenceClickListener(colorListner);
		ring6.setOnPreferenceClickListener(colorListner);
		ring7.setOnPreferenceClickListener(colorListner);
	}

	/**
	 * The ringN entries map to the keys Ring1Color to Ring7Color that ColorPreferenceActivity
	 * writes; an entry matched by no branch sends no ringColor extra.
	 */
	Preference.OnPreferenceClickListener colorListner = new Preference.OnPreferenceClickListener() {
		public boolean onPreferenceClick(Preference preference) {

			Intent intent = new Intent(getApplicationContext(),
					ColorPreferenceActivity.class);
			intent.putExtra("trigger", "ring");

			if (preference == ring1) {
				intent.putExtra("ringColor", "Ring1Color");
			} else if (preference == ring2) {
				intent.putExtra("ringColor", "Ring2Color");
			} else if (preference == ring3) {
				intent.putExtra("ringColor", "Ring3Color");
			} else if (preference == ring4) {
				intent.putExtra("ringColor", "Ring4Color");
			} else if (preference == ring5) {
				intent.putExtra("ringColor", "Ring5Color");
			} else if (preference == ring6) {
				intent.putExtra("ringColor", "Ring6Color");
			} else if (preference == ring7) {
				intent.putExtra("ringColor", "Ring7Color");
			}
			// startActivity returns before the user picks a color, so this Rebuild sees the old
			// values; ColorPreferenceActivity writes the new color and calls Rebuild again itself.
			startActivity(intent);
			Engine.Preferences
					.Rebuild(PreferenceManager
							.getDefaultSharedPreferences(getBaseContext()));
			return false;
		}
	};

	/**
	 * Redone on each resume because ColorPreferenceActivity finishes back to this screen after a
	 * write. Every ring defaults to "#00ffff", the same string MyPreferencesActivity assumes for
	 * the pattern color.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Spannable spannable = new SpannableString("Ring1");
		spannable
				.setSpan(new ForegroundColorSpan(Color.parseColor(sharedPrefs
						.getString("Ring1Color", "#00ffff"))), 0,
						spannable.length(), 0);
		ring1.setTitle(spannable);

		spannable = new SpannableString("Ring2");
		spannable
				.setSpan(new ForegroundColorSpan(Color.parseColor(sharedPrefs
						.getString("Ring2Color", "#00ffff"))), 0,
						spannable.length(), 0);
		ring2.setTitle(spannable);

		spannable = new SpannableString("Ring3");
		spannable
				.setSpan(new ForegroundColorSpan(Color.parseColor(sharedPrefs
						.getString("Ring3Color", "#00ffff"))), 0,
						spannable.length(), 0);
		ring3.setTitle(spannable);

		spannable = new SpannableString("Ring4");
		spannable
				.setSpan(new ForegroundColorSpan(Color.parseColor(sharedPrefs
						.getString("Ring4Color", "#00ffff"))), 0,
						spannable.length(), 0);
		ring4.setTitle(spannable);

		spannable = new SpannableString("Ring5");
		spannable
				.setSpan(new ForegroundColorSpan(Color.parseColor(sharedPrefs
						.getString("Ring5Color", "#00ffff"))), 0,
						spannable.length(), 0);
		ring5.setTitle(spannable);

		spannable = new SpannableString("Ring6");
		spannable
				.setSpan(new ForegroundColorSpan(Color.parseColor(sharedPrefs
						.getString("Ring6Color", "#00ffff"))), 0,
						spannable.length(), 0);
		ring6.setTitle(spannable);

		spannable = new SpannableString("Ring7");
		spannable
				.setSpan(new ForegroundColorSpan(Color.parseColor(sharedPrefs
						.getString("Ring7Color", "#00ffff"))), 0,
						spannable.length(), 0);
		ring7.setTitle(spannable);
	}
}
