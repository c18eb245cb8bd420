package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the offerwall ad SDK's logger (not the SDK's code): writes to the Android log at
 * debug level (levels 0-2 are errors and warnings, 3 is debug).
 */
public class Logger {

	public static void log(Context context, String tag, String msg, int level) {
		Log.println(level <= 0 ? Log.ERROR : level <= 2 ? Log.WARN : Log.DEBUG, tag, String.valueOf(msg));
	}

	public static void log(Context context, String tag, StackTraceElement[] trace, String msg, int level) {
		String where = trace != null && trace.length > 0 ? trace[0].getMethodName() + ": " : "";
		log(context, tag, where + msg, level);
	}
}
