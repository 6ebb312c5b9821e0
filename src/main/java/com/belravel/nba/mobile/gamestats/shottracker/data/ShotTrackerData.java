/*
 * Parses a shot feed into a list of shots in feed order. Only shots whose TeamId equals the given
 * team id are kept, unless that id is empty. Shot turns attributes into strings, floats and a made
 * flag, and missing or malformed coordinates are read as 0.
 */
package com.belravel.nba.mobile.gamestats.shottracker.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A game's shot chart: each shot's spot on the court, who took it and whether it went in. A team
 * id keeps only that team's shots; an empty one keeps all.
 */
public class ShotTrackerData extends ArrayList<ShotTrackerData.Shot> {

    private static final long serialVersionUID = 1L;

    public static class Shot implements Serializable {

        private static final long serialVersionUID = 1L;

        public final String teamId;
        public final String player;
        public final String period;
        public final String time;
        public final float x;
        public final float y;
        public final boolean made;

        public Shot(Node node) {
            teamId = valueOf(node.getAttributeWithName("TeamId"));
            player = valueOf(node.getAttributeWithName("Player"));
            period = valueOf(node.getAttributeWithName("Period"));
            time = valueOf(node.getAttributeWithName("Time"));
            x = parse(node.getAttributeWithName("X"));
            y = parse(node.getAttributeWithName("Y"));
            made = node.getBooleanAttributeWithName("Made");
        }
    }

    public final String teamId;

    public ShotTrackerData(Node node, String teamId) {
        // Null is treated like empty, so passing null keeps every shot.
        this.teamId = teamId == null ? "" : teamId;
        for (Node shot : node.getChildrenWithName("Shot")) {
            Shot s = new Shot(shot);
            // For example, teamId "12" keeps a shot with TeamId "12" and drops one with "15" or
            // with none, while teamId "" keeps all of them.
            if (this.teamId.isEmpty() || this.teamId.equals(s.teamId)) {
                add(s);
            }
        }
    }

    private static String valueOf(String value) {
        return value != null ? value : "";
    }

    private static float parse(String value) {
        try {
            // A missing attribute or text such as "abc" gives 0, so one bad shot cannot stop the
            // whole feed from loading.
            return value == null ? 0f : Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
