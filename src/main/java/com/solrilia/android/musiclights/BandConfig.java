package com.solrilia.android.musiclights;

/**
 * Settings for one oscillator stage; type picks which input the previous stage drives.
 */
public class BandConfig {
	public ModulationType type = ModulationType.PM;		// modulation type
	public int index = 0;
	public double scaleA = 1;
	public double scaleB = 1;	// frequency multiplier
	public double offset = 0;
	public int tapCount;
	public int channelIndex;
	public double weight = 1;
	public int flags;
	public double[] coefficients = null;
}
