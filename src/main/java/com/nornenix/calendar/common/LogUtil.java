/*
 * Static wrappers over android.util.Log with no state: log, debug and d all write at debug level,
 * info and i at info level, and verbose at verbose level, so callers may use any of the aliases.
 */
package com.nornenix.calendar.common;

import android.util.Log;

/**
 * Log helper over android.util.Log. Every method takes a tag and a message; a null message is
 * written as "null".
 */
public final class LogUtil {

	private LogUtil() {
	}

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}
}
