package com.igaworks.core;

import android.content.Context;

/**
 * Stand-in for the offerwall ad SDK's device-id lookup (not the SDK's code). No advertising-id
 * service is here: getAndroidADID returns null and calls the listener back with null on a worker
 * thread, so callers fall back to the stored id.
 */
public class DeviceIDManger {

	private static final DeviceIDManger instance = new DeviceIDManger();

	public static DeviceIDManger getInstance(Context context) {
		return instance;
	}

	public AdvertisingIdClient.AdInfo getAndroidADID(Context context, final AdvertisingIdClient.ADIDCallbackListener listener) {
		new Thread() {
			public void run() {
				if (listener != null) listener.onResult(null);
			}
		}.start();
		return null;
	}
}
