/*
 * Builds the feed's days from its Day children, in order. Keeps the DefaultGameId attribute, which
 * is an empty string rather than null when it is absent.
 */
package com.belravel.nba.mobile.scores.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The scores around the ground: the feed's days in order, and the game to show first.
 */
public class ScoresData extends ArrayList<Day> {

    private static final long serialVersionUID = 1L;

    public String defaultGameId;

    public ScoresData(Node node) {
        String id = node.getAttributeWithName("DefaultGameId");
        defaultGameId = id != null ? id : "";
        for (Node day : node.getChildrenWithName("Day")) {
            add(new Day(day));
        }
    }
}
