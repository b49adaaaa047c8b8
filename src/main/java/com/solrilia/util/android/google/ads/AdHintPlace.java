package com.solrilia.util.android.google.ads;

/**
 * Where AdPanel puts its hint text.
 */
public enum AdHintPlace {
	TOP,
	BOTTOM
}
