package com.solrilia.util.android.google.ads;

/**
 * Lays the panel out again once a loaded ad has its size.
 */
class RefreshLayoutRunnable implements Runnable {
	final AdPanelListener listener;

	RefreshLayoutRunnable(AdPanelListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.panel.requestLayout();
	}
}
