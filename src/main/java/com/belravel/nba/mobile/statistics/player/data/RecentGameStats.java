/*
 * Reads one recent games table: its StatsGroups part comes from the Header child, not from the
 * table node itself, while the heading is a trimmed attribute and each Game child becomes one
 * PlayerRecentGameStats row in feed order.
 */
package com.belravel.nba.mobile.statistics.player.data;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A table of a player's recent games: its heading, its header columns (the StatsGroup of its
 * Header child, so get(0) is the table's header) and one row per game.
 */
public class RecentGameStats extends StatsGroups {

    private static final long serialVersionUID = 1L;

    public String heading;
    public ArrayList<PlayerRecentGameStats> games = new ArrayList<>();

    public RecentGameStats(Node node) {
        super(node.getChildWithName("Header"));
        heading = PlayerCard.valueOf(node.getAttributeWithName("Heading"));
        for (Node game : node.getChildrenWithName("Game")) {
            games.add(new PlayerRecentGameStats(game));
        }
    }
}
