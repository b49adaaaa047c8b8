package com.solrilia.android.musiclights;

/**
 * Settings for a channel's output filter; by default the filter is disabled.
 */
public class FilterParams
{
	public boolean enabled = false;
	public double sampleRate = 11025.0;
	public double gainLow = 0;
	public double gainHigh = 0;
	public int mode = 0;
	public int order = 0;
	public double gain = 1;
	public int delay = 0;
}
