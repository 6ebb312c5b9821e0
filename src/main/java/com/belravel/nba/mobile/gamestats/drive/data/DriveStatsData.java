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

    public DriveStatsData(Node node, String gameId) {
        this.gameId = gameId;
        for (Node quarter : node.getChildrenWithName("Quarter")) {
            quarters.add(new Quarter(quarter));
        }
    }
}
