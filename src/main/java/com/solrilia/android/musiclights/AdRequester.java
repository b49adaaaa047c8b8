/*
 * Runnable that requests an ad from the panel unless ads were removed, passing test device ids
 * only when the two-keyboards setting is on.
 */
package com.solrilia.android.musiclights;

class AdRequester implements Runnable
{
	
	final AppActivity activity;
	
	AdRequester(AppActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void run() {
		if (!activity.adsRemoved) {
			activity.adPanel.showAd(activity, com.google.android.gms.ads.e.f, activity.getString(R.string.AD_UNIT_ID), activity.getApp().model.settings.isTwoKeyboards() ? AppActivity.testDeviceIds : null);
		}
    }
    
}
