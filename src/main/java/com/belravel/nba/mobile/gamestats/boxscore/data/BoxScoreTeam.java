/*
 * Reads one team node's attributes as strings, with absent ones as "", plus the Value of each
 * Result under LastResults.
 */
package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One side of a game in the box score: names, logo, score, records and the last results (W, D, L).
 */
public class BoxScoreTeam implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String fullName;
    public String triCode;
    public String logoId;
    public String score;
    public String record;
    public String homeRecord;
    public String awayRecord;
    /**
     * Holds the values in feed order, as sent. It is empty when LastResults is absent, and a
     * Result without a Value adds "".
     */
    public List<String> lastResults = new ArrayList<>();

    public BoxScoreTeam(Node node) {
        id = BoxScoreNodes.attr(node, "Id");
        name = BoxScoreNodes.attr(node, "Name");
        fullName = BoxScoreNodes.attr(node, "FullName");
        triCode = BoxScoreNodes.attr(node, "TriCode");
        logoId = BoxScoreNodes.attr(node, "LogoId");
        // Kept as a string, so whatever the feed sends is shown as it is, including "".
        score = BoxScoreNodes.attr(node, "Score");
        record = BoxScoreNodes.attr(node, "Record");
        homeRecord = BoxScoreNodes.attr(node, "HomeRecord");
        awayRecord = BoxScoreNodes.attr(node, "AwayRecord");
        for (Node result : BoxScoreNodes.child(node, "LastResults").getChildrenWithName("Result")) {
            lastResults.add(BoxScoreNodes.attr(result, "Value"));
        }
    }
}
