/*
 * Lets StatisticsData parse the roster node, then sorts each section's players in place with
 * BY_NUMBER; the sections keep their feed order.
 */
package com.belravel.nba.mobile.roster.data;

import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.data.StatisticsData;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobile.statistics.data.StatisticsSection;

import java.util.Collections;
import java.util.Comparator;

/**
 * A team's roster feed, its sections in feed order and the players of each section sorted by
 * shirt number (players without a number last, by name).
 */
public class SortRosterData extends StatisticsData {

    private static final long serialVersionUID = 1L;

    public SortRosterData(Node node) {
        super(node);
        for (StatisticsSection section : sections) {
            Collections.sort(section.players, BY_NUMBER);
        }
    }

    private static final Comparator<StatisticsPlayer> BY_NUMBER = new Comparator<StatisticsPlayer>() {
        @Override
        public int compare(StatisticsPlayer a, StatisticsPlayer b) {
            // Numbers compare as integers, so "7" comes before "12"; equal numbers, including two
            // players without a number, fall back to a case-insensitive comparison of names.
            int byNumber = Integer.compare(number(a), number(b));
            return byNumber != 0 ? byNumber : a.name.compareToIgnoreCase(b.name);
        }
    };

    private static int number(StatisticsPlayer player) {
        try {
            return Integer.parseInt(player.number.trim());
        } catch (NumberFormatException e) {
            // Text that does not parse as an integer, such as "" or "TBD", maps to the largest int
            // and places that player after every numbered one.
            return Integer.MAX_VALUE;
        }
    }
}
