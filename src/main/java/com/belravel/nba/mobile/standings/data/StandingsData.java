/*
 * Collects a standings feed's tables into one list per kind. Tables keep feed order within each
 * kind, but the order between kinds is lost, because each loop scans all children for one name. A
 * kind with no children leaves its list empty rather than null.
 */
package com.belravel.nba.mobile.standings.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A standings feed: its tables by kind (League, Division, Conference, Playoff and Competition
 * children), each list in feed order.
 */
public class StandingsData implements Serializable {

    private static final long serialVersionUID = 1L;

    public ArrayList<League> leagues = new ArrayList<>();
    public ArrayList<Division> divisions = new ArrayList<>();
    public ArrayList<Conference> conferences = new ArrayList<>();
    public ArrayList<Playoff> playoffs = new ArrayList<>();
    public ArrayList<Competition> competitions = new ArrayList<>();

    public StandingsData(Node node) {
        // Each table parses its own header and teams, and a child with any other name is ignored.
        for (Node child : node.getChildrenWithName("League")) leagues.add(new League(child));
        for (Node child : node.getChildrenWithName("Division")) divisions.add(new Division(child));
        for (Node child : node.getChildrenWithName("Conference")) conferences.add(new Conference(child));
        for (Node child : node.getChildrenWithName("Playoff")) playoffs.add(new Playoff(child));
        for (Node child : node.getChildrenWithName("Competition")) competitions.add(new Competition(child));
    }
}
