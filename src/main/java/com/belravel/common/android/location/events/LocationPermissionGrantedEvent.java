/*
 * Immutable message; granted is true when the user allowed location access and false when refused.
 */
package com.belravel.common.android.location.events;

/** Posted with the answer to the location permission request. */
public class LocationPermissionGrantedEvent {
    public final boolean granted;

    public LocationPermissionGrantedEvent(boolean granted) {
        this.granted = granted;
    }
}
