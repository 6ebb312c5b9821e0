package com.belrelia.sdk.core.event.models.home;

/** Gson model of one event of the home feed (featured events, events near the user). */
public class HomeEvent {
}
