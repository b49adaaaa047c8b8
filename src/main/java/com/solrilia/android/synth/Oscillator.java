package com.solrilia.android.synth;

import com.solrilia.util.java.PinkNoise;

/**
 * An Oscillator is a tone generator.
 */
public class Oscillator extends Generator {
	/**
	 * Standard waveform definitions
	 */
	/** Creates the waveform of a sine wave */
	public static final int SINE = 0;
	/** Creates the waveform of a rectangle wave */
	public static final int RECTANGLE = 1;
	/** Creates the waveform of a triangle wave */
	public static final int TRIANGLE = 2;
	/** Creates the waveform of a sawtooth wave */
	public static final int SAWTOOTH = 3;
	/** Creates the waveform of a pseudo-trapezoid wave */
	public static final int TRAPEZOID = 4;
	/** Creates the waveform of a 1/F noise wave */
	public static final int NOISE = 5;
	/** 
	 * Indicates to use the user defined custom waveform.
	 * */
	public static final int CUSTOM = 100;
	
	/** APproximation of the 20% phase shift for a pseudo-trapezoid wave */
	private static final double phaseShift = Math.asin(0.2) / (2 * Math.PI);
	/** Phase scalar value for a pseudo-trapezoid wave */
	private static final double phaseScale = 1 - 2*phaseShift;
	
	/** Amplitude of the waveform. This is a normalized value [0.0, 1.0] */
	private double amplitude;
	/** Frequency of the waveform */
	private double frequency;
	/**  Always holds the number of samples required per period */
	private double periodSamples;
	/** Phase offset of the waveform, as a fraction of the period */
	private double phaseOffset;
	/** Current position within the period */
	private double sampleCounter;
	/** Dtremines the generated wave form of the oscillator */
	private int waveform = 0; // 0, 1, 2, 3, 4, 5, ...
	/** Only used when waveform = CUSTOM */
	private double[] customWaveform = { 1 };
	
	/** Optional envelope can be attached to modulate the amplitude */
	private Envelope envelope;
	
	/** Buffer holding the envelope levels for one block */
	private double[] envelopeBuffer = new double[1024];
	
	public Oscillator() {
		// Defaults
		waveform = SINE;
		amplitude = 1.0;
		frequency = 440.0;
		// 44100 / 440 ≈ 100.23 samples per period; the fraction is kept, not rounded.
		periodSamples = 44100.0 / frequency;
		phaseOffset = 0.0;
	}
	
	/**
	 * Calculates the next sample within the defined waveform.
	 * 
	 * @param type int The waveform to use, returns 0 when unknown
	 * @param sample double The current sample of the waveform
	 * @return double Normalized decimal value of the calculated sample
	 */
	private static double waveformValue(int type, double sample) {
		/** Value of the sample to return */
		double y = 0;
		
		// Get the waveform definitions for the request waveform
		switch (type) {
			case SINE:
				// Change the type of waveform
				y = Math.sin(2.0 * Math.PI * sample);
				break;
			
			// Gain 5 saturates wherever |sin| exceeds 0.2, leaving a sloped edge about 0.064 of a
			// period wide at each zero crossing.
			case RECTANGLE:
				// Create a square wave by gaining the sin and clipping range to [-1, 1]
				double gain = 5.0;
				
				// Amplify the sine
				y = Math.sin(2.0 * Math.PI * sample) * gain;
				
				// Prevent clipping
				if (y > 1.0) {
					y = 1.0;
				}
				else if (y < -1.0) {
					y = -1.0;
				}
				
				break;
			
			// Falls from 1 at the start of the period to just above -1 at its end.
			case SAWTOOTH:
				// Range of the sawtooth wave is [-1, 1] so this defines a slope
				y = 1.0 - 2.0 * sample;
				break;
				
			/**
			 * Pseudo-trapezoid wave: an amplified sine, replaced by a falling line
			 * in the middle half of the period and wherever the amplified sine
			 * leaves the range [-1, 1].
			 */
			case TRAPEZOID:
				gain = 5.0;
				
				// Amplify the sine
				y = Math.sin(2.0D * Math.PI * sample) * gain;
				
				// The amplified sine reaches 1 at sample = phaseShift ≈ 0.032. From there the line
				// falls from 1 to -1 at 1 - phaseShift, and the sine then rises back to 0.
				if (sample > 0.25D && sample < 0.75D || y > 1.0 || y < -1.0) {
					// Simple way of inverting a sawtooth is to simply do (x - b) / a
					y = 1.0 - (sample - phaseShift) / (phaseScale) * 2.0;
				}
				
				break;
			// The three pieces meet at 1 for sample 0.25 and at -1 for 0.75, so the wave is
			// continuous.
			case TRIANGLE:
				// Create a triangle wave by changing the bounds of the saw tooth
				if (sample <= 0.25) {
					// Rising from 0 to 1
					y = 4.0 * sample;
				}
				else if (sample <= 0.75) {
					// Falling from 1 to -1
					y = 2.0 - 4.0 * sample;
				}
				else {
					// Rising from -1 to 0
					y = 4.0 * sample - 4.0;
				}
			break;
			// The sample position is ignored, so frequency and phase do not affect noise.
			case NOISE:
				/** 1/F noise */
				y = PinkNoise.nextValue();
			break;
		}
		
		return y;
	}
	
