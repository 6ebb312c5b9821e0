/*
 * Reads the team's Id, Name, TriCode and LogoId attributes, each trimmed and blank when missing,
 * using VenueEvent.valueOf.
 */
package com.belravel.nba.mobile.calendar.events;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The client team of the calendar, shown beside the games of the filtered schedule.
 */
public class CalendarTeam implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String triCode;
    public String logoId;

    public CalendarTeam(Node node) {
        // A feed without a team still gives an object whose four fields are all empty strings.
        if (node == null) {
            node = new Node("Team");
        }
        id = VenueEvent.valueOf(node.getAttributeWithName("Id"));
        name = VenueEvent.valueOf(node.getAttributeWithName("Name"));
        triCode = VenueEvent.valueOf(node.getAttributeWithName("TriCode"));
        logoId = VenueEvent.valueOf(node.getAttributeWithName("LogoId"));
    }
}
