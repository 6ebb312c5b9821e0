/*
 * Sits between GsonOrder and its events and tickets. Both lists start empty but can be set to null
 * by an explicit JSON null.
 */
package com.belrelia.sdk.core.entities.network.responses;

import com.belrelia.sdk.core.models.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One product of an order: its event code, the event and the tickets bought for it.
 */
public class GsonProduct extends BaseModel {
    public String productId;
    public String eventCode;
    public List<GsonEvent> events = new ArrayList<>();
    public List<GsonTicket> tickets = new ArrayList<>();

    public String getProductId() { return productId; }
    public String getEventCode() { return eventCode; }
    public List<GsonEvent> getEvents() { return events; }
    public List<GsonTicket> getTickets() { return tickets; }

    /**
     * Returns null for a null or empty event list, so callers need no size check before taking the
     * product's event.
     */
    public GsonEvent getFirstEvent() {
        return events == null || events.isEmpty() ? null : events.get(0);
    }
}
