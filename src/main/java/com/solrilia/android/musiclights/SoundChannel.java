/*
 * Makes one synthesizer voice from four chained generators. The head oscillator feeds the middle
 * one, which feeds the carrier, whose output is filtered and returned by fill. setConfig copies a
 * ChannelConfig into all four stages, including which input each stage takes from the one before
 * it. setNote then tunes the three oscillators from the stored config, so a config should be set
 * before a note, and a new config only changes tuning at the next setNote. start and stop move all
 * four envelopes together, and the two state queries look at the carrier alone.
 */
package com.solrilia.android.musiclights;

import com.solrilia.android.synth.Envelope;
import com.solrilia.android.synth.Generator;
import com.solrilia.android.synth.LowPassFilter;
import com.solrilia.android.synth.ModulatedOscillator;
import com.solrilia.android.synth.Notes;

/**
 * One voice: three oscillator stages chained top modulator, modulator, carrier, then a low-pass
 * filter whose output is the channel's output.
 */
public class SoundChannel extends Generator {
	
	/**
	 * The three oscillator stages are public so other code can reach them directly, but setConfig
	 * overwrites their waveform, wiring, envelope and level each time it runs.
	 */
	public ModulatedOscillator topModulatorStage;
	public ModulatedOscillator modulatorStage;
	public ModulatedOscillator carrierStage;
	private LowPassFilter outputStage;
	/**
	 * Kept only so setNote can read each stage's ratio and fixedFrequency; it is never null after
	 * the constructor.
	 */
	private ChannelConfig config;
	/**
	 * Volatile so that a read on one thread sees the latest value set on another thread without
	 * any locking.
	 */
	private volatile int note;

	/**
	 * Each stage gets its own Envelope, and each link is made here before setConfig runs at the
	 * end. The phase links made here are replaced by whatever the default config's modulationType
	 * selects.
	 */
	public SoundChannel() {
		topModulatorStage = new ModulatedOscillator();
		topModulatorStage.setEnvelope(new Envelope());
		
		modulatorStage = new ModulatedOscillator();
		modulatorStage.setEnvelope(new Envelope());
		// This phase link is temporary; setConfig below rewires modulatorStage and carrierStage
		// from their modulationType, which may leave them unlinked.
		modulatorStage.setPhaseSource(topModulatorStage);
		
		carrierStage = new ModulatedOscillator();
		carrierStage.setEnvelope(new Envelope());
		carrierStage.setPhaseSource(modulatorStage);

		outputStage = new LowPassFilter();
		outputStage.setEnvelope(new Envelope());
		outputStage.setInput(carrierStage);
		
		// Applying a default config here gives config a value before any setNote call, which reads
		// it, and wires the stages in a single consistent way.
		setConfig(new ChannelConfig());
	}
	
	public int getNote()
	{
		return note;
	}
	
	/**
	 * Each stage runs at ratio times the note frequency plus fixedFrequency, e.g. ratio 2 and
	 * fixedFrequency 5 on frequency f give 2f + 5.
	 */
	public void setNote(int note)
	{
		// The note is stored before tuning, so getNote reports it even though setConfig never
		// retunes the stages later.
		this.note = note;
		double freq = Notes.frequencyOf(note);
		// Only the three oscillators are tuned; the filter's cutoff comes from the config and does
		// not follow the note.
		topModulatorStage.setFrequency(config.topModulator.ratio * freq + config.topModulator.fixedFrequency);
		modulatorStage.setFrequency(config.modulator.ratio * freq + config.modulator.fixedFrequency);
		carrierStage.setFrequency(config.carrier.ratio * freq + config.carrier.fixedFrequency);
	}
	
