/*
 * Reads a node's "Game" children into ScheduleGame objects in feed order. When the node has a
 * "Team" child, every game is given that one Team.
 */
package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.schedule.data.Team;

import java.util.ArrayList;

/** The team's last games (the ScheduleList card): each "Game" element, with the team they are of. */
public class ScheduleGameList {

    public final ArrayList<ScheduleGame> lastNGames = new ArrayList<>();

    public ScheduleGameList(Node node) {
        Node teamNode = node.getChildWithName("Team");
        // The Team is built once, so every game shares the same instance, and changing it through
        // one game changes it for all.
        Team team = teamNode != null ? new Team(teamNode) : null;
        for (Node gameNode : node.getChildrenWithName("Game")) {
            ScheduleGame game = new ScheduleGame(gameNode);
            // Without a "Team" child, each game keeps whatever team its own constructor gave it.
            if (team != null) {
                game.team = team;
            }
            lastNGames.add(game);
        }
    }
}
