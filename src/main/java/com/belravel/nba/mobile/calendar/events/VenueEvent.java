/*
 * Turns one event node into string fields that are all trimmed and blank rather than null, so
 * views can test length() without null checks. Tickets, Buttons and CardData are optional
 * children. A missing Tickets block leaves an empty URL and label, missing Buttons leave an empty
 * list, and missing CardData is parsed from an empty node, so getCardData never returns null.
 * EventsData, EventDetailActivity and the combined schedule all use this same constructor.
 */
package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.model.CardData;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An event at the venue: title, when (the feed's ISO date and its preformatted texts), where in
 * the venue, its image, tickets link and buttons.
 */
public class VenueEvent implements CardData.CardDataProvider, Serializable {

    private static final long serialVersionUID = 1L;

    /** A button under the event. */
    public static class Button implements Serializable {

        private static final long serialVersionUID = 1L;

        public final String Title;
        public final String URL;
        public final YCUrl ycUrl;
        public final String imageUrl;

        public Button(Node node) {
            // Each button keeps its raw URL and a YCUrl built from it; an empty URL still gets a
            // YCUrl.
            Title = valueOf(node.getTextForChild("Title"));
            URL = valueOf(node.getTextForChild("URL"));
            ycUrl = new YCUrl(URL);
            imageUrl = valueOf(node.getTextForChild("ImageURL"));
        }
    }

    public String id;
    public String title;
    public String date;
    public String date_formatted;
    public String dow_time;
    public String subVenue;
    public String description;
    public String image_url;
    public boolean has_tickets_link;
    public String tickets_url;
    public String tickets_label;
    public ArrayList<Button> buttons = new ArrayList<>();
    public CardData cardData;

    public VenueEvent(Node node) {
        id = valueOf(node.getAttributeWithName("Id"));
        title = valueOf(node.getTextForChild("Title"));
        date = valueOf(node.getTextForChild("Date"));
        date_formatted = valueOf(node.getTextForChild("DateFormatted"));
        dow_time = valueOf(node.getTextForChild("DowTime"));
        subVenue = valueOf(node.getTextForChild("SubVenue"));
        description = valueOf(node.getTextForChild("Description"));
        image_url = valueOf(node.getTextForChild("ImageUrl"));

        // Link is read as child text, but Label is an attribute of the Tickets node.
        Node tickets = node.getChildWithName("Tickets");
        if (tickets != null) {
            tickets_url = valueOf(tickets.getTextForChild("Link"));
            tickets_label = valueOf(tickets.getAttributeWithName("Label"));
        } else {
            tickets_url = "";
            tickets_label = "";
        }
        // A Tickets block without a Link counts as no tickets, whatever its label says.
        has_tickets_link = tickets_url.length() > 0;

        Node buttonsNode = node.getChildWithName("Buttons");
        if (buttonsNode != null) {
            for (Node button : buttonsNode.getChildrenWithName("Button")) {
                buttons.add(new Button(button));
            }
        }
        Node card = node.getChildWithName("CardData");
        cardData = new CardData(card != null ? card : new Node("CardData"));
    }

    @Override
    public CardData getCardData() {
        return cardData;
    }

    /**
     * Package-visible so that CalendarTeam uses the same trim-and-blank rule: "  Arena " becomes
     * "Arena", and null becomes "".
     */
    static String valueOf(String value) {
        return value != null ? value.trim() : "";
    }
}
