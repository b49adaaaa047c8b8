/*
 * Builds a view intent for the market details URI of this package and starts it only when some
 * installed activity can handle it; otherwise it shows a long toast.
 */
package com.solrilia.android.musiclights;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Opens the app's store page; with no store app, shows err_no_google_play_app.
 */
class RateAppClickListener implements View.OnClickListener {
	final Activity activity;

	RateAppClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
		// resolveActivity returning null means no installed app handles the URI, and startActivity
		// would then throw ActivityNotFoundException, so the toast branch takes its place.
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, R.string.err_no_google_play_app, Toast.LENGTH_LONG).show();
		}
	}
}
