/*
 * Passes context and client ID to its superclass and reports isLoaded from the inherited field g
 * under the instance lock.
 */
package com.solrilia.util.android.google.interstitial;

import android.content.Context;

public class InterstitialAd extends com.b.a.a.a.d {

	public InterstitialAd(Context context, String clientID) {
		super(context, clientID);
	}
	
	public synchronized boolean isLoaded() {
		return g;
	}
}
