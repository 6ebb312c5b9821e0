/*
 * Parses one leader element of the leaders feed. Its attributes give the player's id, name,
 * position, height and weight, the ImageUrl child's text gives the picture, and each Stat child
 * becomes a LeaderStat. Every string field defaults to empty through valueOf, so no field is ever
 * null.
 */
package com.belravel.nba.mobile.gamestats.leaders;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A team's leading player with his bio line and his leading statistics (abbreviation and short
 * value), as the players carousel shows him.
 */
public class Leader implements Serializable {

    private static final long serialVersionUID = 1L;

    public static class LeaderStat implements Serializable {

        private static final long serialVersionUID = 1L;

        public final String statAbbreviation;
        public final String statValueShort;

        public LeaderStat(Node node) {
            statAbbreviation = valueOf(node.getAttributeWithName("Abbreviation"));
            statValueShort = valueOf(node.getAttributeWithName("Value"));
        }
    }

    public String id;
    public String name;
    public String position;
    public String height;
    public String weight;
    public String imageUrl;
    /**
     * Stays empty when the node has no Stat children.
     */
    public ArrayList<LeaderStat> stats = new ArrayList<>();

    public Leader(Node node) {
        id = valueOf(node.getAttributeWithName("Id"));
        name = valueOf(node.getAttributeWithName("Name"));
        position = valueOf(node.getAttributeWithName("Position"));
        height = valueOf(node.getAttributeWithName("Height"));
        weight = valueOf(node.getAttributeWithName("Weight"));
        imageUrl = valueOf(node.getTextForChild("ImageUrl"));
        for (Node stat : node.getChildrenWithName("Stat")) {
            stats.add(new LeaderStat(stat));
        }
    }

    /**
     * Turns a missing attribute or child text into an empty string; the LeaderStat fields use it
     * too.
     */
    static String valueOf(String value) {
        return value != null ? value : "";
    }
}
