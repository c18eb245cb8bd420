/*
 * Holds the divisor that converts 0–255 color channel values to floats.
 */
package com.prilevex.app.incard.util;

public interface ColorConstants {

	public static final float COLOR_FACTOR_INT_TO_FLOAT = 255.0f;

}
