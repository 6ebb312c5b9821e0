/*
 * Parses the playoffs series node into plain serializable fields. The team and opponent details
 * come from child texts, and each Game under the Series child becomes a PlayoffsGame. Every
 * missing text becomes an empty string through value, so callers can read the fields without null
 * checks. The one exception is winnerTriCode, which stays null until a winner is given.
 */
package com.belravel.nba.mobile.playoffs;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The team's playoff series for the home screen's playoffs card: both teams (name, seed,
 * tricode), "vs" or "at", and the series' games (a played game names its winner).
 */
public class PlayoffsData implements Serializable {

    /**
     * Serializable as well, which the outer class needs because it holds a list of these games.
     */
    public static class PlayoffsGame implements Serializable {
        public final String id;
        public final String label;
        public final String homeName;
        public final String awayName;
        public final String homeScore;
        public final String awayScore;
        public final String date;
        public final String time;
        public final String tv;
        public final String gameState;
        /** The game's number or state in figures (e.g. "4-2"), shown under the state of a played game. */
        public final String numeric;
        public final String homeTriCode;
        public final String awayTriCode;
        /** The winner's tricode once the game is played, else null. */
        public final String winnerTriCode;

        public PlayoffsGame(Node node) {
            // Id is the only value read from an attribute; every other field comes from a child
            // element's text.
            id = value(node.getAttributeWithName("Id"));
            label = value(node.getTextForChild("Label"));
            homeName = value(node.getTextForChild("HomeName"));
            awayName = value(node.getTextForChild("AwayName"));
            homeScore = value(node.getTextForChild("HomeScore"));
            awayScore = value(node.getTextForChild("AwayScore"));
            date = value(node.getTextForChild("Date"));
            time = value(node.getTextForChild("Time"));
            tv = value(node.getTextForChild("Tv"));
            gameState = value(node.getTextForChild("GameState"));
            numeric = value(node.getTextForChild("Numeric"));
            homeTriCode = value(node.getTextForChild("HomeTriCode"));
            awayTriCode = value(node.getTextForChild("AwayTriCode"));
            String winner = node.getTextForChild("WinnerTriCode");
            // A missing and an empty WinnerTriCode both become null, so null is the single marker
            // for an undecided game.
            winnerTriCode = winner == null || winner.isEmpty() ? null : winner;
        }
    }

    public final String name;
    public final String seed;
    public final String triCode;
    public final String opponentName;
    public final String opponentSeed;
    public final String opponentTriCode;
    public final String vsAt;
    /**
     * Empty when the node has no Series child or that child holds no Game children; the order
     * follows the feed.
     */
    public final ArrayList<PlayoffsGame> series = new ArrayList<>();

    public PlayoffsData(Node node) {
        name = value(node.getTextForChild("Name"));
        seed = value(node.getTextForChild("Seed"));
        triCode = value(node.getTextForChild("TriCode"));
        opponentName = value(node.getTextForChild("OpponentName"));
        opponentSeed = value(node.getTextForChild("OpponentSeed"));
        opponentTriCode = value(node.getTextForChild("OpponentTriCode"));
        vsAt = value(node.getTextForChild("VsAt"));
        Node games = node.getChildWithName("Series");
        if (games != null) {
            for (Node game : games.getChildrenWithName("Game")) {
                series.add(new PlayoffsGame(game));
            }
        }
    }

    /**
     * Package-private and static so both classes share it; null becomes "", and any other value
     * passes through unchanged.
     */
    static String value(String value) {
        return value != null ? value : "";
    }
}
