package com.solrilia.util.java;

public class PinkNoise {
	static {
		System.loadLibrary("nutils");
		// State is static, so this reset runs once per class load and affects every caller.
		reset(1, 20);
	}
	
	public static native double nextValue();
	public static native void reset(double weight, int b);
}
