/*
 * Unless ads are removed or a purchase is under way, shows a HomeAd built from the panel's home-ad
 * view, the current locale and the files directory, then reveals the panel.
 */
package com.solrilia.android.musiclights;

import com.solrilia.util.android.HomeAd;

class HomeAdStarter implements Runnable
{

	final AppActivity activity;
	
	HomeAdStarter(AppActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (!activity.adsRemoved && !activity.purchaseInProgress) {
			HomeAd.create(activity.adPanel.getHomeAdView(), activity.getResources().getConfiguration().locale, activity.getFilesDir().toString()).show();
			activity.setAdPanelVisible(true);
			activity.adPanel.setHomeAdBannerIndex(4000);
		}
	}
	
}
