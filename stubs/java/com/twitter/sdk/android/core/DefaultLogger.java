/*
 * Stand-in for the Twitter Kit for Android (com.twitter.sdk.android), which the registry does not
 * serve (the kit is discontinued). Only the members that the app calls; there is no Twitter
 * service here: no session is ever active, sign-in fails with TwitterAuthException and timelines
 * hold no tweets.
 */
package com.twitter.sdk.android.core;

import android.util.Log;

public class DefaultLogger {
    private final int logLevel;

    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }

    public void log(int priority, String tag, String message) {
        if (priority >= logLevel) {
            Log.println(priority, tag, message);
        }
    }
}
