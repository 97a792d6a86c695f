// Stand-in for Google Mobile Ads' AdRequest: the ad service is not rebuilt here, so the test
// devices that the app names are taken and go nowhere.
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "EMULATOR";

	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			// The id is dropped here; the real builder records it as a test device.
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
