/*
 * Reacts to Google ad events for one AdPanel. On failure it shows the home banner, hides the ad
 * and schedules a RetryLoadRunnable; on load it does the reverse and schedules a
 * RefreshLayoutRunnable. Both paths report to the show listener, with true meaning the home banner
 * is showing. Opening an ad reports a click with false.
 */
package com.solrilia.util.android.google.ads;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.solrilia.util.java.Log;

class AdPanelListener extends AdListener {
	final AdPanel panel;
	
	AdPanelListener(AdPanel panel) {
		super();
		this.panel = panel;
	}
	
	@Override
	public void onAdClosed() {
		Log.debug("AdPanelListener", "onAdClosed()");
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
		// Codes outside 0 to 3 keep this empty, so the log line ends with a bare comma.
		String errorText = "";
		switch (errorCode) {
		case 0:
			errorText = "Internal error";
			break;
		case 1:
			errorText = "Invalid request";
			break;
		case 2:
			errorText = "Network Error";
			break;
		case 3:
			errorText = "No fill";
			break;
		}
		Log.warning("AdPanelListener", "onAdFailedToLoad(), errorCode=" + errorCode + ", " + errorText);

		panel.homeAdView.setVisibility(View.VISIBLE);
		panel.adView.setVisibility(View.GONE);
		// Each failure posts a fresh RetryLoadRunnable 10000 ms later.
		panel.handler.postDelayed(new RetryLoadRunnable(this), 10000);
		
		if (panel.adShowListener != null) {
			panel.adShowListener.onAdShow(panel, true);
		}
	}
	
	@Override
	public void onAdLeftApplication() {
		Log.debug("AdPanelListener", "onAdLeftApplication()");
	}
	
	@Override
	public void onAdOpened() {
		Log.debug("AdPanelListener", "onAdOpened()");

		if (panel.adClickListener != null) {
			panel.adClickListener.onAdClick(panel, false);
		}
	}
	
	@Override
	public void onAdLoaded() {
		Log.debug("AdPanelListener", "onAdLoaded()");
		
		panel.homeAdView.setVisibility(View.GONE);
		panel.adView.setVisibility(View.VISIBLE);
		
		ViewGroup.LayoutParams layoutParams = panel.adView.getLayoutParams();
		// Height goes back to wrap content so the view sizes itself to the loaded ad.
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		panel.adView.setLayoutParams(layoutParams);
		panel.handler.postDelayed(new RefreshLayoutRunnable(this), 200);

		if (panel.adShowListener != null) {
			panel.adShowListener.onAdShow(panel, false);
		}
	}
	
}
