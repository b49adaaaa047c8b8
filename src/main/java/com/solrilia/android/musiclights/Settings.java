/*
 * Reads and writes app preferences in the default SharedPreferences. Setters commit each value
 * synchronously, and getters return a fixed default when a key is absent. Numeric settings are
 * stored as strings, so each numeric getter parses and clamps the text and keeps its default when
 * parsing fails.
 */
package com.solrilia.android.musiclights;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Settings {

    private SharedPreferences prefs;

    public Settings(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setLightShape(int value) {
        prefs.edit()
                .putInt("KEY_LIGHT_SHAPE", value)
                .commit();
    }
    public void setSoundInstrumentName(String value) {
        prefs.edit()
                .putString("SOUND_INSTRUMENT_NAME", value)
                .commit();
    }
    public boolean isKeepScreenOn() {
        return prefs.getBoolean("KEEP_SCREEN_ON", false);
    }

    public boolean isMakeDisplayBright() {
        return prefs.getBoolean("MAKE_DISPLAY_BRIGHT", false);
    }

    /**
     * Stored as an int, unlike the string-valued numeric settings below.
     */
    public int getLightShape() {
        return prefs.getInt("KEY_LIGHT_SHAPE", 7);
    }

    /**
     * Defaults to true, unlike the other boolean settings.
     */
    public boolean isTwoKeyboards() {
        return prefs.getBoolean("TWO_KEYBOARDS", true);
    }

    public boolean isTwoPlayers() {
        return prefs.getBoolean("TWO_PLAYERS", false);
    }

    public int getPolyNotes() {
        String poly = prefs.getString("POLY_NOTES", Integer.toString(5));
        int value = 5;
        try {
            // Clamped to 1..7: "12" gives 7, "0" gives 1, and "abc" keeps 5.
            value = Math.max(1, Math.min(7, Integer.parseInt(poly)));
        } catch (Exception ex) {
        }
        return value;
    }

    public int getFirstNote() {
        String note = prefs.getString("FIRST_NOTE", Integer.toString(48));
        int value = 48;
        try {
            // Clamped to 20..80 with default 48; "10" gives 20.
            value = Math.max(20, Math.min(80, Integer.parseInt(note)));
        } catch (Exception ex) {
        }
        return value;
    }

    public int getWhiteKeys() {
        String keys = prefs.getString("WHITE_KEYS", Integer.toString(7));
        int value = 7;
        try {
            // Clamped to 2..30 with default 7.
            value = Math.max(2, Math.min(30, Integer.parseInt(keys)));
        } catch (Exception ex) {
        }
        return value;
    }

    public int getMicSensitivity() {
        // Stored values use the key spelling MIC_SENSIVITY, so renaming it would lose saved
        // values. The value is clamped to 5..100, and MusicLightsActivity divides it by 100, so
        // the default 50 becomes 0.5.
        String sens = prefs.getString("MIC_SENSIVITY", Integer.toString(50));
        int value = 50;
        try {
            value = Math.max(5, Math.min(100, Integer.parseInt(sens)));
        } catch (Exception ex) {
        }
        return value;
    }

    public boolean isNoLightsWhenSoundPad() {
        return prefs.getBoolean("NO_LIGHTS_WHEN_SOUND_PAD", false);
    }

    public String getSoundInstrumentName() {
        return prefs.getString("SOUND_INSTRUMENT_NAME", "default");
    }

}
