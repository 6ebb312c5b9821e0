/*
 * Reads one Period node into a list of its Play children in feed order, and keeps the period's
 * Name alongside ("" when absent).
 */
package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The scoring plays of one period, in feed order.
 */
public class BoxScoreScoringPeriod extends ArrayList<BoxScoreScoringPlay> {

    private static final long serialVersionUID = 1L;

    public String name;

    public BoxScoreScoringPeriod(Node node) {
        name = BoxScoreNodes.attr(node, "Name");
        for (Node play : node.getChildrenWithName("Play")) {
            add(new BoxScoreScoringPlay(play));
        }
    }
}
