/*
 * Thin wrapper over android.util.Log. Verbose and debug calls check the static LOGGING switch,
 * while error calls bypass it. Overloads without a tag use the fixed default tag.
 */
package com.belravel.common.android.util;

import android.util.Log;

/**
 * Debug log: verbose and debug lines go out only while LOGGING is on; errors always do.
 */
public class DLog {

    public static boolean LOGGING = true;
    private static final String TAG = "Yinz";

    public static void v(String message) {
        // String.valueOf makes a null message print as the text "null" instead of reaching Log as
        // null; every method here does the same.
        if (LOGGING) Log.v(TAG, String.valueOf(message));
    }

    public static void v(String tag, String message) {
        if (LOGGING) Log.v(tag, String.valueOf(message));
    }

    public static void d(String message) {
        if (LOGGING) Log.d(TAG, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        if (LOGGING) Log.d(tag, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(String message, Throwable t) {
        Log.e(TAG, String.valueOf(message), t);
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, String.valueOf(message), t);
    }
}
