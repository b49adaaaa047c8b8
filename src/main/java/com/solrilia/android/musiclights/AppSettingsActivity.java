/*
 * SettingsActivity subclass that makes the same paired calls in onStart and onStop as the main
 * screen, skipped for test builds; getApp casts the application to App.
 */
package com.solrilia.android.musiclights;

public class AppSettingsActivity extends SettingsActivity {

    public App getApp() {
        return (App) getApplication();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!getApp().isTestBuild()) {
            com.google.b.a.a.p.a(getApp()).a(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!getApp().isTestBuild()) {
            com.google.b.a.a.p.a(getApp()).b(this);
        }
    }

}
