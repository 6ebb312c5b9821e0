package com.belravel.common.android.location.events;

/** Posted once the user has been asked for the location permission. */
public class LocationPermissionAskedEvent {
}
