package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Display;
import android.view.WindowManager;

import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the offerwall ad SDK's helpers (not the SDK's code): display, network type, and
 * plain SHA-256 signatures, which the stand-in server does not check.
 */
public class CommonUtils {

	public static String encodeAccountName(String name) {
		try {
			return URLEncoder.encode(name, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	public static Display getDisplay(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	}

	/** "wifi", "mobile" or "none". */
	public static String getNetworkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) return "none";
			return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
		} catch (Exception e) {
			return "none";
		}
	}

	/** SHA-256 hex of secret and auth key; a missing secret counts as empty. */
	public static String makeSignature(String signSecret, String authKey) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		return hex(md.digest(((signSecret == null ? "" : signSecret) + authKey).getBytes()));
	}

	/** HMAC-SHA256 hex of text under the secret key. */
	public static String generateSign(String secretKey, String text) throws InvalidKeyException, NoSuchAlgorithmException {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(secretKey.getBytes(), "HmacSHA256"));
		return hex(mac.doFinal(text.getBytes()));
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) sb.append(String.format("%02x", b));
		return sb.toString();
	}
}
