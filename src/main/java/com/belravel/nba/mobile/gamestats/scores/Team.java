/*
 * Parses one side of a scores game from its element's attributes, each defaulting to empty.
 */
package com.belravel.nba.mobile.gamestats.scores;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One side of a game on the home screen's scores list.
 */
public class Team implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String triCode;
    public String logoId;
    public String score;

    public Team(Node node) {
        // ScoresGame passes getChildWithName's result straight in, so a missing HomeTeam or
        // AwayTeam child may arrive as null. An empty node then gives a team of empty strings.
        if (node == null) {
            node = new Node("Team");
        }
        id = valueOf(node.getAttributeWithName("Id"));
        name = valueOf(node.getAttributeWithName("Name"));
        triCode = valueOf(node.getAttributeWithName("TriCode"));
        logoId = valueOf(node.getAttributeWithName("LogoId"));
        score = valueOf(node.getAttributeWithName("Score"));
    }

    private static String valueOf(String value) {
        return value != null ? value : "";
    }
}
