// Stand-in for Google's ad SDK, not the real service: the holder of this device's id for test ads.
package com.google.android.gms.ads;

public class b_2 {
	public static final String a = "B3EEABB8EE11C2BE770B684D95219ECB";
}
