package com.igaworks.adpopcorn.cores.common;

import android.content.Context;

/** Stand-in for the offerwall ad SDK's parameter helper (not the SDK's code). */
public class ParamUtil {

	/** An ad id is valid when it is a UUID that is not all zeros (the id of an opted-out device). */
	public static boolean checkAdId(Context context, String adId) {
		return adId != null && adId.matches("[0-9a-fA-F]{8}(-[0-9a-fA-F]{4}){3}-[0-9a-fA-F]{12}")
				&& !adId.matches("[0-]+");
	}

	public static String encodeFlag(boolean flag) {
		return flag ? "1" : "0";
	}
}
