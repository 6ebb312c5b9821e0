/*
 * An event as the marketplace describes it, with getters over public fields and toJson from
 * BaseModel. localStartDateTime is a Date, so Gson's date handling decides which text forms it
 * accepts. eventOwnerId reads 0 when it is absent.
 */
package com.belrelia.sdk.core.models.flashseats;

import com.belrelia.sdk.core.models.BaseModel;

import java.util.Date;

/** An event as the flash seats services describe it. */
public class Event extends BaseModel {
    public String eventId;
    public String name;
    public String city;
    public String venueName;
    public long eventOwnerId;
    public Date localStartDateTime;

    public String getEventId() { return eventId; }
    public String getName() { return name; }
    public String getCity() { return city; }
    public String getVenueName() { return venueName; }
    public long getEventOwnerId() { return eventOwnerId; }
    public Date getLocalStartDateTime() { return localStartDateTime; }
}
