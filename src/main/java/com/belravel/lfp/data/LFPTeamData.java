/*
 * Reads a team node's name and id attributes, each the empty string when absent, and builds one
 * Section per Section child, each holding its titled Player list.
 */
package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * One team of a match (HomeTeam or AwayTeam node): its names, ids and, for the squad list, its
 * players grouped in titled sections.
 */
public class LFPTeamData {

    /**
     * A titled group of the squad, for example the goalkeepers.
     */
    public static class Section extends ArrayList<LFPPlayerData> {
        public String title;

        /**
         * Package-private, so sections are built only by code in this package.
         */
        Section(final Node section) {
            this.title = LFPPlayerData.text(section, "Title");
            for (Node player : section.getChildrenWithName("Player")) {
                add(new LFPPlayerData(player));
            }
        }
    }

    public String id;
    public String name;
    public String fullName;
    public String logoId;
    public String tricode;
    public ArrayList<Section> sections = new ArrayList<>();

    public LFPTeamData(final Node team) {
        this.id = LFPPlayerData.text(team, "Id");
        this.name = LFPPlayerData.text(team, "Name");
        this.fullName = LFPPlayerData.text(team, "FullName");
        this.logoId = LFPPlayerData.text(team, "LogoId");
        this.tricode = LFPPlayerData.text(team, "TriCode");
        // Sections keep feed order, and a team node without Section children leaves the list
        // empty.
        for (Node section : team.getChildrenWithName("Section")) {
            sections.add(new Section(section));
        }
    }
}
