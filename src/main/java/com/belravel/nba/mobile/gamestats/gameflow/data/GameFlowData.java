/*
 * Parses a game-flow feed into an ordered list. Each Point child becomes one entry holding its
 * time and both scores, in feed order. lead gives the scoring margin at that point.
 */
package com.belravel.nba.mobile.gamestats.gameflow.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * How a game's score moved: the score at each point of the game, in order.
 */
public class GameFlowData extends ArrayList<GameFlowData.Point> {

    private static final long serialVersionUID = 1L;

    public static class Point implements Serializable {

        private static final long serialVersionUID = 1L;

        public final String time;
        public final int homeScore;
        public final int awayScore;

        public Point(Node node) {
            String value = node.getAttributeWithName("Time");
            // A missing Time attribute becomes an empty string, so the field is never null.
            time = value != null ? value : "";
            // A missing score counts as 0 through the default argument.
            homeScore = node.getIntAttributeWithName("HomeScore", 0);
            awayScore = node.getIntAttributeWithName("AwayScore", 0);
        }

        /** The home side's lead at this point (negative when the away side leads). */
        public int lead() {
            // For example, home 54 and away 60 gives -6.
            return homeScore - awayScore;
        }
    }

    public GameFlowData(Node node) {
        for (Node point : node.getChildrenWithName("Point")) {
            add(new Point(point));
        }
    }
}
