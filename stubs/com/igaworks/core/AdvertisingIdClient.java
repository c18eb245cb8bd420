package com.igaworks.core;

/** Stand-in for the offerwall ad SDK's advertising-id types (not the SDK's code). */
public class AdvertisingIdClient {

	public interface ADIDCallbackListener {
		void onResult(AdInfo adInfo);
	}

	public static class AdInfo {
		public String getId() { return null; }
		public boolean isLimitAdTrackingEnabled() { return false; }
	}
}
