/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here.
 * An ad request that asks for nothing: just the members that PowerLevelCounter calls.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	private AdRequest() {
	}

	public static final class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
