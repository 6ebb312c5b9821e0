/*
 * Turns a playback position inside a live window into its distance back from the window's end,
 * where zero is the end itself.
 */
package com.alletec.doris.util;

import com.google.android.exoplayer2.C;

/**
 * Positions in a live (DVR) window told as offsets from the live edge.
 */
public final class DvrMiddleware {

    private DvrMiddleware() {
    }

    /**
     * The position as a negative offset from the end of the window, e.g. 50 s into a 60 s window
     * gives -10 s; with no known duration the position is the live edge, 0.
     */
    public static long convertToNegativePosition(long position, long duration) {
        // C.TIME_UNSET marks an unknown duration, and it has to be caught before the subtraction
        // below uses it as a number.
        if (duration == C.TIME_UNSET) {
            return 0;
        }
        return position - duration;
    }
}
