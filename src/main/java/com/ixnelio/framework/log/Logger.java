/*
 * Wraps android.util.Log. debug and info, with their aliases, print only while FrameworkConfig
 * debug mode is on; warn and every error variant always print.
 */
package com.ixnelio.framework.log;

import android.util.Log;

import com.ixnelio.framework.FrameworkConfig;

public class Logger {

	public static boolean isDebug() {
		return FrameworkConfig.isDebugMode();
	}

	public static void debug(String tag, String msg) {
		if (isDebug()) {
			// String.valueOf turns a null message, such as a null e.getMessage(), into "null"
			// before it is logged.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (isDebug()) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void warn(String tag, String msg) {
		// Unlike debug and info, this and the error methods ignore debug mode.
		Log.w(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}

	public static void e(String tag, String msg, Throwable tr) {
		error(tag, msg, tr);
	}

	public static void log(String tag, String msg, Throwable tr) {
		error(tag, msg, tr);
	}
}
