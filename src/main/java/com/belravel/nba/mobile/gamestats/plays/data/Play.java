/*
 * Parses one play element into strings, turning every missing attribute into an empty string. It
 * maps the IsHome attribute onto one of three sides.
 */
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

        /**
         * "true" or "false" in any letter case give HOME or AWAY, while null, empty or any other
         * text gives NEUTRAL; e.g. "TRUE" is HOME and "1" is NEUTRAL.
         */
        static PlayType fromString(String isHome) {
            if ("true".equalsIgnoreCase(isHome)) {
                return HOME;
            } else if ("false".equalsIgnoreCase(isHome)) {
                return AWAY;
            }
            return NEUTRAL;
        }
    }

    public String id;
    public PlayType type;
    public String period;
    public String time;
    public String title;
    public String subTitle;

    public Play(Node node) {
        id = valueOf(node.getAttributeWithName("Id"));
        type = PlayType.fromString(node.getAttributeWithName("IsHome"));
        period = valueOf(node.getAttributeWithName("Period"));
        time = valueOf(node.getAttributeWithName("Time"));
        title = valueOf(node.getAttributeWithName("Title"));
        subTitle = valueOf(node.getAttributeWithName("SubTitle"));
    }

    /**
     * Keeps the fields non-null, so callers such as the rows formatter can call isEmpty on them
     * directly.
     */
    private static String valueOf(String value) {
        return value != null ? value : "";
    }
}
