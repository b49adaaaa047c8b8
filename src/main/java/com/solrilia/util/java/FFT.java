package com.solrilia.util.java;

public class FFT {
	static {
		System.loadLibrary("nutils");
	}
	
	private int size;
	private int length;
	private float[] buffer;
	
	public FFT(int size) {
		this.size = size;
		// size is the exponent. For example, size 10 gives a length of 1 << 10 = 1024.
		this.length = 1 << this.size;
		this.buffer = new float[this.length];
		// Native code fills buffer once, and every transform call reuses it.
		Prepare(this.size, this.buffer);
	}
	
	private static native void CalcBandsMagnitudes(int n, float[] buffer, int countBands, float[] magnitudes);
	private static native void Calculate(int n, float[] buffer, float[] data, int forward);
	private static native void Prepare(int n, float[] buffer);
	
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
