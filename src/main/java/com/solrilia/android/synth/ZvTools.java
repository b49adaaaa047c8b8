/*
 * Element-wise helpers over the first size entries of double arrays, used by Mixer and Oscillator
 * to copy, sum and scale sample blocks in place.
 */
package com.solrilia.android.synth;

/**
 * Array helpers; every call in this package passes 1024 as size.
 */
public class ZvTools {
	public static void CopyDoublesArray(int size, double[] src, double[] dst) {
		System.arraycopy(src, 0, dst, 0, size);
	}
	public static void FactorMultDoublesArray(int size, double[] src, double factor) {
		for (int i = 0; i < size; i++) {
			src[i] *= factor;
		}
	}
	public static void FactorsMultDoublesArray(int size, double[] src, double[] factors) {
		for (int i = 0; i < size; i++) {
			src[i] *= factors[i];
		}
	}
	/**
	 * Argument order is dst then src, the reverse of CopyDoublesArray.
	 */
	public static void FactorsSumDoublesArray(int size, double[] dst, double[] src) {
		for (int i = 0; i < size; i++) {
			dst[i] += src[i];
		}
	}
}
