package com.igaworks.adpopcorn.cores.policy;

import android.content.Context;

import com.igaworks.adpopcorn.cores.PreferenceStore;

/**
 * Stand-in for the offerwall ad SDK's tracking policy (not the SDK's code): tracking is restricted
 * when the stored ad-tracking opt-out is set.
 */
public class TrackingPolicy {
	public static boolean isRestricted(Context context) {
		return PreferenceStore.getInstance().getBoolean(context, "adpopcorn_parameter", "optout_enabled", false);
	}
}
