// Stand-in for DebugUtil, an addition of the player's own ExoPlayer build that the registry does
// not serve. Called members only.
package com.google.android.exoplayer2.endeavor;

import java.util.UUID;

/** Debug logging helpers of the player. */
public final class DebugUtil {
    private static String uploadsUid;

    private DebugUtil() {
    }

    /** Gives this process one id under which its debug logs are grouped; later calls keep it. */
    public static synchronized void initUploadsUid() {
        if (uploadsUid == null) {
            uploadsUid = UUID.randomUUID().toString();
        }
    }
}
