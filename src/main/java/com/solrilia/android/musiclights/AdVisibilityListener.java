/*
 * Keeps the panel's hint visible exactly while no ad is shown, updating it on each show callback.
 */
package com.solrilia.android.musiclights;

import com.solrilia.util.android.google.ads.AdPanel;
import com.solrilia.util.android.google.ads.OnAdShowListener;

class AdVisibilityListener implements OnAdShowListener {

	final AppActivity activity;

	AdVisibilityListener(AppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdShow(AdPanel panel, boolean adShown) {
		panel.setHintVisible(!adShown);
	}

}
