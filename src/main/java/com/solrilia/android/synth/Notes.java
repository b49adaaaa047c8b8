package com.solrilia.android.synth;

public class Notes {
	/**
	 * Provides the n'th note frequency per the definition of MIDI notes.
	 * @param n
	 * @return double Note frequency
	 */
	public static double frequencyOf(int n) {
		// Example: 81 gives 880 Hz, and 60 gives about 261.63 Hz.
		// Note 69 is A4 at 440 Hz
		return 440.0 * Math.pow(2.0, (n - 69)/12.00);
	}
	
	/**
	 * Returns true if the requested note is a "black key", false otherwise.
	 * 
	 * @param n
	 * @return
	 */
	public static boolean isBlackKey(int n) {
		// Remainder 0 is C; a negative n gives a negative remainder and never counts as black.
		int note = n % 12;
		return note == 1 || note == 3 || note == 6 || note == 8 || note == 10;
	}
}
