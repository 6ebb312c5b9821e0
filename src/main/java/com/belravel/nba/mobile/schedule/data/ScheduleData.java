/*
 * Builds a whole schedule page from one XML node: a list of game sections plus page data such as
 * the team, the default game id and named button resources. The constructor reads the resources
 * first. It derives the tab list and the standings and season-stats flags from which resource keys
 * exist, then appends one GameSection per GameSection child in document order. gameForId then
 * searches those sections for a single game.
 */
package com.belravel.nba.mobile.schedule.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.HashMap;

public class ScheduleData extends ArrayList<GameSection> {

	private static final long serialVersionUID = 8666166939389463076L;
    public String pageTitle;
    private static final String NODE_SECTION = "GameSection";

    public String defaultGameId;
    public String defaultScrollGameId;
    public Team team;
    public boolean hasStandings;
    public boolean hasSeasonStats;
    /**
     * Keyed by each Resource's Major attribute; a later Resource with the same Major replaces the
     * earlier one.
     */
    public HashMap<String, FixtureResource> resources;
    /**
     * Starts empty and stays so unless a FILTER_SCHEDULE resource has at least one button; then it
     * is that resource's own button list, not a copy.
     */
    public ArrayList<FixtureResource.Btn> tabsList = new ArrayList<>();

    /**
     * Inner, non-static class: each instance is tied to the ScheduleData that creates it, which
     * the constructor below supplies implicitly.
     */
    public class FixtureResource {

        public String Major;

        public ArrayList<Btn> buttons;

        public FixtureResource(Node node) {
            Major = node.getAttributeWithName("Major");
            buttons = new ArrayList<>(node.countChildrenWithName("Button"));
            for (Node obj : node.getChildrenWithName("Button")) {
                this.buttons.add(new Btn(obj));
            }
        }

        public class Btn {

            public String Title;
            public String URL;
            public boolean Selected;
            public String Type;

            public Btn(Node node) {
                this.Title = node.getAttributeWithName("Title");
                this.URL = node.getAttributeWithName("URL");
                this.Selected = node.getBooleanAttributeWithName("Selected");
                this.Type = node.getAttributeWithName("Type");
            }
        }
    }

    public ScheduleData(Node node) {
        // Presizes the list to the number of GameSection children that are appended at the end of
        // the constructor.
        super(node.countChildrenWithName(NODE_SECTION));
        this.pageTitle = node.getTextForChild("PageTitle");
        this.defaultScrollGameId = node.getTextForChild("DefaultGameId");
        this.team = new Team(node.getChildWithName("Team"));
        Node resourcesNode = node.getChildWithName("Resources");
        resources = new HashMap<>(resourcesNode.countChildrenWithName("Resource"));
        for (Node obj : resourcesNode.getChildrenWithName("Resource")) {
            resources.put(obj.getAttributeWithName("Major"), new FixtureResource(obj));
        }

        if (resources.containsKey("FILTER_SCHEDULE") && resources.get("FILTER_SCHEDULE").buttons.size() > 0) {
            tabsList = resources.get("FILTER_SCHEDULE").buttons;
        }

        // Presence of the key alone sets each flag; the resource's buttons are not checked.
        hasSeasonStats = resources.containsKey("TEAM");
        hasStandings = resources.containsKey("STAND");

        // Reads the same DefaultGameId text as defaultScrollGameId above, so the two fields hold
        // equal values.
        this.defaultGameId = node.getTextForChild("DefaultGameId");

        for (Node obj : node.getChildrenWithName(NODE_SECTION)) {
            super.add(new GameSection(obj));
        }
    }

    /**
     * Linear scan over sections in list order, then over games within each; returns the first game
     * whose id equals the argument, or null when none does.
     */
    public ScheduleGame gameForId(String id) {

        for (GameSection section : this) {
            for (ScheduleGame game : section) {
                if (game.id.equals(id)) {
                    return game;
                }
            }
        }

        return null;
    }

}
