package com.solrilia.util.java;

public class FFT {
	private int size;
	private int length;
	private float[] buffer;
	
	public FFT(int size) {
		this.size = size;
		// size is the exponent. For example, size 10 gives a length of 1 << 10 = 1024.
		this.length = 1 << this.size;
		this.buffer = new float[this.length];
		// Prepare fills buffer once, and every transform call reuses it.
		Prepare(this.size, this.buffer);
	}
	
	/**
	 * magnitudes[b] is the root of the summed power of band b of a spectrum from Calculate, scaled
	 * so that a full-scale sine gives 1. The bins 1..n/2 are split into countBands bands of equal
	 * width on a log scale, e.g. for n = 1024 and 4 bands: 1-4, 5-22, 23-107, 108-512.
	 */
	private static void CalcBandsMagnitudes(int n, float[] buffer, int countBands, float[] magnitudes) {
		int half = (1 << n) / 2;
		int lo = 1;
		for (int b = 0; b < countBands; b++) {
			int hi = (b == countBands - 1) ? half + 1 : Math.max(lo + 1, (int) Math.round(Math.pow(half, (b + 1) / (double) countBands)));
			double power = 0;
			for (int k = lo; k < hi && k <= half; k++) {
				double re = (k == half) ? buffer[1] : buffer[2 * k];
				double im = (k == half) ? 0 : buffer[2 * k + 1];
				power += re * re + im * im;
			}
			magnitudes[b] = (float) (Math.sqrt(power) / half);
			lo = hi;
		}
	}

	/**
	 * In-place transform of 2^n real samples. The spectrum is packed as data[0] = Re(0), data[1] =
	 * Re(2^n / 2), then data[2k], data[2k + 1] = Re(k), Im(k); forward 0 takes that packing back to
	 * samples.
	 */
	private static void Calculate(int n, float[] buffer, float[] data, int forward) {
		int len = 1 << n;
		double[] re = new double[len];
		double[] im = new double[len];
		if (forward != 0) {
			for (int i = 0; i < len; i++) {
				re[i] = data[i];
			}
		} else {
			re[0] = data[0];
			re[len / 2] = data[1];
			for (int k = 1; k < len / 2; k++) {
				re[k] = re[len - k] = data[2 * k];
				im[k] = data[2 * k + 1];
				im[len - k] = -data[2 * k + 1];
			}
		}
		// bit reversal
		for (int i = 1, j = 0; i < len; i++) {
			int bit = len >> 1;
			for (; (j & bit) != 0; bit >>= 1) {
				j ^= bit;
			}
			j |= bit;
			if (i < j) {
				double t = re[i]; re[i] = re[j]; re[j] = t;
				t = im[i]; im[i] = im[j]; im[j] = t;
			}
		}
		// butterflies; buffer[k] holds cos(2 pi k / len), and sin is cos a quarter turn earlier
		double sign = forward != 0 ? -1 : 1;
		for (int size = 2; size <= len; size <<= 1) {
			int step = len / size;
			for (int start = 0; start < len; start += size) {
				for (int k = 0; k < size / 2; k++) {
					double c = buffer[k * step];
					double s = sign * buffer[(k * step - len / 4 + len) % len];
					int a = start + k, b = a + size / 2;
					double tr = re[b] * c - im[b] * s;
					double ti = re[b] * s + im[b] * c;
					re[b] = re[a] - tr; im[b] = im[a] - ti;
					re[a] += tr; im[a] += ti;
				}
			}
		}
		if (forward != 0) {
			data[0] = (float) re[0];
			data[1] = (float) re[len / 2];
			for (int k = 1; k < len / 2; k++) {
				data[2 * k] = (float) re[k];
				data[2 * k + 1] = (float) im[k];
			}
		} else {
			for (int i = 0; i < len; i++) {
				data[i] = (float) (re[i] / len);
			}
		}
	}

	private static void Prepare(int n, float[] buffer) {
		int len = 1 << n;
		for (int k = 0; k < len; k++) {
			buffer[k] = (float) Math.cos(2 * Math.PI * k / len);
		}
	}
	
	/**
	 * Uses the size from construction. The prepared buffer is not passed here.
	 */
	public void computeBandMagnitudes(float[] signal, int countBands, float[] magnitudes) {
		CalcBandsMagnitudes(size, signal, countBands, magnitudes);
	}
	
	public void transform(float[] buffer, boolean forward) {
		Calculate(size, this.buffer, buffer, forward ? 1 : 0);
	}
}
