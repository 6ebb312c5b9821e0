/*
 * Reads the feed's Title, or an empty string when it is absent. Each Section child becomes a
 * StatisticsSection in feed order, with its own header and players.
 */
package com.belravel.nba.mobile.statistics.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A team's statistics (or roster) feed: its sections in order.
 */
public class StatisticsData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String title;
    public ArrayList<StatisticsSection> sections = new ArrayList<>();

    public StatisticsData(Node node) {
        String value = node.getAttributeWithName("Title");
        title = value != null ? value : "";
        for (Node section : node.getChildrenWithName("Section")) {
            sections.add(new StatisticsSection(section));
        }
    }
}
