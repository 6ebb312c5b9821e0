/*
 * Logging facade with level constants whose methods all have empty bodies, so every log call in
 * this package is discarded whatever the level.
 */
package com.rennoro.videocapture;

public class Trace {
	// Logging levels
	public static final int NONE = 0;
	public static final int ERRORS_ONLY = 1;
	public static final int ERRORS_WARNINGS = 2;
	public static final int ERRORS_WARNINGS_INFO = 3;
	public static final int ERRORS_WARNINGS_INFO_DEBUG = 4;

	// The global logging level
	private static final int LOGGING_LEVEL = NONE;

	public static void e(String logtag, String msg) {
	}

	public static void e(String logtag, String msg,
			Exception ex) {
	}

	public static void w(String logtag, String msg) {
	}

	public static void i(String logtag, String msg) {
	}

	public static void d(String logtag, String msg) {
	}
}
