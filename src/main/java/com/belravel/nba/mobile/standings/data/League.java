/*
 * Builds one standings table from its node. The Header child is passed to the StatsGroups
 * constructor as the table's header. A missing Name attribute reads as an empty string, and a
 * missing DividerIndex reads as -1.
 */
package com.belravel.nba.mobile.standings.data;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A league table of a standings feed: its name, its header columns (the one StatsGroup of its Header child,
 * so get(0) is the table's header), its team rows (one StatsGroups each) and the place after which
 * the table draws its divider (-1: none).
 */
public class League extends StatsGroups {

    private static final long serialVersionUID = 1L;

    public String name;
    public int dividerIndex;
    public ArrayList<StatsGroups> teams = new ArrayList<>();

    public League(Node node) {
        super(node.getChildWithName("Header"));
        String value = node.getAttributeWithName("Name");
        name = value != null ? value : "";
        dividerIndex = node.getIntAttributeWithName("DividerIndex", -1);
        // Each Team child becomes its own StatsGroups row, in feed order; a table with no Team
        // children keeps an empty list.
        for (Node team : node.getChildrenWithName("Team")) {
            teams.add(new StatsGroups(team));
        }
    }
}
