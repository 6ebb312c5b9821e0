/*
 * Extends the general game stats card data with a drive chart read from the node's Drives child,
 * passing on the same game id.
 */
package com.belravel.nba.mobile.gamestats.football;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.drive.data.DriveStatsData;

/**
 * A football game's card data: the game stats with its drive chart.
 */
public class FootballStatsCardData extends GameStatsCardData {

    private static final long serialVersionUID = 1L;

    public final DriveStatsData drives;

    public FootballStatsCardData(String gameId, Node node) {
        super(gameId, node);
        // Runs after the superclass has read the node, and uses the same id for both.
        drives = new DriveStatsData(node.getChildWithName("Drives"), gameId);
    }
}
