package com.solrilia.util.android;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Application base: build kind, version and names that the app and its screens show.
 */
public class BaseApplication extends Application {

	/**
	 * A debuggable build is a test build.
	 */
	public boolean isTestBuild() {
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException ex) {
			return "";
		}
	}

	public String getTagSuffix() {
		return "";
	}

	public String getAppName() {
		return getApplicationInfo().loadLabel(getPackageManager()).toString();
	}
}
