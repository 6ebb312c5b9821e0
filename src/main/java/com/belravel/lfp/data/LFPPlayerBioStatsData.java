/*
 * Turns the player screen's root node into plain serializable fields. Attributes give the ids, the
 * title and the IsClient flag; grouped children (Tabs, Social, Media) give the button and media
 * lists; and direct LeaderStat and RecentGameStats children give the stats tables. Every list
 * starts empty and player_card is always set, so readers need no null checks.
 */
package com.belravel.lfp.data;

import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.statistics.player.data.PlayerCard;
import com.belravel.nba.mobile.statistics.player.data.PlayerData;
import com.belravel.nba.mobile.statistics.player.data.RecentGameStats;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The player screen's feed: the page title, the tabs (Tab buttons), whether the player plays for
 * the club, his profile card, social buttons, media, leading stats and recent games tables. It is
 * Serializable so each tab's fragment gets it in its arguments.
 */
public class LFPPlayerBioStatsData implements Serializable {

    /**
     * A fixed serialVersionUID stops Java from deriving one from the class shape, so restored
     * arguments keep matching while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public String team_id;
    public String pageTitle;
    public boolean isClient;
    public ArrayList<Button> tabsList = new ArrayList<>();
    public ArrayList<Button> socialButtonsList = new ArrayList<>();
    public PlayerCard player_card;
    public ArrayList<MediaItem> mediaItems = new ArrayList<>();
    public ArrayList<PlayerData.LeaderStat> leaderStats = new ArrayList<>();
    public ArrayList<RecentGameStats> recent_game_stats = new ArrayList<>();

    public LFPPlayerBioStatsData(Node node) {
        id = valueOf(node.getAttributeWithName("Id"));
        team_id = valueOf(node.getAttributeWithName("TeamId"));
        pageTitle = valueOf(node.getAttributeWithName("PageTitle"));
        isClient = node.getBooleanAttributeWithName("IsClient");
        // Tabs and social buttons are the Button children of the Tabs and Social groups; a missing
        // group gives no buttons.
        for (Node tab : children(node, "Tabs", "Button")) tabsList.add(new Button(tab));
        for (Node button : children(node, "Social", "Button")) socialButtonsList.add(new Button(button));
        Node card = node.getChildWithName("PlayerCard");
        // With no PlayerCard child, an empty PlayerCard node is parsed instead, so player_card is
        // never null.
        player_card = new PlayerCard(card != null ? card : new Node("PlayerCard"));
        for (Node item : children(node, "Media", "Item")) mediaItems.add(new MediaItem(item));
        // Leader stats and recent game tables are direct children of the root, not wrapped in a
        // group.
        for (Node stat : node.getChildrenWithName("LeaderStat")) leaderStats.add(new PlayerData.LeaderStat(stat));
        for (Node table : node.getChildrenWithName("RecentGameStats")) recent_game_stats.add(new RecentGameStats(table));
    }

    private static ArrayList<Node> children(Node node, String group, String name) {
        Node parent = node.getChildWithName(group);
        return parent != null ? parent.getChildrenWithName(name) : new ArrayList<Node>();
    }

    private static String valueOf(String value) {
        // Missing attributes become the empty string and present ones are trimmed: " 23 " gives
        // "23".
        return value != null ? value.trim() : "";
    }

    /**
     * A tab or social button: its title, its type (the tab's section: PLAYER, PLAYER_STATS), its
     * icon and the link it opens.
     */
    public static class Button implements Serializable {

        private static final long serialVersionUID = 1L;

        public String Title;
        public String Type;
        public String imageURL;
        public String clickThroughURL;

        public Button(Node node) {
            // Each field comes from one attribute: ImageUrl feeds imageURL and Url feeds
            // clickThroughURL.
            Title = valueOf(node.getAttributeWithName("Title"));
            Type = valueOf(node.getAttributeWithName("Type"));
            imageURL = valueOf(node.getAttributeWithName("ImageUrl"));
            clickThroughURL = valueOf(node.getAttributeWithName("Url"));
        }
    }
}
