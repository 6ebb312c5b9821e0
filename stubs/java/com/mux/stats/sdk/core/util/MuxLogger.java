// Stand-in for the Mux Data SDK (com.mux.stats.sdk), which the registry does not serve.
// Called members only.
package com.mux.stats.sdk.core.util;

import android.util.Log;

/** The SDK's debug log. */
public class MuxLogger {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
