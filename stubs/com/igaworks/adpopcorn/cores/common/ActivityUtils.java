package com.igaworks.adpopcorn.cores.common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Stand-in for the offerwall ad SDK's screen helper (not the SDK's code): the screens are laid out
 * in units of a 720 x 1280 design, so a scale is the screen's size over that design's size.
 */
public class ActivityUtils {

	private static DisplayMetrics metrics() {
		return Resources.getSystem().getDisplayMetrics();
	}

	/** Screen width over the 720-unit design width; also named getScaleX. */
	public static double getWidthScale() {
		DisplayMetrics dm = metrics();
		return Math.min(dm.widthPixels, dm.heightPixels) / 720.0;
	}

	/** Screen height over the 1280-unit design height; also named getScaleY. */
	public static double getHeightScale() {
		DisplayMetrics dm = metrics();
		return Math.max(dm.widthPixels, dm.heightPixels) / 1280.0;
	}

	public static double getScaleX() {
		return getWidthScale();
	}

	public static double getScaleY() {
		return getHeightScale();
	}

	/** The text scale: the smaller of the two. */
	public static double getScale() {
		return Math.min(getWidthScale(), getHeightScale());
	}

	/** The display density, e.g. 2.0 for xhdpi. */
	public static double getDensity() {
		return metrics().density;
	}
}