	/**
	 * Adds the weight harmonics together and overlays them into one
	 * output wave value, normalized by the sum of the weights.
	 * 
	 * @param weights - double[] holds all the weighted values of each harmonic
	 * @param sample - double the sample time of the wave
	 * @return double the NORMALIZED value of the WHOLE harmonic wave
	 */
	private static double harmonicSum(double[] weights, double sample) {
		/**
		 * The wave is the weighted sum of sine harmonics:
		 * y(x) = w[0]*sin(2*π*0*x) + w[1]*sin(2*π*1*x) + w[2]*sin(2*π*2*x) + w[3]*sin(2*π*3*x)...
		 *      + w[n]*sin(2*π*n*x)
		 */
		
		/** Running total of all the addeded waves together */
		double y = 0;
		/** Temporary variable for the index of weight */
		double w = 0;
		/** Running total of all weights used for normalizing */
		double sum = 0;
		
		// Generate a new wave by adding all the harmonics together
		for (int h = weights.length - 1; h >= 0; h--) {
			// Only process harmonic if weight is provided
			if ((w = weights[h]) > 0) {
				// Add the harmonic to the total
				y += w * Math.sin(2.0 * Math.PI * h * sample);
				// Accumulate the weight (for normalizing)
				sum += w;
			}
		}
		
		// Normalize the sum of all waves
		y /= sum;
		
		return y;
	}
	
	
	/**
	 * Returns the next sample in normalized decimal form.
	 * 
	 * @return The normalized decimal value for the sample.
	 */
	protected double sample(int i) {
		// New wave value object
		double y = 0;
		// Position within the period, including the phase offset, in [0, 1)
		double sample = (10.0D + phaseOffset + (sampleCounter / periodSamples)) % 1.0D;
		
		// The +10 keeps the % operand positive for phase offsets above -10, since Java's % keeps
		// the sign: offset -0.25 at counter/period 0.1 gives 0.85. For CUSTOM, weight h scales
		// harmonic h and the result is divided by the weight sum: {0, 1, 1} gives (sin 2πx + sin
		// 4πx) / 2. Index 0 adds no signal but still counts in the sum, and at least one weight
		// must be positive.
		if (waveform == CUSTOM) {
			// Sum the user defined harmonics
			y = harmonicSum(customWaveform, sample);
		}
		else {
			// Generate a bounded (-1 to 1) value of the waveform
			y = waveformValue(waveform, sample);
		}
		
		sampleCounter++;
		// Keep be within sample period
		if (sampleCounter >= periodSamples) {
			// Subtracting rather than resetting keeps the fractional remainder, so non-integer
			// periods stay in tune.
			sampleCounter -= periodSamples;
		}
		
		// Scale the outcome by the amplitude
		return y * amplitude;
	}
	
