/*
 * Handles the end of a purchase flow. An already-owned response is treated as a success with a
 * toast, and a result.d() failure is logged and leaves state unchanged. A successful purchase
 * whose b() is "remove_ad" removes ads and hides the panel.
 */
package com.solrilia.android.musiclights;

import com.b.a.a.a.h;
import com.b.a.a.a.k;
import com.b.a.a.a.m;
import com.solrilia.util.java.Log;

class PurchaseListener implements h {

	final AppActivity activity;

	PurchaseListener(AppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(k result, m purchase) {
		Log.debug("AppActivity", "Purchase finished: " + result + ", purchase: " + purchase);

		// response code 7: item already owned
		if (result.a() == 7) {
			Log.debug("AppActivity", "Purchase already done.");
			activity.adsRemoved = true;
			activity.setAdPanelVisible(false);
			// Posted with runOnUiThread because a Toast has to be shown from the UI thread.
			activity.runOnUiThread(new AlreadyDoneToast(this));
			return;
		}

		// Checked after the code-7 case, so an already-owned response never reaches this warning
		// path.
		if (result.d()) {
			Log.warning("AppActivity", "Error purchasing: " + result);
			return;
		}
		Log.debug("AppActivity", "Purchase successful.");

		if (purchase.b().equals("remove_ad")) {
			// bought the premium upgrade
			Log.debug("AppActivity", "Purchased remove_ad");
			activity.adsRemoved = true;
			activity.setAdPanelVisible(false);
		}

	}

}
