/*
 * Stand-in for the legacy Kaltura player SDK (com.kaltura.playersdk), which the registry does not
 * serve: only the members the app calls. No web player runs here; see PlayerViewController.
 */
package com.kaltura.playersdk.utils;

/** Debug switches of the player's logging. */
public final class LogUtils {
    private static boolean debugMode;
    private static boolean webViewDebugMode;

    private LogUtils() {
    }

    public static void enableDebugMode() {
        debugMode = true;
    }

    public static void enableWebViewDebugMode() {
        webViewDebugMode = true;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isWebViewDebugMode() {
        return webViewDebugMode;
    }
}
