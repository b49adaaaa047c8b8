// Stand-in for the in-app billing helper, not the real service. There is no store: setup
// succeeds, the inventory holds nothing and every purchase flow ends unpaid, so the remove-ads
// check stays in force. Only code among the tests fills ownedSkus, to play a paid purchase, which
// then answers 7 (already owned).
package com.solrilia.util.android.google.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.b.a.a.a.h;
import com.b.a.a.a.i;
import com.b.a.a.a.j;
import com.b.a.a.a.k;
import com.b.a.a.a.l;

import java.util.HashSet;
import java.util.Set;

public class BillingHelper {
	static final Set<String> ownedSkus = new HashSet<String>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean busy;

	public BillingHelper(Context context, String publicKey) {
	}

	public void enableDebugLogging(boolean enabled) {
	}

	public void startSetup(i listener) {
		listener.a(new k(0, "Setup successful."));
	}

	public void a(boolean querySkuDetails, j listener) {
		listener.a(new k(0, "Inventory refresh successful."), new l(new HashSet<String>(ownedSkus)));
	}

	public boolean isBusy() {
		return busy;
	}

	/**
	 * The flow stays busy until its answer comes on the main thread.
	 */
	public void launchPurchaseFlow(Activity activity, final String sku, int requestCode, final h listener) {
		busy = true;
		handler.post(new Runnable() {
			@Override
			public void run() {
				busy = false;
				if (ownedSkus.contains(sku)) {
					listener.a(new k(7, "Item already owned."), null);
				} else {
					listener.a(new k(1, "Purchase not paid: no store here."), null);
				}
			}
		});
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		handler.removeCallbacksAndMessages(null);
	}
}
