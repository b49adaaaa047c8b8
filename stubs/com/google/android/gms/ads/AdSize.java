// Stand-in for Google's ad SDK (com.google.android.gms.ads), not the real service: a banner size in dp.
package com.google.android.gms.ads;

public class AdSize {
	final int width;
	final int height;

	AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
