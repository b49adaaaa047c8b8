/*
 * Handles ad-panel clicks. A callback with adClicked false marks a purchase as in progress and
 * hides the panel. A true callback opens the bundled ads page.
 */
package com.solrilia.android.musiclights;

import com.solrilia.util.android.google.ads.AdPanel;
import com.solrilia.util.android.google.ads.OnAdClickListener;

class AdListener implements OnAdClickListener {

	final AppActivity activity;

	AdListener(AppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClick(AdPanel panel, boolean adClicked) {
		if (!adClicked) {
			activity.purchaseInProgress = true;
			activity.setAdPanelVisible(false);
		}
		if (adClicked) {
			MusicLightsApp.openAdsPage(activity);
		}
	}

}
