/*
 * Keeps the game id it is given and turns each Quarter child of the drives node into a Quarter, in
 * feed order, along with the optional UnavailableText.
 */
package com.belravel.nba.mobile.gamestats.drive.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A game's drive chart: its quarters, each with its drives.
 */
public class DriveStatsData implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String gameId;
    public ArrayList<Quarter> quarters = new ArrayList<>();
    /** The feed's text for a game with no drives (its UnavailableText), null when it has none. */
    public String unavailable_text;

    public DriveStatsData(Node node, String gameId) {
        this.gameId = gameId;
        unavailable_text = node.getAttributeWithName("UnavailableText");
        // With no Quarter children, the list stays empty.
        for (Node quarter : node.getChildrenWithName("Quarter")) {
            quarters.add(new Quarter(quarter));
        }
    }
}
