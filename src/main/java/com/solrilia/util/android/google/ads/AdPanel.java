/*
 * Lays out a vertical, horizontally centred panel holding an in-house home banner, a small grey
 * hint text and, after showAd, one Google AdView. showAd replaces any earlier AdView, shows the
 * home banner, hides the ad and requests a new one; AdPanelListener then swaps which of the two is
 * visible as loads succeed or fail. Fields are package-private so the listener classes in this
 * package can read the views, handler and callbacks.
 */
package com.solrilia.util.android.google.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solrilia.util.android.BannerView;

public class AdPanel extends LinearLayout {
	// user visible home ad
	BannerView homeAdView;
	// google ad
	AdView adView;
	private TextView hintView;
	
	// maximal displayed banner height
	int maxBannerHeight = 90;
	
	/**
	 * A single instance serves every AdView that showAd creates, so its callbacks always act on
	 * this panel.
	 */
	private final AdPanelListener adListener = new AdPanelListener(this);
	private String[] testDeviceIds;
	private AdHintPlace adHintPlace = AdHintPlace.BOTTOM;
	DisplayMetrics displayMetrics = new DisplayMetrics();
	OnAdShowListener adShowListener;
	OnAdClickListener adClickListener;
	/**
	 * Bound to the thread that builds the panel; the listener posts its delayed tasks through it.
	 */
	Handler handler = new Handler();

	public AdPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(displayMetrics);
		
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		
		homeAdView = new BannerView(context);
		homeAdView.setOnClickListener(new AdPanelClickListener(this));
		addView(homeAdView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		hintView = new TextView(context);
		hintView.setTextSize(10f);
		hintView.setTextColor(0xff8090A0);
		// Child order starts as home banner, then hint; showAd appends the AdView after these.
		addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
	
	/**
	 * Does nothing until showAd has created an AdView; test device IDs from the latest showAd call
	 * go into each request.
	 */
	final void loadAd() {
		if (adView != null) {
			AdRequest.Builder builder = new AdRequest.Builder();
			if (testDeviceIds != null) {
				for (String s : testDeviceIds) {
					builder.addTestDevice(s);
				}
			}
			adView.loadAd(builder.build());
		}
	}
	
	public void removeAd() {
		if (adView != null) {
			removeView(adView);
			adView.destroy();
			adView = null;
		}
	}
	
	public void setHomeAdBannerIndex(int index) {
		homeAdView.setBannerIndex(index);
	}
	
	public void showAd(Activity activity, AdSize adSize, String adUnitID, String[] testDeviceIds) {
		this.testDeviceIds = testDeviceIds;
		// An earlier ad view is detached and destroyed before its replacement is built.
		if (adView != null) {
			removeView(adView);
			adView.destroy();
		}
		adView = new AdView(activity);
		adView.setAdUnitId(adUnitID);
		adView.setAdSize(adSize);
		adView.setAdListener(adListener);
		addView(adView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		
		homeAdView.setVisibility(VISIBLE);
		// The ad stays hidden until the listener's onAdLoaded makes it visible.
		adView.setVisibility(GONE);
		// Re-placing the hint moves it after the newly added AdView when it sits at the bottom.
		setAdHintPlace(adHintPlace);
		loadAd();
	}

	public void setHintVisible(boolean visible) {
		hintView.setVisibility(visible ? VISIBLE : GONE);
	}

	public BannerView getHomeAdView() {
		return homeAdView;
	}

	public int getMaxBannerHeight() {
		return maxBannerHeight;
	}

	public void setAdHintPlace(AdHintPlace place) {
		this.adHintPlace = place;
		
		if (hintView != null) {
			removeView(hintView);
			// TOP puts the hint first; any other value, null included, appends it after all
			// current children.
			if (place == AdHintPlace.TOP) {
				addView(hintView, 0);
			} else {
				addView(hintView, getChildCount());
			}
		}
	}

	public void setAdHintText(String value) {
		hintView.setText(value);
	}

	public void setHomeAdTexts(String[] value) {
		homeAdView.setBannerTexts(value);
	}

	public void setMaxBannerHeight(int value) {
		maxBannerHeight = value;
	}

	public void setOnAdClickListener(OnAdClickListener value) {
		adClickListener = value;
	}

	public void setOnAdShowListener(OnAdShowListener value) {
		adShowListener = value;
	}

	@Override
	public void setVisibility(int value) {
		super.setVisibility(value);
	}
}
