package com.solrilia.util.java;

import java.util.Random;

/**
 * Pink noise by the Voss-McCartney method: b white rows, row k renewed every 2^k samples, summed
 * with one fresh white value and scaled to -weight..weight.
 */
public class PinkNoise {
	private static final Random random = new Random();
	private static double[] rows;
	private static double sum;
	private static int counter;
	private static double weight;

	static {
		// State is static, so this reset runs once per class load and affects every caller.
		reset(1, 20);
	}
	
	public static synchronized double nextValue() {
		counter++;
		int k = Integer.numberOfTrailingZeros(counter);
		if (k < rows.length) {
			double value = random.nextDouble() * 2 - 1;
			sum += value - rows[k];
			rows[k] = value;
		}
		return weight * (sum + random.nextDouble() * 2 - 1) / (rows.length + 1);
	}

	public static synchronized void reset(double weight, int b) {
		PinkNoise.weight = weight;
		rows = new double[b];
		sum = 0;
		counter = 0;
		for (int i = 0; i < b; i++) {
			rows[i] = random.nextDouble() * 2 - 1;
			sum += rows[i];
		}
	}
}
