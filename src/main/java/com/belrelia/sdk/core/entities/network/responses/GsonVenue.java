/*
 * A plain holder filled by field name.
 */
package com.belrelia.sdk.core.entities.network.responses;

import com.belrelia.sdk.core.models.BaseModel;

/**
 * A venue as the older order services describe it.
 */
public class GsonVenue extends BaseModel {
    public String venueId;
    public String title;
    public String city;
    public String state;
    /**
     * The time-zone name is kept as the service sends it. Nothing here converts it.
     */
    public String timezone;

    public String getTimezone() { return timezone; }

    public String getVenueId() { return venueId; }
    public String getTitle() { return title; }
    public String getCity() { return city; }
}
