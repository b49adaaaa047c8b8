/*
 * Shows the about screen. It fills the app name and version views from the application object and
 * wires the site and rate buttons to click listeners that receive this activity. onStart and
 * onStop make a paired a and b call on the object that com.google.b.a.a.p.a returns for the
 * application.
 */
package com.solrilia.android.musiclights;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class AppAboutActivity extends Activity {

    private Button siteButton;

    private Button rateButton;

    private MusicLightsApp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the views inflated from the
        // layout are built with it.
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);

        super.onCreate(savedInstanceState);

        this.app = (MusicLightsApp) getApplication();
        setContentView(R.layout.about);
        TextView appNameView = (TextView) findViewById(R.id.appname);
        appNameView.setText(app.getAppName());
        TextView labVersionView = (TextView) findViewById(R.id.version);
        labVersionView.setText(app.getVersionName());

        siteButton = (Button) findViewById(R.id.about_site_button);
        siteButton.setOnClickListener(new ProductsLinkListener(this));

        rateButton = (Button) findViewById(R.id.rate_app_button);
        rateButton.setOnClickListener(new RateAppClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        com.google.b.a.a.p.a(getApplication()).a(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        com.google.b.a.a.p.a(getApplication()).b(this);
    }
}
