package com.igaworks.util;

import android.util.Base64;

/** Stand-in for the offerwall ad SDK's Base64 helper (not the SDK's code): standard, unwrapped UTF-8 Base64. */
public class IgawBase64 {
	public static String encodeString(String text) {
		try {
			return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
