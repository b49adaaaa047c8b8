package com.solrilia.android.musiclights;

/**
 * Full settings for one LightChannel: three chained stages plus the output filter.
 */
public class ChannelConfig
{
	public BandConfig lowBand = new BandConfig();
	public BandConfig midBand = new BandConfig();
	public BandConfig highBand = new BandConfig();
	public FilterParams filterParams = new FilterParams();
}
