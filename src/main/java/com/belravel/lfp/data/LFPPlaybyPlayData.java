/*
 * Parses a play-by-play node: its Title and UnavailableText attributes, each team when present,
 * and one LFPPlayItemData per Play child as the list entries.
 */
package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The events of one match (timeline and commentary), in feed order, with the two teams (null
 * when the feed has none), the title and the text shown when there are no events.
 */
public class LFPPlaybyPlayData extends ArrayList<LFPPlayItemData> {

    public LFPTeamData homeTeam;
    public LFPTeamData awayTeam;
    public String title;
    public String unavailableText;

    public LFPPlaybyPlayData(final Node node) {
        // Both labels become the empty string when the feed omits them.
        this.title = LFPPlayerData.text(node, "Title");
        this.unavailableText = LFPPlayerData.text(node, "UnavailableText");
        if (node.hasChildWithName("HomeTeam")) {
            this.homeTeam = new LFPTeamData(node.getChildWithName("HomeTeam"));
        }
        if (node.hasChildWithName("AwayTeam")) {
            this.awayTeam = new LFPTeamData(node.getChildWithName("AwayTeam"));
        }
        // Only direct Play children are read; with none, the list stays empty.
        for (Node play : node.getChildrenWithName("Play")) {
            add(new LFPPlayItemData(play));
        }
    }
}
