// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which the registry
// does not serve. Called members only.
package com.firebase.jobdispatcher;

public final class Trigger {
    /** Runs as soon as the constraints allow. */
    public static final JobTrigger NOW = new JobTrigger();

    private Trigger() {
    }
}
