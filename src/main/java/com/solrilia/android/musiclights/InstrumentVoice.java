/*
 * Mixes one SoundChannel per instrument config into a 1024-sample block. setSound builds fresh
 * channels from a SoundInstrument. Note, start and stop go to every channel, while the playing,
 * note and sounding queries read only channel 0. The voice's lock stops setSound from swapping the
 * array while fill's mixing loop runs.
 */
package com.solrilia.android.musiclights;

import com.solrilia.android.synth.Generator;
import com.solrilia.android.synth.ZvTools;

/**
 * Mixes several SoundChannels into one buffer; channels stays null until setSound, so every
 * other method throws before that.
 */
public class InstrumentVoice extends Generator {

    private SoundChannel[] channels;
    private final double[] buffer = new double[1024];

	public synchronized void setNote(int note) {
		// Every channel gets the same note.
		for (int i = channels.length - 1; i >= 0; --i) {
			channels[i].setNote(note);
		}
	}

	public synchronized void setSound(SoundInstrument instrument) {
		int n = instrument.getCount();
		channels = new SoundChannel[n];
		for (int i = 0; i < n; ++i) {
			SoundChannel channel = new SoundChannel();
			channel.setConfig(instrument.getConfig(i));
			channels[i] = channel;
		}
	}

	public synchronized boolean isPlaying() {
		return channels[0].isPlaying();
	}

	@Override
	public boolean fill(double[] samples) {
		// Channels whose fill returns false are skipped. The first active channel fills samples
		// and later ones are summed into it. The result is then divided by the total channel
		// count, not the active count: with 3 channels and 2 active, each contributes a third.
		int activeChannels = 0;
		synchronized(this)
		{
	    	for (int i = channels.length - 1; i >= 0; --i) {
				if (channels[i].fill(buffer)) {
					++activeChannels;
					if (activeChannels == 1) {
						ZvTools.CopyDoublesArray(1024, buffer, samples);
					} else {
						ZvTools.FactorsSumDoublesArray(1024, samples, buffer);
					}
				}
			}
		}
		ZvTools.FactorMultDoublesArray(1024, samples, 1. / channels.length);
		return activeChannels > 0;
	}
	
	public synchronized int getNote()
	{
		return channels[0].getNote();
	}
	
	public synchronized void start()
	{
		for (int i = channels.length - 1; i >= 0; --i) {
			channels[i].start();
		}
	}
	
	public synchronized void stop()
	{
		for (int i = channels.length - 1; i >= 0; --i) {
			channels[i].stop();
		}
	}
	
	public synchronized boolean isSounding() {
		return channels[0].hasSignal();
	}
}
