package com.belrelia.sdk.core.venues.models;

/** Gson model of a venue, as events and search results carry it. */
public class Venue {
}
