package com.solrilia.android.musiclights;

/**
 * An InstrumentVoice whose playing state is a flag set from outside, not read from its channels.
 */
class ChannelRunner extends InstrumentVoice
{

	/**
	 * Stays -1 until assigned.
	 */
	public int pointerId = -1;
	final SoundPad owner;
	private volatile boolean running = false;
	
	ChannelRunner(SoundPad owner) {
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
