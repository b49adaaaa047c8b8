package com.solrilia.android.synth;

/**
 * A generator is a sound producing source.
 */
public abstract class Generator {
	/**
	 * Fills a fixed-size block of normalized (-1.0, 1.0) samples.
	 * @param buffer The buffer to be filled.
	 * @return true if the buffer was filled by new data, false if the buffer was not filled.
	 */
	public abstract boolean fill(final double[] buffer);
}
