/*
 * Stand-in for the Urban Airship SDK (com.urbanairship), which the registry does not serve. Only
 * the members that the app calls; there is no Airship service here, so the message center inbox
 * is empty.
 */
package com.urbanairship;

import android.app.Application;

public class Autopilot {
    private static boolean takenOff;

    /** Starts the SDK once for the application; later calls do nothing. */
    public static synchronized void automaticTakeOff(Application application) {
        if (application == null || takenOff) {
            return;
        }
        // Only sets a flag, where the real one takes off UAirship.
        takenOff = true;
    }

    public static synchronized boolean isTakenOff() {
        return takenOff;
    }
}
