/*
 * Groups what one game card shows, all parsed from one stats node. The box score reads the whole
 * node, while the score flow and shot chart read the GameFlow and Shots children. An empty node of
 * the same name stands in when a child is missing, so no part is ever null. fromNode picks the
 * football kind for feeds with a Drives child.
 */
package com.belravel.nba.mobile.gamestats;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.gameflow.data.GameFlowData;
import com.belravel.nba.mobile.gamestats.shottracker.data.ShotTrackerData;

import java.io.Serializable;

/**
 * What the home screen's game cards show of one game: its box score, score flow and shot chart.
 */
public class GameStatsCardData implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String gameId;
    public final BoxScoreData boxScore;
    public final GameFlowData gameFlow;
    public final ShotTrackerData shotTracker;

    public GameStatsCardData(String gameId, Node node) {
        this.gameId = gameId;
        // The box score is parsed from the root node itself, not from a child.
        boxScore = new BoxScoreData(node);
        Node flow = node.getChildWithName("GameFlow");
        // A missing GameFlow child gives an empty node, so gameFlow is never null.
        gameFlow = new GameFlowData(flow != null ? flow : new Node("GameFlow"));
        Node shots = node.getChildWithName("Shots");
        // A missing Shots child is handled the same way, so shotTracker is never null.
        shotTracker = new ShotTrackerData(shots != null ? shots : new Node("Shots"), "");
    }

    /** The card data of the feed: football games (with a drive chart) get their own kind. */
    public static GameStatsCardData fromNode(String gameId, Node node) {
        // A Drives child selects the football card data, which must extend this class to be
        // returned here. Every other feed gets the plain card data.
        if (node.hasChildWithName("Drives")) {
            return new com.belravel.nba.mobile.gamestats.football.FootballStatsCardData(gameId, node);
        }
        return new GameStatsCardData(gameId, node);
    }
}
