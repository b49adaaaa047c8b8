/*
 * Callback that stores result.c() in activity.adsAvailable. When that value is false it logs a
 * warning with result.b(); otherwise it calls billingHelper.a with false and the activity's
 * inventory listener.
 */
package com.solrilia.android.musiclights;

import com.b.a.a.a.i;
import com.b.a.a.a.k;
import com.solrilia.util.java.Log;

class BillingSetupListener implements i {

	final AppActivity activity;

	BillingSetupListener(AppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(k result) {
		activity.adsAvailable = result.c();
		if (!activity.adsAvailable) {
			Log.warning("AppActivity", "IAB unawailable: " + result.b());
		} else {
			Log.debug("AppActivity", "IAB Setup successful");
			activity.billingHelper.a(false, activity.inventoryListener);
		}
	}

}
