/*
 * Reports the seat-map url. The failure path carries no details.
 */
package com.belrelia.sdk.core.events.flashseats;


/** Told the url of an event's seat map, or that there is none. */
public interface OnEventMapURLReceivedListener {
    void onEventMapURLReceived(String url);

    void onEventMapURLReceivedFailure();
}
