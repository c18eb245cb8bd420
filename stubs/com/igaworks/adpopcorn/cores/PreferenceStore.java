package com.igaworks.adpopcorn.cores;

import android.content.Context;

/**
 * Stand-in for the offerwall ad SDK's preference store (not the SDK's code): SharedPreferences by
 * file and key. A campaign counts as completed when "adpopcorn_completed" holds true for its key.
 */
public class PreferenceStore {

	private static final PreferenceStore instance = new PreferenceStore();

	public static PreferenceStore getInstance() {
		return instance;
	}

	public void putString(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, 0).edit().putString(key, value).commit();
	}

	public void putBoolean(Context context, String file, String key, boolean value) {
		context.getSharedPreferences(file, 0).edit().putBoolean(key, value).commit();
	}

	public String getString(Context context, String file, String key, String def) {
		return context.getSharedPreferences(file, 0).getString(key, def);
	}

	public boolean getBoolean(Context context, String file, String key, boolean def) {
		return context.getSharedPreferences(file, 0).getBoolean(key, def);
	}

	public boolean isCompleted(Context context, String key) {
		return getBoolean(context, "adpopcorn_completed", key, false);
	}
}
