package com.solrilia.android.musiclights;

/**
 * A LightGroup whose playing state is a flag set from outside, not read from its channels.
 */
class ChannelRunner extends LightGroup
{

	/**
	 * Stays -1 until assigned.
	 */
	public int index = -1;
	final MusicLightsView2 owner;
	private volatile boolean running = false;
	
	ChannelRunner(MusicLightsView2 owner) {
		super();
		this.owner = owner;
	}
	
	public void setRunning(boolean running)
	{
		this.running = running;
	}
	
	@Override
	public boolean isPlaying() {
		return running;
	}
	
}
