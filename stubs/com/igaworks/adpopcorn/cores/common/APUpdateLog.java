package com.igaworks.adpopcorn.cores.common;

/** Stand-in for the offerwall ad SDK's version record (not the SDK's code). */
public class APUpdateLog {
	public static String SDK_VERSION = "1.0-standin";
}
