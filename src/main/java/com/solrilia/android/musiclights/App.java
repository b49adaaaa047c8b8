/*
 * Application subclass that installs NoOpLogger before the base onCreate runs, and supplies the
 * ".GP" tag suffix and the app name string.
 */
package com.solrilia.android.musiclights;

import com.solrilia.util.java.Log;

public class App extends MusicLightsApp {

    @Override
    public void onCreate() {
        Log.setLogger(new NoOpLogger(this));
        super.onCreate();
    }

    @Override
    public String getTagSuffix() {
        return ".GP";
    }

    @Override
    public String getAppName() {
        return getString(R.string.app_name);
    }

}
