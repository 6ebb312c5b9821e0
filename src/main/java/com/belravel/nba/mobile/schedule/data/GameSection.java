/*
 * A list of ScheduleGame built from one section node. It reads the Heading attribute, empty when
 * missing, and each Game child in order, and stamps every game with that heading so a game carries
 * its section's heading with it.
 */
package com.belravel.nba.mobile.schedule.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * One headed section of the schedule (a month, a round) with its games in order.
 */
public class GameSection extends ArrayList<ScheduleGame> {

    private static final long serialVersionUID = 1L;

    public String heading;

    public GameSection(Node node) {
        String value = node.getAttributeWithName("Heading");
        heading = value != null ? value : "";
        for (Node game : node.getChildrenWithName("Game")) {
            ScheduleGame scheduleGame = new ScheduleGame(game);
            scheduleGame.setGameSectionHeading(heading);
            add(scheduleGame);
        }
    }
}
