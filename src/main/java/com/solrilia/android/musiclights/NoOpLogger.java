/*
 * Logger that reports itself disabled and drops every debug, info and warning message; App
 * installs it before the base onCreate.
 */
package com.solrilia.android.musiclights;

import com.solrilia.util.java.Logger;

public class NoOpLogger implements Logger {
    final App app;

    public NoOpLogger(App app) {
        this.app = app;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void debug(String tag, String msg) {
    }

    @Override
    public void info(String tag, String msg) {
    }

    @Override
    public void warning(String tag, String msg) {
    }
}
