/*
 * Shows the settings screen from a preference resource and keeps four preference summaries showing
 * a label plus the current value from the application model's settings. onCreate finds the
 * preferences by key, onResume refreshes the summaries and registers for change callbacks, and
 * onPause unregisters them, so summaries only refresh while the screen is in the foreground.
 */
package com.solrilia.android.musiclights;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

/** 
 * Activity which displays the settings.
 */
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	/** Instance of the application state */
	private MusicLightsApp app;
	
	/** List of preferences */
	private EditTextPreference polyNotesPref;
	private EditTextPreference firstNotePref;
	private EditTextPreference whiteKeysPref;
	private ListPreference micSensitivityPref;
	
	/**
	 * Updates the display of preferences in the settings screen.
	 */
	private void updateSummaries(SharedPreferences prefs) {
    	// Values are read from app.model.settings, not from the prefs argument; each summary is
    	// the label string, a space, then the value.
    	polyNotesPref.setSummary(getString(StringIds.pref_summ_poly_notes) + " " + app.model.settings.getPolyNotes());
    	firstNotePref.setSummary(getString(StringIds.pref_summ_first_note) + " " + app.model.settings.getFirstNote());
    	whiteKeysPref.setSummary(getString(StringIds.pref_summ_white_keys) + " " + app.model.settings.getWhiteKeys());
    	micSensitivityPref.setSummary(getString(StringIds.pref_summ_mic_sensitivity) + " " + app.model.settings.getMicSensitivity());
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// app must be set here, before onResume calls updateSummaries.
		app = (MusicLightsApp) getApplication();
		
		// Load the preference definitions
		addPreferencesFromResource(ResourceIds.settins);
		
		// Find each preference
		polyNotesPref = (EditTextPreference)findPreference("POLY_NOTES");
		firstNotePref = (EditTextPreference)findPreference("FIRST_NOTE");
		whiteKeysPref = (EditTextPreference)findPreference("WHITE_KEYS");
		// Keys and casts must match the resource exactly, or findPreference gives null or the cast
		// throws.
		micSensitivityPref = (ListPreference)findPreference("MIC_SENSIVITY");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();
		updateSummaries(prefs);
		// Summaries are filled before registering, so the screen is current on entry.
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		updateSummaries(sharedPreferences);
	}
}
