/*
 * Parses one schedule game. Its own attributes become strings defaulted to empty, Home becomes a
 * boolean, and the Opponent child becomes a ClientTeam.
 */
package com.belravel.nba.mobile.gamestats.schedule.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One game of the home screen's game schedule: the opponent, home or away, kickoff and result.
 */
public class ScheduleGame implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public boolean home;
    public String date;
    public String time;
    public String result;
    public ClientTeam opponent;

    public ScheduleGame(Node node) {
        id = ClientTeam.valueOf(node.getAttributeWithName("Id"));
        home = node.getBooleanAttributeWithName("Home");
        date = ClientTeam.valueOf(node.getAttributeWithName("Date"));
        time = ClientTeam.valueOf(node.getAttributeWithName("Time"));
        result = ClientTeam.valueOf(node.getAttributeWithName("Result"));
        Node opponentNode = node.getChildWithName("Opponent");
        // A missing Opponent child is replaced by an empty Opponent node, so opponent is never
        // null and its fields are empty strings.
        opponent = new ClientTeam(opponentNode != null ? opponentNode : new Node("Opponent"));
    }
}
