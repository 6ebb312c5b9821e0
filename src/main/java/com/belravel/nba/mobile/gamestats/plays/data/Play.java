package com.belravel.nba.mobile.gamestats.plays.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One play of a game's play-by-play feed: the side it belongs to, when it happened and what
 * happened.
 */
public class Play implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum PlayType {
        HOME, AWAY, NEUTRAL;

        static PlayType fromString(String side) {
            if ("H".equalsIgnoreCase(side) || "HOME".equalsIgnoreCase(side)) {
                return HOME;
            } else if ("A".equalsIgnoreCase(side) || "AWAY".equalsIgnoreCase(side)) {
                return AWAY;
            }
            return NEUTRAL;
        }
    }

    public String id;
    public PlayType type;
    public String period;
    public String time;
    public String description;
    public String score;

    public Play(Node node) {
        id = valueOf(node.getAttributeWithName("Id"));
        type = PlayType.fromString(node.getAttributeWithName("Side"));
        period = valueOf(node.getAttributeWithName("Period"));
        time = valueOf(node.getAttributeWithName("Time"));
        description = valueOf(node.getAttributeWithName("Description"));
        score = valueOf(node.getAttributeWithName("Score"));
    }

    private static String valueOf(String value) {
        return value != null ? value : "";
    }
}
