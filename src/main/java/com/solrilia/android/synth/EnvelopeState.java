package com.solrilia.android.synth;

/**
 * The current state of the ADSR envelope.
 */
enum EnvelopeState {
	/** ADSR is not currently propagating */
	STATE_IDLE,
	/** Attacking */
	STATE_ATTACK,
	/** Decaying */
	STATE_DECAY,
	/** Sustaining */
	STATE_SUSTAIN,
	/** Releasing */
	STATE_RELEASE,
}
