/*
 * Creates a WebView in code, makes it the activity's entire content and loads the address read
 * from the starting intent.
 */
package com.solrilia.util.android;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page given as the "URL" extra.
 */
public class WebViewActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		// The extra is read once at creation, and its value is passed to loadUrl as it is.
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}
}
