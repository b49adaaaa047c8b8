package com.google.b.a.a;

import android.content.Context;

/** Test helper: how many activities the analytics stand-in counts as started. */
public class AnalyticsProbe {
	public static int activeActivities(Context context) {
		return p.a(context).activeActivities;
	}
}
