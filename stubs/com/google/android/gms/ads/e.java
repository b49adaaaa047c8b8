// Stand-in for Google's ad SDK, not the real service: the holder of the banner size that the app names.
package com.google.android.gms.ads;

public class e {
	public static final AdSize f = new AdSize(320, 50);
}
