package com.igaworks.adpopcorn.style;

/**
 * Stand-in for the offerwall ad SDK's theme holder (not the SDK's code): the colours a host app
 * may set, each starting at its sentinel, which tells the screens to use their built-in colours.
 * Custom colours are opaque ARGB values.
 */
public class AdPOPcornStyler {

	public static final ThemeStyle themeStyle = new ThemeStyle();

	public static class ThemeStyle {
		public final int DEFAULT_THEME = 0;
		public final int DEFAULT_TEXT_THEME = 0;
		public final int DEFAULT_REWARD_THEME = 0;
		public final int DEFAULT_REWARD_CHECK_THEME = 0;

		public int themeColor = DEFAULT_THEME;
		public int textThemeColor = DEFAULT_TEXT_THEME;
		public int rewardThemeColor = DEFAULT_REWARD_THEME;
		public int rewardCheckThemeColor = DEFAULT_REWARD_CHECK_THEME;
	}
}
