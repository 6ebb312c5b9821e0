/*
 * Wraps each Event child of the feed node in a VenueEvent, in feed order; no children gives an
 * empty list.
 */
package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The venue's events feed, in order.
 */
public class EventsData extends ArrayList<VenueEvent> {

    private static final long serialVersionUID = 1L;

    public EventsData(Node node) {
        for (Node event : node.getChildrenWithName("Event")) {
            add(new VenueEvent(event));
        }
    }
}
