/*
 * Parses a team element's attributes into the strings the schedule rows show, turning each missing
 * attribute into an empty string.
 */
package com.belravel.nba.mobile.gamestats.schedule.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * The client team of a game schedule, as the home screen's schedule rows show it.
 */
public class ClientTeam implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String triCode;
    public String logoId;
    public String record;

    /**
     * An element with no attributes yields a team of empty strings, which ScheduleGame relies on
     * when the Opponent child is missing.
     */
    public ClientTeam(Node node) {
        id = valueOf(node.getAttributeWithName("Id"));
        name = valueOf(node.getAttributeWithName("Name"));
        triCode = valueOf(node.getAttributeWithName("TriCode"));
        logoId = valueOf(node.getAttributeWithName("LogoId"));
        record = valueOf(node.getAttributeWithName("Record"));
    }

    /**
     * Package-private because ScheduleGame reuses it for its own attributes.
     */
    static String valueOf(String value) {
        return value != null ? value : "";
    }
}
