/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here.
 * Just the banner size that PowerLevelCounter asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