	public void setConfig(ChannelConfig config)
	{
		this.config = config;
		
		topModulatorStage.setWaveform(config.topModulator.waveform);
    	topModulatorStage.setCustomWaveform(config.topModulator.harmonics);
    	// The head of the chain always has its phase, frequency and amplitude inputs cleared,
    	// whatever the config says, so it only ever runs free.
    	topModulatorStage.setPhaseSource(null);
    	topModulatorStage.setFrequencySource(null);
    	topModulatorStage.setAmplitudeSource(null);
    	// Attack, decay, sustain and release take the band's attack, decay, sustain and
    	// release, in that order.
    	topModulatorStage.getEnvelope().setAttackTime(config.topModulator.attack);
    	topModulatorStage.getEnvelope().setDecayTime(config.topModulator.decay);
    	topModulatorStage.getEnvelope().setSustainLevel(config.topModulator.sustain);
    	topModulatorStage.getEnvelope().setReleaseTime(config.topModulator.release);
    	topModulatorStage.setAmplitude(config.topModulator.level);

    	modulatorStage.setWaveform(config.modulator.waveform);
    	modulatorStage.setCustomWaveform(config.modulator.harmonics);
    	// Exactly one input gets the previous stage when modulationType is PM, FM or AM; a null type leaves
    	// all three inputs unconnected.
    	modulatorStage.setPhaseSource(config.modulator.modulationType == ModulationType.PM ? topModulatorStage : null);
    	modulatorStage.setFrequencySource(config.modulator.modulationType == ModulationType.FM ? topModulatorStage : null);
    	modulatorStage.setAmplitudeSource(config.modulator.modulationType == ModulationType.AM ? topModulatorStage : null);
    	modulatorStage.getEnvelope().setAttackTime(config.modulator.attack);
    	modulatorStage.getEnvelope().setDecayTime(config.modulator.decay);
    	modulatorStage.getEnvelope().setSustainLevel(config.modulator.sustain);
    	modulatorStage.getEnvelope().setReleaseTime(config.modulator.release);
    	modulatorStage.setAmplitude(config.modulator.level);

    	carrierStage.setWaveform(config.carrier.waveform);
    	carrierStage.setCustomWaveform(config.carrier.harmonics);
    	// The carrier follows the same one-input rule as the modulator, but it takes
    	// modulatorStage as its source.
    	carrierStage.setPhaseSource(config.carrier.modulationType == ModulationType.PM ? modulatorStage : null);
    	carrierStage.setFrequencySource(config.carrier.modulationType == ModulationType.FM ? modulatorStage : null);
    	carrierStage.setAmplitudeSource(config.carrier.modulationType == ModulationType.AM ? modulatorStage : null);
    	carrierStage.getEnvelope().setAttackTime(config.carrier.attack);
    	carrierStage.getEnvelope().setDecayTime(config.carrier.decay);
    	carrierStage.getEnvelope().setSustainLevel(config.carrier.sustain);
    	carrierStage.getEnvelope().setReleaseTime(config.carrier.release);
    	carrierStage.setAmplitude(config.carrier.level);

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
	
	@Override
	public boolean fill(double[] samples) {
		// Only the filter is filled, and it pulls samples through the carrier and the two
		// modulators. The boolean it returns is passed on unchanged.
		return outputStage.fill(samples);
	}

	public void start()
	{
		// All four envelopes restart on the same call, so every stage begins its attack on the
		// same block.
		outputStage.getEnvelope().triggerAttack();
		carrierStage.getEnvelope().triggerAttack();
		modulatorStage.getEnvelope().triggerAttack();
		topModulatorStage.getEnvelope().triggerAttack();
	}
	
	public void stop()
	{
		// Release is sent to every stage, so the modulation and the filter fade out together with
		// the carrier.
		outputStage.getEnvelope().release();
		carrierStage.getEnvelope().release();
		modulatorStage.getEnvelope().release();
		topModulatorStage.getEnvelope().release();
	}
	
	public boolean hasSignal()
	{
		// Only the carrier's envelope is checked. It counts as having signal until that envelope
		// is back at idle, which includes its release tail.
		return !carrierStage.isEnvelopeIdle();
	}
	
	public boolean isPlaying()
	{
		// Only the carrier's own active state is checked; the modulators and the filter are not
		// consulted.
		return carrierStage.isActive();
	}
}
