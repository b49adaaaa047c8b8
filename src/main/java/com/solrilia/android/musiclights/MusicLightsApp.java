/*
 * Application object that owns the LightShow model and RenderThread built in onCreate, plus a
 * static helper for the bundled ads page.
 */
package com.solrilia.android.musiclights;

import android.content.Context;
import android.content.Intent;

import com.solrilia.util.android.BaseApplication;
import com.solrilia.util.android.WebViewActivity;

/**
 * Holds model and render thread, created once per process and shared across activities.
 */
public class MusicLightsApp extends BaseApplication {

	public LightShow model;
	public RenderThread renderThread;

	public static void openAdsPage(Context context) {
		Intent intent = new Intent(context, WebViewActivity.class);
		// The page is a packaged asset, passed to WebViewActivity under the "URL" extra.
		intent.putExtra("URL", "file:///android_asset/html/solrilia_ads/index.html");
		context.startActivity(intent);
	}
	
	public String getAppName() {
		return getString(StringIds.app_name);
	}
	
    @Override
	public void onCreate() {
		super.onCreate();
		// The model is built before the render thread, which receives the application.
		model = new LightShow(this);
		renderThread = new RenderThread(this);
	}

}
