/*
 * Forwards clicks on the home banner to the panel's click listener, passing true to mark a home-ad
 * click.
 */
package com.solrilia.util.android.google.ads;

import android.view.View;

class AdPanelClickListener implements View.OnClickListener {
	final AdPanel panel;
	
	AdPanelClickListener(AdPanel panel) {
		super();
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		if (panel.adClickListener != null) {
			panel.adClickListener.onAdClick(panel, true);
		}
	}
}
