package com.solrilia.util.android.google.billing;

/** Test helper, the only switch of the billing stand-in to paid. */
public class PaidBilling {
	public static void setOwned(String sku, boolean owned) {
		if (owned) {
			BillingHelper.ownedSkus.add(sku);
		} else {
			BillingHelper.ownedSkus.remove(sku);
		}
	}
}
