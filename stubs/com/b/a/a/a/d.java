// Stand-in for an outside ad library's interstitial ad (com.b.a.a.a.d), not the real service: it
// never loads, so g, the loaded flag, stays false.
package com.b.a.a.a;

import android.content.Context;

public class d {
	protected boolean g;

	public d(Context context, String clientId) {
	}
}
