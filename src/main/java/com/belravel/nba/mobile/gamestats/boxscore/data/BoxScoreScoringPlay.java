/*
 * Reads one Play node's Description, Time and IsHome; absent values give "" and false.
 */
package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One scoring play: what happened, when, and for which side.
 */
public class BoxScoreScoringPlay implements Serializable {

    private static final long serialVersionUID = 1L;

    public String description;
    public String time;
    public boolean isHome;

    public BoxScoreScoringPlay(Node node) {
        description = BoxScoreNodes.attr(node, "Description");
        time = BoxScoreNodes.attr(node, "Time");
        // IsHome may come as an attribute or as a child node, and either one being true marks a
        // home play.
        isHome = BoxScoreNodes.bool(node, "IsHome");
    }
}
