// Stand-in for the analytics tracker (com.google.b.a.a.p), not the real service: it only counts,
// inside this process, the activities started and not yet stopped, and sends nothing.
package com.google.b.a.a;

import android.app.Activity;
import android.content.Context;

public class p {
	private static p instance;
	int activeActivities;

	public static synchronized p a(Context context) {
		if (instance == null) {
			instance = new p();
		}
		return instance;
	}

	public synchronized void a(Activity activity) {
		activeActivities++;
	}

	public synchronized void b(Activity activity) {
		activeActivities--;
	}
}
