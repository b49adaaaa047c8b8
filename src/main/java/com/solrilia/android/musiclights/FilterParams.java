/*
 * Settings for a channel's output filter; the defaults leave it disabled, with zero envelope times
 * and full sustain.
 */
package com.solrilia.android.musiclights;

public class FilterParams
{
	public boolean enabled = false;
	public double cutoff = 11025.0;
	public double resonance = 0;
	public double envelopeAmount = 0;
	public int attack = 0;
	public int decay = 0;
	public double sustain = 1;
	public int release = 0;
}
