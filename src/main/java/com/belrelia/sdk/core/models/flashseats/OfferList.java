/*
 * One listing row mapped by Gson from capitalised keys. askPrice is the price per ticket and
 * quantity the number of tickets in the listing; both read 0 when absent.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.google.gson.annotations.SerializedName;

/** One offer listing: tickets of one section offered at one price per ticket. */
public class OfferList {
    @SerializedName("OfferListingId")
    public long offerListingId;
    @SerializedName("AskPrice")
    public float askPrice;
    @SerializedName("Quantity")
    public int quantity;
    @SerializedName("Section")
    public String section;
}
