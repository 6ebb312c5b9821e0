/*
 * Only the id is read: Gson maps the venueId key, and getId gives 0 when it is absent.
 */
package com.belrelia.sdk.core.venues.models;

import com.google.gson.annotations.SerializedName;

/** Gson model of a venue, as events, search results and the venues service carry it. */
public class Venue {

    @SerializedName("venueId")
    private long venueId;

    public long getId() {
        return venueId;
    }
}
