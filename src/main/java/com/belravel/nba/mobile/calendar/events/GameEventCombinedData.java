/*
 * Parses one schedule item. A Type of "GAME", in any letter case, makes it a game; anything else,
 * including a missing Type, makes it an event. Both kinds read the rest of the node as a
 * VenueEvent.
 */
package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One item of the filtered schedule, which lists games and venue events together: its kind, its
 * start time, and the event it is.
 */
public class GameEventCombinedData implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum ItemType {
        GAME, EVENT
    }

    public final ItemType itemType;
    public final Date date;
    public final VenueEvent event;

    /** @throws ParseException when the item's date is not an ISO 8601 time */
    public GameEventCombinedData(Node node) throws ParseException {
        itemType = "GAME".equalsIgnoreCase(node.getAttributeWithName("Type")) ? ItemType.GAME : ItemType.EVENT;
        event = new VenueEvent(node);
        // The XXX pattern accepts an offset written as +01:00 or Z. A blank date, or one with
        // milliseconds, throws ParseException, which the constructor passes on to its caller.
        // Locale.US fixes how the digits are parsed.
        date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(event.date);
    }
}
