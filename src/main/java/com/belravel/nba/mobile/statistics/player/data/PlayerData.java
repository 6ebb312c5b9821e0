/*
 * Reads a player feed node into one object: trimmed attribute and child values for who the player
 * is, then the nested card and the three lists, each built from its child nodes in feed order. The
 * nested classes reuse PlayerCard.valueOf, so no string field is left null.
 */
package com.belravel.nba.mobile.statistics.player.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A player feed: who he is (id, name, number, position, head shot), his profile card, the stats
 * of his card (CardStat), his leading stats (LeaderStat) and his recent games tables.
 */
public class PlayerData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String number;
    public String position;
    public String imageUrl;
    public PlayerCard playerCard;
    public ArrayList<LFPPlayerCardStat> cardStats = new ArrayList<>();
    public ArrayList<LeaderStat> leaderStats = new ArrayList<>();
    public ArrayList<RecentGameStats> recentGameStats = new ArrayList<>();

    public PlayerData(Node node) {
        id = PlayerCard.valueOf(node.getAttributeWithName("Id"));
        name = PlayerCard.valueOf(node.getAttributeWithName("Name"));
        number = PlayerCard.valueOf(node.getAttributeWithName("Number"));
        position = PlayerCard.valueOf(node.getAttributeWithName("Position"));
        imageUrl = PlayerCard.valueOf(node.getTextForChild("ImageUrl"));
        Node card = node.getChildWithName("PlayerCard");
        // A feed with no PlayerCard child still gets a card built from an empty node, so
        // playerCard is never null and all its strings are empty.
        playerCard = new PlayerCard(card != null ? card : new Node("PlayerCard"));
        // Each list stays empty, never null, when the feed has no children of that name.
        for (Node stat : node.getChildrenWithName("CardStat")) cardStats.add(new LFPPlayerCardStat(stat));
        for (Node stat : node.getChildrenWithName("LeaderStat")) leaderStats.add(new LeaderStat(stat));
        for (Node table : node.getChildrenWithName("RecentGameStats")) recentGameStats.add(new RecentGameStats(table));
    }

    /** One of a player's leading stats: its name and its value as shown ("12", "3.4"). */
    public static class LeaderStat implements Serializable {

        private static final long serialVersionUID = 1L;

        public String statName;
        public String statValueShort;

        public LeaderStat(Node node) {
            statName = PlayerCard.valueOf(node.getAttributeWithName("Name"));
            // The value is the node's trimmed text, not an attribute.
            statValueShort = PlayerCard.valueOf(node.text);
        }
    }
}
