/*
 * Reads one Section node: its titles, the ClientIsHome flag (as an attribute or a child), and its
 * Stat children as BoxScoreStat objects in feed order.
 */
package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One section of compared statistics, and whether the client team is the home side in it.
 */
public class BoxScoreStatList implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public String heading;
    public boolean clientIsHome;
    public ArrayList<BoxScoreStat> stats = new ArrayList<>();

    public BoxScoreStatList(Node node) {
        title = BoxScoreNodes.attr(node, "Title");
        heading = BoxScoreNodes.attr(node, "Heading");
        // Held for each section, separately from the game-level flag on BoxScoreData.
        clientIsHome = BoxScoreNodes.bool(node, "ClientIsHome");
        for (Node stat : node.getChildrenWithName("Stat")) {
            stats.add(new BoxScoreStat(stat));
        }
    }
}
