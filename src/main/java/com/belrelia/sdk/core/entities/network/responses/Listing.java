/*
 * Holds the listing's id and its asking price as a double.
 */
package com.belrelia.sdk.core.entities.network.responses;

/**
 * An event's resale listing as the older event services describe it.
 */
public class Listing {
    public String offerListingId;
    public double askPrice;
}
