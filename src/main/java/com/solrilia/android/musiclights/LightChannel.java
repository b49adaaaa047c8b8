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
	 * Each stage runs at ratio times the note frequency plus fixedFrequency, e.g. ratio 2 and
	 * fixedFrequency 5 on frequency f give 2f + 5.
	 */
	public void setLevel(int level)
	{
		this.level = level;
		// config is never null here, since the constructor always sets a default one.
		double freq = Notes.frequencyOf(level);
		pmStage.setFrequency(config.topModulator.ratio * freq + config.topModulator.fixedFrequency);
		fmStage.setFrequency(config.modulator.ratio * freq + config.modulator.fixedFrequency);
		amStage.setFrequency(config.carrier.ratio * freq + config.carrier.fixedFrequency);
	}
	
	public void setConfig(ChannelConfig config)
	{
		this.config = config;
		
		pmStage.setWaveform(config.topModulator.waveform);
    	pmStage.setCustomWaveform(config.topModulator.harmonics);
    	// The first stage has no earlier stage, so all of its modulation inputs are cleared.
    	pmStage.setPhaseSource(null);
    	pmStage.setFrequencySource(null);
    	pmStage.setAmplitudeSource(null);
    	// Attack, decay, sustain and release take the band's attack, decay, sustain and
    	// release, in that order.
    	pmStage.getEnvelope().setAttackTime(config.topModulator.attack);
    	pmStage.getEnvelope().setDecayTime(config.topModulator.decay);
    	pmStage.getEnvelope().setSustainLevel(config.topModulator.sustain);
    	pmStage.getEnvelope().setReleaseTime(config.topModulator.release);
    	pmStage.setAmplitude(config.topModulator.level);

    	fmStage.setWaveform(config.modulator.waveform);
    	fmStage.setCustomWaveform(config.modulator.harmonics);
    	// Exactly one input gets the previous stage when modulationType is PM, FM or AM; a null type leaves
    	// all three inputs unconnected.
    	fmStage.setPhaseSource(config.modulator.modulationType == ModulationType.PM ? pmStage : null);
    	fmStage.setFrequencySource(config.modulator.modulationType == ModulationType.FM ? pmStage : null);
    	fmStage.setAmplitudeSource(config.modulator.modulationType == ModulationType.AM ? pmStage : null);
    	fmStage.getEnvelope().setAttackTime(config.modulator.attack);
    	fmStage.getEnvelope().setDecayTime(config.modulator.decay);
    	fmStage.getEnvelope().setSustainLevel(config.modulator.sustain);
    	fmStage.getEnvelope().setReleaseTime(config.modulator.release);
    	fmStage.setAmplitude(config.modulator.level);

    	amStage.setWaveform(config.carrier.waveform);
    	amStage.setCustomWaveform(config.carrier.harmonics);
    	amStage.setPhaseSource(config.carrier.modulationType == ModulationType.PM ? fmStage : null);
    	amStage.setFrequencySource(config.carrier.modulationType == ModulationType.FM ? fmStage : null);
    	amStage.setAmplitudeSource(config.carrier.modulationType == ModulationType.AM ? fmStage : null);
    	amStage.getEnvelope().setAttackTime(config.carrier.attack);
    	amStage.getEnvelope().setDecayTime(config.carrier.decay);
    	amStage.getEnvelope().setSustainLevel(config.carrier.sustain);
    	amStage.getEnvelope().setReleaseTime(config.carrier.release);
    	amStage.setAmplitude(config.carrier.level);

    	// Cutoff, resonance and modulation depth come from cutoff, resonance and envelopeAmount; the
    	// envelope takes attack, decay, sustain and release.
    	outputStage.setEnabled(config.filter.enabled);
    	outputStage.setCutoff(config.filter.cutoff);
    	outputStage.setResonance(config.filter.resonance);
    	outputStage.setModulationDepth(config.filter.envelopeAmount);
    	outputStage.getEnvelope().setAttackTime(config.filter.attack);
    	outputStage.getEnvelope().setDecayTime(config.filter.decay);
    	outputStage.getEnvelope().setSustainLevel(config.filter.sustain);
    	outputStage.getEnvelope().setReleaseTime(config.filter.release);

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
	public void start()
	{
		outputStage.getEnvelope().triggerAttack();
		amStage.getEnvelope().triggerAttack();
		fmStage.getEnvelope().triggerAttack();
		pmStage.getEnvelope().triggerAttack();
	}
	
	public void stop()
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
		return !amStage.isEnvelopeIdle();
	}
	
	public boolean isPlaying()
	{
		return amStage.isActive();
	}
}
