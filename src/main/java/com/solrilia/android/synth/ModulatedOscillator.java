package com.solrilia.android.synth;

/**
 * An Oscillator that allow modulation on the frequency, amplitude, and phase
 * with the use of Oscillator sources.
 */
public class ModulatedOscillator extends Oscillator {
	/**
	 * The source of phase modulation.
	 */
	private Oscillator phaseSource;
	
	/**
	 * The source of frequency modulation.
	 */
	private Oscillator frequencySource;
	
	/**
	 * The source of amplitude modulation.
	 */
	private Oscillator amplitudeSource;
	
	private final double[] phaseBuffer = new double[1024];
	private final double[] frequencyBuffer = new double[1024];
	private final double[] amplitudeBuffer = new double[1024];
	
	/**
	 * Base values; sample() overwrites Oscillator's frequency and amplitude every sample, so these
	 * keep the unmodulated ones.
	 */
	private double baseFrequency = 440.0;
	private double baseAmplitude = 1.0;
	
	/**
	 * Returns the next sample in normalized decimal form.
	 * 
	 * @param i Current buffer iterator
	 * @return The normalized decimal value for the sample.
	 */
	@Override
	protected double sample(int i) {
		// Update the modulated attributes before sampling
		if (phaseSource != null) {
			// A source in [-1, 1] shifts the phase by up to two periods either way.
			super.setPhaseOffset(phaseBuffer[i] * 2.0);
		}
		
		// A source value of 0.5 on a 440 Hz base gives 660 Hz.
		if (frequencySource != null) {
			// This allows a range between [0.0, 2 * frequency]
			super.setFrequency(baseFrequency + baseFrequency * frequencyBuffer[i]);
		}
		
		// Maps a source in [-1, 1] to [0, 1] of the base: base 0.8 with source 0 gives 0.4.
		if (amplitudeSource != null) {
			// Modulation can only reduce the amplitude
			// This allows a range between [0.0, amplitude]
			super.setAmplitude(baseAmplitude * (amplitudeBuffer[i] + 1.0) / 2.0);
		}
		
		// Compute the sample with the modulated settings
		return super.sample(i);
	}
	
	@Override
	public void setFrequency(double newFrequency) {
		// Update the private field to saved the base frequency
		this.baseFrequency = newFrequency;
		super.setFrequency(newFrequency);
	}
	
	public void setPhaseSource(Oscillator newPhaseSource) {
		this.phaseSource = newPhaseSource;
	}
	
	
	@Override
	public boolean fill(double[] buffer) {
		// Fill the modulated sources before using them
		if (phaseSource != null) {
			// Sources are filled before this block. A source that reports no output leaves its
			// buffer holding its last filled block, or zeros before any.
			phaseSource.fill(phaseBuffer);
		}
		
		if (frequencySource != null) {
			frequencySource.fill(frequencyBuffer);
		}
		
		if (amplitudeSource != null) {
			amplitudeSource.fill(amplitudeBuffer);
			// The parent checks the amplitude before sampling, so it gets the base back, not the
			// last sample's modulated value, which may be 0.
			super.setAmplitude(baseAmplitude);
		}
		
		// Continue with generating buffer
		return super.fill(buffer);
	}
	
	@Override
	public void setAmplitude(double newAmplitude) {
		// Save the base amplitude
		this.baseAmplitude = newAmplitude;
		super.setAmplitude(newAmplitude);
	}
	
	public void setFrequencySource(Oscillator newFrequencySource) {
		this.frequencySource = newFrequencySource;
	}
	
	public void setAmplitudeSource(Oscillator newAmplitudeSource) {
		this.amplitudeSource = newAmplitudeSource;
	}
}
