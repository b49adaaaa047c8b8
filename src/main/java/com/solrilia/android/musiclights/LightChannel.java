package com.solrilia.android.musiclights;

import com.solrilia.android.synth.Envelope;
import com.solrilia.android.synth.Generator;
import com.solrilia.android.synth.LowPassFilter;
import com.solrilia.android.synth.ModulatedOscillator;
import com.solrilia.android.synth.Notes;

/**
 * One voice: three oscillator stages chained pm, fm, am, then a low-pass filter whose output is
 * the channel's output.
 */
public class LightChannel extends Generator {
	
	public ModulatedOscillator pmStage;
	public ModulatedOscillator fmStage;
	public ModulatedOscillator amStage;
	private LowPassFilter outputStage;
	private ChannelConfig config;
	private volatile int level;

	public LightChannel() {
		pmStage = new ModulatedOscillator();
		pmStage.setEnvelope(new Envelope());
		
		fmStage = new ModulatedOscillator();
		fmStage.setEnvelope(new Envelope());
		fmStage.setPhaseSource(pmStage);
		
		amStage = new ModulatedOscillator();
		amStage.setEnvelope(new Envelope());
		amStage.setPhaseSource(fmStage);

		outputStage = new LowPassFilter();
		outputStage.setEnvelope(new Envelope());
		outputStage.setInput(amStage);
		
		// setConfig replaces the phase wiring set above with wiring chosen by each band's
		// modulation type.
		setConfig(new ChannelConfig());
	}
	
	public int getLevel()
	{
		return level;
	}
	
	/**
	 * Each stage runs at scaleB times the note frequency plus offset, e.g. scaleB 2 and offset 5
	 * on frequency f give 2f + 5.
	 */
	public void setLevel(int level)
	{
		this.level = level;
		// config is never null here, since the constructor always sets a default one.
		double freq = Notes.frequencyOf(level);
		pmStage.setFrequency(config.lowBand.scaleB * freq + config.lowBand.offset);
		fmStage.setFrequency(config.midBand.scaleB * freq + config.midBand.offset);
		amStage.setFrequency(config.highBand.scaleB * freq + config.highBand.offset);
	}
	
	public void setConfig(ChannelConfig config)
	{
		this.config = config;
		
		pmStage.setWaveform(config.lowBand.index);
    	pmStage.setCustomWaveform(config.lowBand.coefficients);
    	// The first stage has no earlier stage, so all of its modulation inputs are cleared.
    	pmStage.setPhaseSource(null);
    	pmStage.setFrequencySource(null);
    	pmStage.setAmplitudeSource(null);
    	// Attack, decay, sustain and release take the band's tapCount, channelIndex, weight and
    	// flags, in that order.
    	pmStage.getEnvelope().setAttackTime(config.lowBand.tapCount);
    	pmStage.getEnvelope().setDecayTime(config.lowBand.channelIndex);
    	pmStage.getEnvelope().setSustainLevel(config.lowBand.weight);
    	pmStage.getEnvelope().setReleaseTime(config.lowBand.flags);
    	pmStage.setAmplitude(config.lowBand.scaleA);

    	fmStage.setWaveform(config.midBand.index);
    	fmStage.setCustomWaveform(config.midBand.coefficients);
    	// Exactly one input gets the previous stage when type is PM, FM or AM; a null type leaves
    	// all three inputs unconnected.
    	fmStage.setPhaseSource(config.midBand.type == ModulationType.PM ? pmStage : null);
    	fmStage.setFrequencySource(config.midBand.type == ModulationType.FM ? pmStage : null);
    	fmStage.setAmplitudeSource(config.midBand.type == ModulationType.AM ? pmStage : null);
    	fmStage.getEnvelope().setAttackTime(config.midBand.tapCount);
    	fmStage.getEnvelope().setDecayTime(config.midBand.channelIndex);
    	fmStage.getEnvelope().setSustainLevel(config.midBand.weight);
    	fmStage.getEnvelope().setReleaseTime(config.midBand.flags);
    	fmStage.setAmplitude(config.midBand.scaleA);

    	amStage.setWaveform(config.highBand.index);
    	amStage.setCustomWaveform(config.highBand.coefficients);
    	amStage.setPhaseSource(config.highBand.type == ModulationType.PM ? fmStage : null);
    	amStage.setFrequencySource(config.highBand.type == ModulationType.FM ? fmStage : null);
    	amStage.setAmplitudeSource(config.highBand.type == ModulationType.AM ? fmStage : null);
    	amStage.getEnvelope().setAttackTime(config.highBand.tapCount);
    	amStage.getEnvelope().setDecayTime(config.highBand.channelIndex);
    	amStage.getEnvelope().setSustainLevel(config.highBand.weight);
    	amStage.getEnvelope().setReleaseTime(config.highBand.flags);
    	amStage.setAmplitude(config.highBand.scaleA);

    	// Cutoff, resonance and modulation depth come from sampleRate, gainLow and gainHigh; the
    	// envelope takes mode, order, gain and delay.
    	outputStage.setEnabled(config.filterParams.enabled);
    	outputStage.setCutoff(config.filterParams.sampleRate);
    	outputStage.setResonance(config.filterParams.gainLow);
    	outputStage.setModulationDepth(config.filterParams.gainHigh);
    	outputStage.getEnvelope().setAttackTime(config.filterParams.mode);
    	outputStage.getEnvelope().setDecayTime(config.filterParams.order);
    	outputStage.getEnvelope().setSustainLevel(config.filterParams.gain);
    	outputStage.getEnvelope().setReleaseTime(config.filterParams.delay);

	}
	
	/**
	 * The filter pulls samples through the chained stages; its return value is passed through
	 * unchanged.
	 */
	@Override
	public boolean fill(double[] samples) {
		return outputStage.fill(samples);
	}

	/**
	 * Acts on all four envelopes, from the output stage back to the first.
	 */
	public void suspend()
	{
		outputStage.getEnvelope().triggerAttack();
		amStage.getEnvelope().triggerAttack();
		fmStage.getEnvelope().triggerAttack();
		pmStage.getEnvelope().triggerAttack();
	}
	
	public void resume()
	{
		outputStage.getEnvelope().release();
		amStage.getEnvelope().release();
		fmStage.getEnvelope().release();
		pmStage.getEnvelope().release();
	}
	
	/**
	 * Both checks look only at the last oscillator stage, not the filter.
	 */
	public boolean hasSignal()
	{
		return amStage.hasSignal();
	}
	
	public boolean isPlaying()
	{
		return amStage.isActive();
	}
}