	/**
	 * Determines the sample per period, thus determining the frequency.
	 * 
	 * @param newFrequency double The desired frequency of the oscillator
	 */
	public void setFrequency(double newFrequency) {
		// Save the new frequency
		frequency = newFrequency;
		// Determined the number of samples before restarting of the waveform (period)
		periodSamples = 44100.0 / newFrequency;
	}
	
	/**
	 * Sets the envelope to process each call to fill.
	 * 
	 * @param newEnvelope
	 *            The envelope to apply to the oscillator when filling.
	 */
	public void setEnvelope(Envelope newEnvelope) {
		envelope = newEnvelope;
	}
	
	/**
	 * Returns true if the oscillator has an envelope and it is idle.
	 * 
	 * @return
	 */
	public boolean isEnvelopeIdle() {
		// False without an envelope, so such an oscillator never counts as finished.
		return envelope == null ? false : envelope.isIdle();
	}

	/**
	 * Fills the buffer with Oscillator samples using the current settings.
	 * 
	 * @param buffer The buffer to be filled.
	 * @return true if the buffer was filled by new data, false if the buffer was not filled.
	 *         When false is returned, buffer was not modified in anyway.
	 */
	@Override
	public boolean fill(final double[] buffer) {
		boolean active = false;
		
		// Create the wave sample by sample
		if (amplitude > 0) {
			// Apply an envelope to the samples
			if (envelope != null) {
				// Don't process unless the envelope is active
				if (!envelope.isIdle()) {
					// Counts as active even if the envelope goes idle inside this block; the
					// remaining samples are multiplied by 0.
					active = true;
					
					// Prefill the step
					for (int i = 0; i < 1024; i++) {
						buffer[i] = sample(i);
					}
					
					// Update envlope
					for (int i = 0; i < 1024; i++) {
						// The envelope advances one step per sample, and only while this
						// oscillator is being filled.
						envelopeBuffer[i] = envelope.nextLevel();
					}
					
					// Apply the envelope
					ZvTools.FactorsMultDoublesArray(1024, buffer, envelopeBuffer);
				}
			}
			// Use the base format
			else {
				for (int i = 0; i < 1024; i++) {
					buffer[i] = sample(i);
				}
				active = true;
			}
		}
		
		// Returns false without touching the buffer when amplitude is not positive or the envelope
		// is idle; the phase then does not advance.
		return active;
	}

	/**
	 * Scales (or magnifies) the value of the final wave by the provided magnitude.
	 * 
	 * @param newAmplitude double Scalar to multiply the output of the next calculated sample
	 */
	public void setAmplitude(double newAmplitude) {
		// Save the new amplitude
		amplitude = newAmplitude;
	}
	
	/**
	 * Set each individual harmonic weight.
	 * 
	 * @param newCustomWaveform double[] Waveform array
	 */
	public void setCustomWaveform(double[] newCustomWaveform) {
		// Stored by reference, so later edits to the caller's array change the sound.
		customWaveform = newCustomWaveform;
	}

	public void setWaveform(int newWaveform) {
		// Save the new waveform
		waveform = newWaveform;
	}
	
	/**
	 * Returns the state of the envelope if it has and envelope attached.
	 * Otherwise returns true.
	 * 
	 * @return
	 */
	public boolean isActive() {
		// A releasing envelope counts as inactive even though it still produces sound.
		return this.envelope == null ? true : this.envelope.isActive();
	}
	
	public Envelope getEnvelope() {
		return envelope;
	}
	
	public void setPhaseOffset(double newPhaseOffset) {
		this.phaseOffset = newPhaseOffset;
	}
}
