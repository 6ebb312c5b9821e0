/*
 * Describes one buy link of an event. Every field may be null.
 */
package com.belrelia.sdk.core.event.models.offers;

import java.util.Date;

/**
 * A way to buy tickets for an event (its general or accessible ticket page, or a promotion): what it
 * is called, what it says, where it goes and when it goes on sale.
 */
public class TicketOffer {
    public String title;
    public String description;
    public String url;
    /**
     * Null when the JSON gives no date. The Date is stored as given, not copied.
     */
    public Date onSale;

    public TicketOffer(String title, String description, String url, Date onSale) {
        this.title = title;
        this.description = description;
        this.url = url;
        this.onSale = onSale;
    }

    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getUrl() { return url; }
    public Date getOnSale() { return onSale; }
}
