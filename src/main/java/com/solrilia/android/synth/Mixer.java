package com.solrilia.android.synth;

/**
 * Mixes the output of multiple generators.
 */
public class Mixer extends Generator {
	/**
	 * Sources to mix together.
	 */
	private Generator[] sources;
	
	/**
	 * Buffer used to retrieve data from the sources.
	 */
	private final double[] buffer = new double[1024];
	
	public Mixer() {
	}
	
	/**
	 * Returns the number of sources being mixed together.
	 * 
	 * @return The number of sources being mixed together.
	 */
	public int size() {
		// A null array means no sources, the state that clear() restores.
		return sources == null ? 0 : sources.length;
	}
	
	/**
	 * Returns the source at index.
	 * 
	 * @param index The index of the source to return.
	 * @return
	 */
	public Generator get(int index) {
		return sources[index];
	}
	
	/**
	 * Each add copies the sources into a new array one element longer.
	 */
	public void add(Generator newSource) {
		// Create an array to hold additional oscillator
		Generator[] tempSources = new Generator[size() + 1];
		// Copy in all of the old oscillators
		if (sources != null) {
			for (int i = sources.length - 1; i >= 0; i--) {
				tempSources[i] = sources[i];
			}
		}
		
		// Add the new oscillator to the temporary array
		tempSources[size()] = newSource;
		// And update the current array
		sources = tempSources;
	}

	@Override
	public boolean fill(double[] buffer) {
		// Number of sources that produced output
		int activeCount = 0;
		// Keep count of the sources
		int count = size();
		
		// For each Oscillator, update the current buffer
		for (int i = 0; i < count; i++) {
			// Sources share one scratch buffer. The first active source is copied, so the caller's
			// buffer need not start at zero, and later ones are added. The mix is divided by all
			// sources, active or not: one of four active plays at 1/4.
			if (sources[i].fill(this.buffer)) {
				// On the first active source, simply copy to buffer
				if (++activeCount == 1) {
					// Copy over the current contents
					ZvTools.CopyDoublesArray(1024, this.buffer, buffer);
				}
				else {
					// Add into the buffer
					ZvTools.FactorsSumDoublesArray(1024, buffer, this.buffer);
				}
			}
		}
		
		// Scale the mix down by the number of sources
		if (activeCount != 0) {
			ZvTools.FactorMultDoublesArray(1024, buffer, 1.0 / count);
		}
		
		return activeCount != 0;
	}
	
	/**
	 * Clears the list of sources.
	 */
	public void clear() {
		sources = null;
	}
}
