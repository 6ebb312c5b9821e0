/*
 * Gson fills the private fields from the EventConfigId and Event keys. There are no setters, so
 * the JSON is the only source of the values.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.google.gson.annotations.SerializedName;

/** An event of the marketplace that has tickets for sale. */
public class Offer {
    @SerializedName("EventConfigId")
    private String id;
    @SerializedName("Event")
    private Event event;

    public String getId() {
        return id;
    }

    public Event getEvent() {
        return event;
    }
}
