package com.solrilia.android.synth;

/**
 * Creates an envelope using ADSR settings.
 */
public class Envelope {
	/**
	 * Current state of the ADSR envelope.
	 */
	private volatile EnvelopeState state = EnvelopeState.STATE_IDLE;
	
	/**
	 * The sustain level to use.
	 */
	private double sustainLevel;
	
	/**
	 * The attack time to use.
	 */
	private int attackMs;
	
	/**
	 * The decay time to use.
	 */
	private int decayMs;
	
	/**
	 * The release time to use.
	 */
	private int releaseMs;
	
	/**
	 * The rate to progress the attack over.
	 */
	private double attackRate;	
	
	/**
	 * The rate to progress the decay over.
	 */
	private double decayRate;
	
	/**
	 * The rate to progress the release over.
	 */
	private double releaseRate;
	
	/**
	 * The current level of the envelope.
	 */
	private double level = 0.0;
	
	/**
	 * Defaults give an instant attack, decay and release and a full sustain level.
	 */
	public Envelope() {
		setAttackTime(0);
		setDecayTime(0);
		setReleaseTime(0);
		setSustainLevel(1.0);
	}
	
	/**
	 * Sets the sustain level for the envelope.
	 * 
	 * @param newSustainLevel
	 *            The sustain level of this envelope.
	 */
	synchronized public void setSustainLevel(double newSustainLevel) {
		// Update the sustain level
		this.sustainLevel = Math.max(0.0, Math.min(1.0, newSustainLevel));
	}
	
	/**
	 * Sets the attack time for the envelope.
	 * 
	 * @param newAttackMs
	 *            The attack time for this envelope.
	 */
	synchronized public void setAttackTime(int newAttackMs) {
		// Update the attack time
		this.attackMs = Math.max(0, Math.min(5000, newAttackMs));
		
		// Use the attack time to compute the attack rate
		int samples = Math.max(1, 44100 * attackMs / 1000);
		// Times are clamped to [0, 5000] ms, which keeps 44100 * ms within int range. At 44100 Hz,
		// 10 ms is 441 samples, a step of about 0.00227 per sample; 0 ms gives one sample, a step
		// of 1.0.
		this.attackRate = (1.0 / samples);
	}
	
	/**
	 * Returns true if the envelope is currently idle, false if it is active.
	 * 
	 * @return
	 */
	public boolean isIdle() {
		// Return whether or not the state has become idle
		return state == EnvelopeState.STATE_IDLE;
	}
	
	/**
	 * Sets the decay time for the envelope.
	 * 
	 * @param newDecayMs
	 *            The decay time for this envelope.
	 */
	synchronized public void setDecayTime(int newDecayMs) {
		// Update the decay time
		this.decayMs = Math.max(0, Math.min(5000, newDecayMs));
		
		// Update the decay rate to the match
		int samples = Math.max(1, 44100 * decayMs / 1000);
		// The rate assumes a full 1.0 fall, so decaying to a sustain of 0.5 takes half the set
		// time.
		this.decayRate = (1.0 / samples);
	}
	
	/**
	 * Returns true if the envelope is attacking, decaying or sustaining.
	 * 
	 * @return
	 */
	public boolean isActive() {
		// The envelop is active if not idle or releasing.
		return state != EnvelopeState.STATE_IDLE && state != EnvelopeState.STATE_RELEASE;
	}
	
	/**
	 * Sets the state of the envelope to STATE_ATTACK.
	 */
	public void triggerAttack() {
		// Begin attacking
		this.state = EnvelopeState.STATE_ATTACK;
	}
	
	/**
	 * Sets the release time for the envelope.
	 * 
	 * @param newReleaseMs
	 *            The release time for this envelope.
	 */
	synchronized public void setReleaseTime(int newReleaseMs) {
		// Update the release time
		this.releaseMs = Math.max(0, Math.min(5000, newReleaseMs));
		
		// Update the release rate to the match
		int samples = Math.max(1, 44100 *  releaseMs / 1000);
		// Release steps down from whatever level it starts at, so a 1 s release from 0.5 ends
		// after about 0.5 s.
		this.releaseRate = (1.0 / samples);
	}
	
	/**
	 * Sets the state of the envelope to STATE_RELEASE.
	 */
	public void release() {
		// Don't release if idle
		if (state != EnvelopeState.STATE_IDLE) {
			// Begin releasing
			this.state = EnvelopeState.STATE_RELEASE;
		}
	}

	/**
	 * Returns the next level of the envelope.
	 * 
	 * @return double The next level from the current state
	 */
	public double nextLevel() {
		// Start from the last level
		double nextLevel = level;
		
		// Follow the state of the envelope
		switch (state) {
			// triggerAttack keeps the current level, so retriggering mid-release rises from there;
			// from idle it starts at 0.
			case STATE_IDLE:
				// Simply reset the level to 0
				nextLevel = 0.0;
			break;
			
			// Emulate an attack by overwriting the output
			case STATE_ATTACK:
				// Apply the attack rate to the level
				nextLevel += attackRate;
				
				// Check to see if the envelope should switch to decay
				if (nextLevel > 1.0) {
					// Limit the level to the maximum
					nextLevel = 1.0;
					
					// Switch the state
					state = EnvelopeState.STATE_DECAY;
				}
			break;
			
			// Emulate a decay by overwriting the output previous
			case STATE_DECAY:
				// Apply the decay rate to the level
				nextLevel -= decayRate;
				
				// Check to see if the envelope should switch to sustain
				if (nextLevel < sustainLevel) {
					// Set the level to the sustain level
					nextLevel = sustainLevel;
					
					// Switch the state
					state = EnvelopeState.STATE_SUSTAIN;
				}
			break;
			
			// Read every sample, so setSustainLevel during sustain takes effect at once.
			case STATE_SUSTAIN:
				// Hold the sustain level
				nextLevel = sustainLevel;
			break;
			
			// release() from any non-idle state lands here, even mid-attack; the level stops at 0
			// and the state goes idle.
			case STATE_RELEASE:
				// Apply the release rate to the level
				nextLevel -= releaseRate;
				
				// Check to see if envelope should switch to idle
				if (nextLevel < 0.00) {
					// Reset the level
					nextLevel = 0.0;
					
					// Switch to idle
					state = EnvelopeState.STATE_IDLE;
				}
			break;
		}
		
		// Keep a copy of the this level for a next iteration
		level = nextLevel;
		
		// Return the level
		return nextLevel;
	}
}
