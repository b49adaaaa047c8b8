package com.solrilia.android.musiclights;

/**
 * Settings for one oscillator stage; modulationType picks which input the previous stage drives.
 */
public class BandConfig {
	public ModulationType modulationType = ModulationType.PM;		// modulation type
	public int waveform = 0;
	public double level = 1;
	public double ratio = 1;	// frequency multiplier
	public double fixedFrequency = 0;
	public int attack;
	public int decay;
	public double sustain = 1;
	public int release;
	public double[] harmonics = null;
}
