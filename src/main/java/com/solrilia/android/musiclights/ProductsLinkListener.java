/*
 * Opens the vendor products page in a browser when a network is available, and otherwise falls
 * back to the bundled offline ads page.
 */
package com.solrilia.android.musiclights;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solrilia.util.android.NetworkUtils;

class ProductsLinkListener implements View.OnClickListener {

	final AppAboutActivity activity;

	ProductsLinkListener(AppAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			Uri uri = Uri.parse("http://www.vendor.example/Products.aspx");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(intent);
		} else {
			MusicLightsApp.openAdsPage(activity);
		}
	}

}
