// Stand-in for Google's ad SDK (com.google.android.gms.ads), not the real service. There is no ad
// server: a request fails with 1 (invalid request) without an ad unit id, with 2 (network error)
// without a network, with 3 (no fill) unless it names this device (b_2.a) as a test device, which
// gets a plain test ad. The answer comes on the main thread, as from the real SDK. A click on a
// loaded ad opens it and leaves the app, as the real SDK tells its listener; a failed ad takes none.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solrilia.util.android.NetworkUtils;

public class AdView extends TextView {
	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public AdView(Activity activity) {
		super(activity);
		setBackgroundColor(0xff304860);
		setTextColor(0xffffffff);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(final AdRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (adListener == null) {
					return;
				}
				if (adUnitId == null || adUnitId.length() == 0 || adSize == null) {
					adListener.onAdFailedToLoad(1);
				} else if (!NetworkUtils.isNetworkAvailable(getContext())) {
					adListener.onAdFailedToLoad(2);
				} else if (!request.testDevices.contains(b_2.a)) {
					adListener.onAdFailedToLoad(3);
				} else {
					setText("Test ad " + adSize.width + "x" + adSize.height);
					setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							if (adListener != null) {
								adListener.onAdOpened();
								adListener.onAdLeftApplication();
							}
						}
					});
					adListener.onAdLoaded();
				}
			}
		});
	}

	public void destroy() {
		adListener = null;
		handler.removeCallbacksAndMessages(null);
	}
}
