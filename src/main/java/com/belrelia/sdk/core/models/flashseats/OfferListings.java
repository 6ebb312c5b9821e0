/*
 * Listing answer; offerListings stays null when the JSON carries no OfferListings key.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferListings extends BaseResonseModel {
    @SerializedName("OfferListings")
    public List<OfferList> offerListings;
}
