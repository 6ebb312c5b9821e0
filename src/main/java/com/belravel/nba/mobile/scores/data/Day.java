/*
 * Builds one day from a Day node. The Name attribute becomes the heading, or an empty string when
 * it is absent, and each Game child becomes a Game in feed order.
 */
package com.belravel.nba.mobile.scores.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * One day of the scores feed with its heading and games.
 */
public class Day extends ArrayList<Game> {

    private static final long serialVersionUID = 1L;

    public String name;

    public Day(Node node) {
        String value = node.getAttributeWithName("Name");
        name = value != null ? value : "";
        for (Node game : node.getChildrenWithName("Game")) {
            add(new Game(game));
        }
    }
}
