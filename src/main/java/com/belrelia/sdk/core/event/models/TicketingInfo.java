/*
 * Holds an event's ticketing links and status as Gson reads them. The status is kept as an integer
 * code, which getEventStatus and setEventStatus convert to and from AXSEventTicketingStatus.
 */
package com.belrelia.sdk.core.event.models;

import android.text.TextUtils;

import com.belrelia.sdk.core.models.AXSEventTicketingStatus;

public class TicketingInfo {
    public String accessibleURL;
    public String callToAction;
    public boolean callToActionEnabled;
    public String eventUrl;
    public String status;
    private int statusId;
    public boolean ticketLinkExists;
    public String ticketURL;
    public String url;

    public AXSEventTicketingStatus getEventStatus() {
        return AXSEventTicketingStatus.Companion.parse(statusId);
    }

    /**
     * A null value, an empty string or the literal text "false" all count as no accessible
     * tickets.
     */
    public boolean hasAccessibleTickets() {
        return !TextUtils.isEmpty(this.accessibleURL) && !"false".equals(this.accessibleURL);
    }

    public boolean hasGeneralTickets() {
        boolean hasGeneralTickets = this.ticketURL != null && !TextUtils.isEmpty(this.ticketURL);

        return hasGeneralTickets;
    }

    public void setEventStatus(AXSEventTicketingStatus status) {
        this.statusId = status.getCode();
    }
}
