// Stand-in for Firebase JobDispatcher (com.firebase:firebase-jobdispatcher), which the registry
// does not serve. Called members only.
package com.firebase.jobdispatcher;

/**
 * This interface is empty, unlike JobDispatcher's Driver, which schedules and cancels jobs.
 */
public interface Driver {
}
