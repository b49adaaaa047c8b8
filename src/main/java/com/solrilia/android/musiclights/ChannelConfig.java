package com.solrilia.android.musiclights;

/**
 * Full settings for one SoundChannel: three chained stages plus the output filter.
 */
public class ChannelConfig
{
	public BandConfig topModulator = new BandConfig();
	public BandConfig modulator = new BandConfig();
	public BandConfig carrier = new BandConfig();
	public FilterParams filter = new FilterParams();
}
