/*
 * Runnable that shows the long purchase-already-done toast through the listener's activity;
 * PurchaseListener posts it with runOnUiThread.
 */
package com.solrilia.android.musiclights;

import android.widget.Toast;

class AlreadyDoneToast implements Runnable {

	final PurchaseListener parent;

	AlreadyDoneToast(PurchaseListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		Toast.makeText(parent.activity, R.string.msg_purchase_already_done, Toast.LENGTH_LONG).show();
	}

}
