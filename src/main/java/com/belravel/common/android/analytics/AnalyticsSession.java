/*
 * Gives a session a random id and start time, and builds actions stamped with that id.
 */
package com.belravel.common.android.analytics;

import java.util.UUID;

/** One analytics session, from the app coming to the front until it goes to the back. */
public class AnalyticsSession {

    public final String id = UUID.randomUUID().toString();
    public final long started = System.currentTimeMillis();

    public AnalyticsAction getEvent(AnalyticsAction.ActionType type, String resourceMajor, String resourceMinor,
                                    String typeMinor, String extra) {
        // A non-null extra is appended to resourceMinor after a pipe, e.g. "news" and "42" give
        // "news|42"; a null extra leaves resourceMinor unchanged.
        return new AnalyticsAction(type.toString(), typeMinor, resourceMajor,
                extra == null ? resourceMinor : resourceMinor + "|" + extra, id);
    }
}
