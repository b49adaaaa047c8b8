/*
 * Applies an inventory query while holding the activity's lock. When result.d() is true,
 * adsRemoved is cleared; otherwise it comes from inventory.a("remove_ad"), and the ad panel is
 * hidden or shown to match.
 */
package com.solrilia.android.musiclights;

import com.b.a.a.a.j;
import com.b.a.a.a.k;
import com.b.a.a.a.l;
import com.solrilia.util.java.Log;

class InventoryListener implements j {

	final AppActivity activity;

	InventoryListener(AppActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(k result, l inventory) {
		synchronized(activity) {
			Log.debug("AppActivity", "Query inventory finished: " + inventory);
			if (result.d()) {
				Log.warning("AppActivity", "Query inventory failed: " + result);
				activity.adsRemoved = false;
			} else {
				Log.debug("AppActivity", "Query inventory was successful.");
				// Do we have the premium upgrade?
				activity.adsRemoved = inventory.a("remove_ad");
				if (activity.adsRemoved) {
					activity.setAdPanelVisible(false);
				} else if (!activity.purchaseInProgress) {
					activity.setAdPanelVisible(true);
				}
			}
		}
	}

}
