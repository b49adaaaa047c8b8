package com.solrilia.android.synth;

/**
 * Native array helpers; every call in this package passes 1024 as size.
 */
public class ZvTools {
	public native static void CopyDoublesArray(int size, double[] src, double[] dst);
	public native static void FactorMultDoublesArray(int size, double[] src, double factor);
	public native static void FactorsMultDoublesArray(int size, double[] src, double[] factors);
	public native static void FactorsSumDoublesArray(int size, double[] dst, double[] src);
}
