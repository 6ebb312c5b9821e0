/*
 * Parses one game of the scores feed into the item type of the scores list adapter. It reads the
 * id, state and clock attributes, and builds a Team from each of the HomeTeam and AwayTeam
 * children.
 */
package com.belravel.nba.mobile.gamestats.scores;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.home.recycler.ScoresRecyclerViewAdapter;

import java.io.Serializable;

/**
 * One game of the home screen's scores list: both teams, its state and clock.
 */
public class ScoresGame implements ScoresRecyclerViewAdapter.Item, Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String state;
    public String clock;
    public Team home_team;
    public Team away_team;

    public ScoresGame(Node node) {
        // These three fields take the attribute as returned, without the empty-string default that
        // the Team fields use.
        id = node.getAttributeWithName("Id");
        state = node.getAttributeWithName("State");
        clock = node.getAttributeWithName("Clock");
        home_team = new Team(node.getChildWithName("HomeTeam"));
        away_team = new Team(node.getChildWithName("AwayTeam"));
    }
}
