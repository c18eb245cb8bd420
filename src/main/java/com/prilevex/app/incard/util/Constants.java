/*
 * Shared constants: the x and y index positions in a vertex and a log tag string.
 */
package com.prilevex.app.incard.util;

public interface Constants {
	// ===========================================================
	// Final Fields
	// ===========================================================

	public static final int VERTEX_INDEX_X = 0;
	public static final int VERTEX_INDEX_Y = 1;

	public static final String DEBUGTAG = "AndEngine";
}
