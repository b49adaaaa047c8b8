package com.solrilia.android.synth;

/**
 * Moog-style four-stage ladder applied to its input in fixed 1024-sample blocks.
 */
public class LowPassFilter extends Generator {
	
	/** Feedback gain derived from the resonance */
	private double feedbackGain;
	
	/** User given resonance amount */
	private double resonance = 0.0;
	
	// Coefficients
	private double pole;
	private double damping;
	
	// Memory for stages
	private double stage1;
	private double stage2;
	private double stage3;
	private double stage4;
	private double prevStage1;
	private double prevStage2;
	private double prevStage3;
	private double stageInput;
	private double prevStageInput;
	
	/** Optional envelope for changing the cutoff frequency each sample. */
	private Envelope envelope;
	
	/** Amount of intensity the modulation envelope has on cutoff */
	private double modulationDepth = 0.0;
	
	/** The user provided cutoff of this filter */
	private double baseCutoff;
	
	/** Current cutoff frequency of this filter */
	private double cutoff;
	
	/** If true, this modulation will be applied to the provided sound */
	private volatile boolean enabled;
	
	/** Input source */
	private Generator input;
	
	/**
	 * Constructs a low-pass filter using a Moog-style four stage ladder implementation.
	 */
	public LowPassFilter() {
		// Default cutoff is a quarter of the sample rate
		setCutoff(44100 / 4.0);
	}
	
	/**
	 * Update the pole coefficients of the filter to match the current cutoff
	 * and resonance.
	 */
	private void updateCoefficients() {
		// Calculate the cutoff using a somewhat accurate linear approximation
		double fc = (2*cutoff) / 44100;
		// Based on this frequency approximate the pole of the filter (in radians)
		pole = fc * (1.8 - 0.8 * fc);
		// Calculate the dampling parameter
		damping = 2*pole - 1;
		// Intermediate terms of the feedback gain
		double t1 = (1 - pole) * 1.386249;
		// At the default 11025 Hz cutoff: fc = 0.5, pole = 0.7, damping = 0.4, t1 ≈ 0.416 and
		// feedbackGain ≈ 1.52 * resonance.
		double t2 = 12 + t1*t1;
		// Compute feedback gain (k)
		feedbackGain = resonance * (6*t1 + t2) / (t2 - 6*t1);
	}
	
	/**
	 * Process the input audio sample by the filter coefficients
	 * @param input
	 * @return
	 */
	private double processSample(double input) {
		// Calculate the input to the filter
		this.stageInput = input - feedbackGain * stage4;
		
		// Compute current stage array index
		this.stage1 = (stageInput * pole) + (prevStageInput * pole) - (damping * stage1);
		// Each stage uses the new output of the stage before it, so the four lines must run in
		// this order.
		this.stage2 = (stage1 * pole) + (prevStage1 * pole) - (damping * stage2);
		this.stage3 = (stage2 * pole) + (prevStage2 * pole) - (damping * stage3);
		this.stage4 = (stage3 * pole) + (prevStage3 * pole) - (damping * stage4);
		
		// Limit, prevent clipping
		this.stage4 = stage4 - (stage4*stage4*stage4) / 6.0;
		
		// Compute previous stage array index
		this.prevStageInput = stageInput;
		// Previous values are saved only after all stages are computed, since those lines read the
		// last sample's values.
		this.prevStage1 = stage1;
		this.prevStage2 = stage2;
		this.prevStage3 = stage3;
		
		// Return the filtered sample
		return stage4;
	}

	public Envelope getEnvelope() {
		return envelope;
	}

	/**
	 * Clamped to [20, 11025] Hz; any envelope offset is dropped until the next fill recomputes the
	 * cutoff.
	 */
	public void setCutoff(double newCutoff) {
		// Set the cutoff of the filter
		this.baseCutoff = Math.max(20, Math.min(44100 / 4.0, newCutoff));
		cutoff = this.baseCutoff;
		
		// Update coefficents to match
		updateCoefficients();
		
		// Reset all previous values here, not in updateCoefficients, which fill runs every sample
		prevStageInput = 0;
		prevStage1 = 0;
		prevStage2 = 0;
		prevStage3 = 0;
		stage4 = 0;
	}

	/**
	 * fill advances the envelope once per sample, so an instance shared with another consumer
	 * advances for both.
	 */
	public void setEnvelope(Envelope envelope) {
		this.envelope = envelope;
	}

	public void setInput(Generator input) {
		this.input = input;
	}
	
	public void setEnabled(boolean newEnabled) {
		this.enabled = newEnabled;
	}

	@Override
	public boolean fill(double[] buffer) {
		boolean active = false;
		// With no input the buffer is left untouched and false is returned.
		if (input != null) {
			// Allow modulation to be disabled without modifying the input sound
			if (!enabled) {
				active = input.fill(buffer);
			}
			// Only modulate if there is input waveform
			else if (input.fill(buffer)) {
				// Apply the current envelope to the carrier's frequency
				if (envelope == null) {
					// Without an envelope the exponent is constant, so every sample uses the same
					// cutoff.
					for (int i = 0; i < 1024; i ++) {
						// Don't allow filter to be modulated outside audible limits
						cutoff = baseCutoff * Math.pow(2.0, modulationDepth);
						// Reset the filter coefficient to match the new cutoff
						updateCoefficients();
						// Process each sample in succession propagating memory changes with the provided buffer
						buffer[i] = processSample(buffer[i]);	
					}
					active = true;
				}
				// Compute modulation per sample
				else {
					// Cutoff is the base times 2 to the power depth * level: base 1000 Hz, depth 1
					// and level 0.5 give about 1414 Hz.
					for (int i = 0; i < 1024; i ++) {
						// Don't allow filter to be modulated outside audible limits
						cutoff = baseCutoff * Math.pow(2.0, modulationDepth * envelope.nextLevel());
						// Reset the filter coefficient to match the new cutoff
						updateCoefficients();
						// Process each sample in succession propagating memory changes with the provided buffer
						buffer[i] = processSample(buffer[i]);	
					}
					active = true;
				}
			}
		}
		
		return active;
	}

	/**
	 * Feedback gain scales linearly with the clamped resonance; 0 disables feedback.
	 */
	public void setResonance(double newResonance) {
		// Convert the parameter into a reasonable __feedbackGain__ value
		this.resonance = Math.max(0.0, Math.min(1.0, newResonance));
		// Adjust other coefficients to match
		updateCoefficients();
	}
	
	/**
	 * Defines the scale of modulation to apply upon this filter
	 * depending on the level of the multiplying envelope.
	 * 
	 * @param newModulationDepth in Octave values.
	 */
	public void setModulationDepth(double newModulationDepth) {
		// Updates the affect the envelop has on this filter
		// Set a limit of -2, 2 of an octave to avoid too much modulation
		
		this.modulationDepth = Math.max(-2.0, Math.min(2.0, newModulationDepth));
	}
}
