package com.solrilia.util.android.google.ads;

public interface OnAdClickListener {
	/**
	 * adClicked is true for the home banner, false for the Google ad.
	 */
	void onAdClick(AdPanel panel, boolean adClicked);
}
