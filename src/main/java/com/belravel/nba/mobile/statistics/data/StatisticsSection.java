/*
 * Parses a Section node. Its Header child becomes the section's own stats, used as column headers,
 * and its Heading attribute becomes the heading, or an empty string when absent.
 */
package com.belravel.nba.mobile.statistics.data;

import com.belravel.common.android.util.tablet.StatsGroup;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * One section of a team's statistics (a position group, a competition): its heading, its column
 * headers (the section's own stats) and its players.
 */
public class StatisticsSection extends StatsGroup {

    private static final long serialVersionUID = 1L;

    public String heading;
    public ArrayList<StatisticsPlayer> players = new ArrayList<>();

    public StatisticsSection(Node node) {
        super(node.getChildWithName("Header"));
        String value = node.getAttributeWithName("Heading");
        heading = value != null ? value : "";
        // Each Player child becomes a StatisticsPlayer, in feed order, that parses its own stats
        // and details.
        for (Node player : node.getChildrenWithName("Player")) {
            players.add(new StatisticsPlayer(player));
        }
    }
}
