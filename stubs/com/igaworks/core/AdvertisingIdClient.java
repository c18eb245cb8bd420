package com.igaworks.core;

/** Stand-in for the offerwall ad SDK's advertising-id types (not the SDK's code). */
public class AdvertisingIdClient {

	public interface ADIDCallbackListener {
		void onResult(AdInfo adInfo);
	}

	public static class AdInfo {
		private final String id;
		private final boolean limitAdTracking;

		public AdInfo(String id, boolean limitAdTracking) {
			this.id = id;
			this.limitAdTracking = limitAdTracking;
		}

		public String getId() { return id; }
		public boolean isLimitAdTrackingEnabled() { return limitAdTracking; }
		public String toString() { return "AdInfo(" + id + ", " + limitAdTracking + ")"; }
	}
}
