/*
 * Parses a team statistics feed node into plain lists: trimmed id and name, the competition, one
 * NamedValueStatArray per Stats child, one BoxScoreStatList per Section child and one
 * LeaderCategory per Category child, each in feed order. Strings pass through valueOf, so absent
 * attributes become empty strings, and the stats list always holds at least one group.
 */
package com.belravel.nba.mobile.statistics.team.data;

import com.belravel.common.android.util.LeaderCategory;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStatList;
import com.belravel.nba.mobile.statistics.team.NamedValueStat;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A team's statistics feed: the competition it plays in, its headline stats in groups (Stats
 * children, each a row of Stat), its comparison sections (Section children, read as box score stat
 * lists) and its stat leaders by category (Category children).
 */
public class TeamData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public Competition competition;
    public ArrayList<NamedValueStatArray> stats = new ArrayList<>();
    public ArrayList<BoxScoreStatList> statsSections = new ArrayList<>();
    public ArrayList<LeaderCategory> categories = new ArrayList<>();

    public TeamData(Node node) {
        id = valueOf(node.getAttributeWithName("Id"));
        name = valueOf(node.getAttributeWithName("Name"));
        // Passed null when the feed has no Competition child; Competition then leaves both of its
        // strings empty.
        competition = new Competition(node.getChildWithName("Competition"));
        for (Node group : node.getChildrenWithName("Stats")) {
            stats.add(new NamedValueStatArray(group));
        }
        // Callers read the first group without a check, so there is always one.
        if (stats.isEmpty()) {
            stats.add(new NamedValueStatArray(null));
        }
        for (Node section : node.getChildrenWithName("Section")) {
            statsSections.add(new BoxScoreStatList(section));
        }
        for (Node category : node.getChildrenWithName("Category")) {
            categories.add(new LeaderCategory(category));
        }
    }

    /**
     * Trims and turns null into an empty string, as PlayerCard.valueOf does.
     */
    private static String valueOf(String value) {
        return value != null ? value.trim() : "";
    }

    /** The competition of the feed: its name and logo. */
    public static class Competition implements Serializable {

        private static final long serialVersionUID = 1L;

        public String name;
        public String logoUrl;

        public Competition(Node node) {
            name = node != null ? valueOf(node.getAttributeWithName("Name")) : "";
            logoUrl = node != null ? valueOf(node.getAttributeWithName("LogoUrl")) : "";
        }
    }

    /** One group of headline stats, in feed order. */
    public static class NamedValueStatArray extends ArrayList<TeamStat> {

        private static final long serialVersionUID = 1L;

        /**
         * A null node, as used for the placeholder group, yields an empty group.
         */
        public NamedValueStatArray(Node node) {
            if (node == null) return;
            for (Node stat : node.getChildrenWithName("Stat")) {
                add(new TeamStat(stat));
            }
        }
    }

    /**
     * One headline stat: its name and value, its rank among the league's teams as a fraction
     * (rankPercentage, "0" to "1") and the rank text (shortDetail, e.g. "3rd").
     */
    public static class TeamStat extends NamedValueStat {

        private static final long serialVersionUID = 1L;

        public String name;
        public String value;
        public String rankPercentage;
        public String shortDetail;

        public TeamStat(Node node) {
            // Every value is trimmed before reaching NamedValueStat; the stat's value comes from
            // the node's text, while the abbreviation and suffix come from attributes.
            super(valueOf(node.getAttributeWithName("Name")), valueOf(node.text),
                    valueOf(node.getAttributeWithName("Abbreviation")), valueOf(node.getAttributeWithName("Suffix")));
            // name and value hold the same strings as statName and statValue, so code reading
            // either pair sees the same text.
            name = statName;
            value = statValue;
            String rank = valueOf(node.getAttributeWithName("RankPercentage"));
            // A missing or blank RankPercentage becomes "0", so the field is never empty; a feed
            // value such as "0.75" is kept as it is.
            rankPercentage = rank.isEmpty() ? "0" : rank;
            shortDetail = valueOf(node.getAttributeWithName("ShortDetail"));
        }
    }
}
