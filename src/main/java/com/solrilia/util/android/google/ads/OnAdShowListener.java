package com.solrilia.util.android.google.ads;

public interface OnAdShowListener {
	/**
	 * adShown is true when the home banner shows in place of the Google ad.
	 */
	void onAdShow(AdPanel panel, boolean adShown);
}
