/*
 * Byte-size constants derived from one byte. BITS_PER_BYTE evaluates to 8 and BYTES_PER_MEGABYTE
 * to 1048576.
 */
package com.prilevex.app.incard.util;

public interface DataConstants {
	// ===========================================================
	// Final Fields
	// ===========================================================

	public final static int BYTES_PER_BYTE = 1;

	public final static int BITS_PER_BYTE = BYTES_PER_BYTE * 8;

	public final static int BYTES_PER_SHORT = BYTES_PER_BYTE * 2;
	public final static int BYTES_PER_INT = BYTES_PER_BYTE * 4;
	public final static int BYTES_PER_LONG = BYTES_PER_BYTE * 8;
	public final static int BYTES_PER_FLOAT = BYTES_PER_BYTE * 4;

	public final static int BYTES_PER_KILOBYTE = 1024;
	public final static int BYTES_PER_MEGABYTE = 1024 * BYTES_PER_KILOBYTE;

}
