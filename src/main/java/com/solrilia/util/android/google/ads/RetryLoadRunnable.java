package com.solrilia.util.android.google.ads;

/**
 * Loads the panel's ad again after a failed load.
 */
class RetryLoadRunnable implements Runnable {
	final AdPanelListener listener;

	RetryLoadRunnable(AdPanelListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.panel.loadAd();
	}
}
