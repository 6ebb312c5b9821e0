/*
 * Wraps the leaders feed root. Each Leader child becomes a Leader in feed order, and a root with
 * no Leader children gives an empty list rather than null.
 */
package com.belravel.nba.mobile.gamestats.leaders;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The leading players of a team or game, in feed order.
 */
public class TeamLeadersData implements Serializable {

    private static final long serialVersionUID = 1L;

    public ArrayList<Leader> leaders = new ArrayList<>();

    public TeamLeadersData(Node node) {
        for (Node leader : node.getChildrenWithName("Leader")) {
            leaders.add(new Leader(leader));
        }
    }
}
