/*
 * Builds a roster as one flat list of StatisticsPlayer objects, read from the node's "Player"
 * children and then from the "Player" children of each "Section" child.
 */
package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;

import java.util.ArrayList;

/** A team's roster (the Roster card's feed): its players, from every "Player" element (or section). */
public class RosterData {

    public final ArrayList<StatisticsPlayer> players = new ArrayList<>();

    /**
     * Direct players come first, then each section's players in feed order; a node with neither
     * gives an empty list, never null.
     */
    public RosterData(Node node) {
        addPlayers(node);
        for (Node section : node.getChildrenWithName("Section")) {
            addPlayers(section);
        }
    }

    private void addPlayers(Node node) {
        for (Node player : node.getChildrenWithName("Player")) {
            players.add(new StatisticsPlayer(player));
        }
    }
}
