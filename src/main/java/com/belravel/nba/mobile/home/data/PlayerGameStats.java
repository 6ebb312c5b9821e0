/*
 * Parses one player's game stats from attributes and children, with every text trimmed and null
 * made "" through HeadlinePhotoData.valueOf.
 */
package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** A player's stats in a game (a GameStats card): the game, the player and stat name/value pairs. */
public class PlayerGameStats {

    public static class Stat {
        public final String name;
        public final String value;

        Stat(Node node) {
            name = HeadlinePhotoData.valueOf(node.getAttributeWithName("Name"));
            value = HeadlinePhotoData.valueOf(node.text);
        }
    }

    public final String gameId;
    public final String playerId;
    public final String playerName;
    public final String imageUrl;
    public final ArrayList<Stat> stats = new ArrayList<>();

    public PlayerGameStats(Node node) {
        // A missing attribute or child gives "".
        gameId = HeadlinePhotoData.valueOf(node.getAttributeWithName("GameId"));
        playerId = HeadlinePhotoData.valueOf(node.getAttributeWithName("PlayerId"));
        playerName = HeadlinePhotoData.valueOf(node.getTextForChild("PlayerName"));
        imageUrl = HeadlinePhotoData.valueOf(node.getTextForChild("ImageUrl"));
        Node statsNode = node.getChildWithName("Stats");
        // No Stats child leaves the list empty. Each Stat takes its name from its Name attribute
        // and its value from its text.
        if (statsNode != null) {
            for (Node stat : statsNode.getChildrenWithName("Stat")) {
                stats.add(new Stat(stat));
            }
        }
    }
}
