/*
 * One game row of a recent games table: the StatsGroups part is built from the same node by its
 * own constructor, and this class adds the game's trimmed date and opponent and whether it was at
 * home.
 */
package com.belravel.nba.mobile.statistics.player.data;

import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

/** A player's line in one recent game: the game (date, opponent, home or away) and his stats. */
public class PlayerRecentGameStats extends StatsGroups {

    private static final long serialVersionUID = 1L;

    public String date;
    public String opponent;
    public boolean is_home;

    public PlayerRecentGameStats(Node node) {
        super(node);
        date = PlayerCard.valueOf(node.getAttributeWithName("Date"));
        opponent = PlayerCard.valueOf(node.getAttributeWithName("Opponent"));
        is_home = node.getBooleanAttributeWithName("IsHome");
    }
}
