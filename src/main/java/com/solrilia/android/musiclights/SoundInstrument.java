/*
 * Named instrument holding count blank ChannelConfigs for callers to fill in. name is the internal
 * key, while the display name is looked up from a string resource on each call.
 */
package com.solrilia.android.musiclights;

import android.content.Context;

import java.util.ArrayList;

public class SoundInstrument
{
	private Context context;
	private String name;
	private int nameResId;
	private ArrayList<ChannelConfig> configs;

	public SoundInstrument(Context context, String name, int nameResId, int count)
	{
		this.context = context;
		this.name = name;
		this.nameResId = nameResId;
		configs = new ArrayList<ChannelConfig>();
		for (int i = 0; i < count; ++i) {
			configs.add(new ChannelConfig());
		}
	}
	
	public ChannelConfig getConfig(int index) {
		// An out-of-range index throws from ArrayList.get.
		return configs.get(index);
	}
	
	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return context.getString(nameResId);
	}
	
	public int getCount() {
		return configs.size();
	}
}
