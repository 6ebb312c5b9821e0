/*
 * Parses one game's feed node into public fields that the box score screens read directly, all of
 * it in the constructor. Every read goes through BoxScoreNodes, so an absent attribute or text
 * becomes "" and an absent child becomes an empty node, which leaves the lists below empty instead
 * of failing. The nested types (Resource, HeadlineButton, Leader, LeaderPlayer) and the sibling
 * classes BoxScoreTeam, BoxScoreStatList, BoxScoreScoringPeriod and RecentGame each parse their
 * own sub-node in the same way. The root node is kept so that getStatsSections can pull further
 * sections after construction.
 */
package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.model.CardData;
import com.belravel.common.android.util.LeaderGraphStatValue;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.data.LFPLeaderCategory;
import com.belravel.lfp.data.LFPPlayerData;
import com.belravel.nba.mobile.schedule.data.ScheduleGame;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * One game's box score feed: state, clock, both teams, the game centre's tab resources and
 * buttons, scoring plays, compared statistics, leaders, recent meetings and the match card texts.
 */
public class BoxScoreData implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum BoxState {
        PREVIEW, CURRENT, FINAL;

        /** "PRE"/"PREVIEW" and "FINAL"/"POST" by name; anything else is a game in progress. */
        static BoxState fromString(String state) {
            // Trimming and upper-casing first makes the match ignore case and spaces: " post "
            // gives FINAL and "Scheduled" gives PREVIEW. A null or blank state becomes "" and so
            // PREVIEW, while an unrecognised word such as "LIVE" falls through to CURRENT.
            String s = state == null ? "" : state.trim().toUpperCase();
            if (s.equals("PREVIEW") || s.equals("PRE") || s.equals("SCHEDULED") || s.isEmpty()) {
                return PREVIEW;
            } else if (s.equals("FINAL") || s.equals("POST")) {
                return FINAL;
            }
            return CURRENT;
        }
    }

    /** A game centre resource (for example GT_BOX) with the tab buttons it lists. */
    public static class Resource implements Serializable {

        private static final long serialVersionUID = 1L;

        public final String name;
        /**
         * Filled in feed order, and empty when the resource node has no Button children.
         */
        public final ArrayList<Button> buttons = new ArrayList<>();

        public Resource(Node node) {
            // An absent Name gives "", and this name is the key under which BoxScoreData stores
            // the resource.
            name = BoxScoreNodes.attr(node, "Name");
            for (Node button : node.getChildrenWithName("Button")) {
                buttons.add(new Button(button));
            }
        }

        public static class Button implements Serializable {

            private static final long serialVersionUID = 1L;

            public final String Title;
            public final String Type;
            public final String URL;

            public Button(Node node) {
                Title = BoxScoreNodes.attr(node, "Title");
                Type = BoxScoreNodes.attr(node, "Type");
                // An absent or empty URL is stored as null rather than "", so callers test for
                // null before opening a button's link.
                String url = BoxScoreNodes.attr(node, "URL");
                URL = url.length() > 0 ? url : null;
            }
        }
    }

    /** A button shown on the headline or game centre card. */
    public static class HeadlineButton implements Serializable {

        private static final long serialVersionUID = 1L;

        public final String title;
        public final String ImageURL;
        public final YCUrl ycUrl;

        public HeadlineButton(Node node) {
            title = BoxScoreNodes.attr(node, "Title");
            ImageURL = BoxScoreNodes.attr(node, "ImageURL");
            // The YCUrl is always built, and it is built from "" when the node has no URL
            // attribute.
            ycUrl = new YCUrl(BoxScoreNodes.attr(node, "URL"));
        }
    }

    /** One player leading a statistic for his team. */
    public static class LeaderPlayer implements Serializable {

        private static final long serialVersionUID = 1L;

        public final String id;
        public final String name;
        public final String abbrevName;
        public final String imageUrl;
        public final String statLineText;
        public final float statValue;
        public final CardData cardData;

        public LeaderPlayer(Node node) {
            id = BoxScoreNodes.attr(node, "Id");
            name = BoxScoreNodes.attr(node, "Name");
            abbrevName = BoxScoreNodes.attr(node, "AbbrevName");
            imageUrl = BoxScoreNodes.attr(node, "ImageUrl");
            statLineText = BoxScoreNodes.attr(node, "StatLine");
            // A missing, empty or non-numeric StatValue makes parseFloat throw, so the value falls
            // back to 0f; "7.5" gives 7.5f.
            float value;
            try {
                value = Float.parseFloat(BoxScoreNodes.attr(node, "StatValue"));
            } catch (NumberFormatException e) {
                value = 0f;
            }
            statValue = value;
            // Built even when there is no CardData child, from the empty node that
            // BoxScoreNodes.child returns.
            cardData = new CardData(BoxScoreNodes.child(node, "CardData"));
        }
    }

    /** The home and away leaders of one statistic. */
    public static class Leader implements Serializable {

        private static final long serialVersionUID = 1L;

        public final String name;
        public final LeaderPlayer homeLeader;
        public final LeaderPlayer awayLeader;

        public Leader(Node node) {
            name = BoxScoreNodes.attr(node, "Name");
            // Both sides are always constructed. An absent HomeLeader or AwayLeader yields a
            // LeaderPlayer whose strings are "" and whose statValue is 0.
            homeLeader = new LeaderPlayer(BoxScoreNodes.child(node, "HomeLeader"));
            awayLeader = new LeaderPlayer(BoxScoreNodes.child(node, "AwayLeader"));
        }
    }

    /**
     * Kept after construction because getStatsSections reads its children on every call.
     */
    private final Node root;

    public String gameId;
    public BoxState box_state;
    public String game_state;
    public String clock;
    public String quarterShortHand;
    public String penaltyResult;
    public String aggregateResult;
    public String competitionName;
    public String competitionUrl;
    public String competitionDarkUrl;
    public String compId;
    public String round;
    public String roundName;
    public String venue;
    public String tv;
    public String scheduleHeader;
    public String deepLinkUrl;
    public boolean isTBA;
    public boolean isHome;
    /**
     * Starts as a copy of isHome but is a separate field, so a later change to one does not change
     * the other.
     */
    public boolean clientIsHome;
    public boolean showPregameCountdown;

    /**
     * Null when Timestamp is absent or matches none of parseDate's forms; every formatted string
     * below is then "".
     */
    public Date mGameDateTime;
    public String timestamp;
    public String time_formatted;
    public String date_formatted;
    public String date_formatted_no_year;
    public String date_time_formatted_dow;
    public String date_time_formatted_dow_laliga;
    public String mParticleDateString;

    public boolean hasTickets;
    public String ticketLabel;
    public String ticketUrl;

    public BoxScoreTeam homeTeam;
    public BoxScoreTeam awayTeam;

    public HashMap<String, Resource> resources = new HashMap<>();
    public boolean hasXmlButtonSupport;
    public ArrayList<HeadlineButton> headlineButtons = new ArrayList<>();
    public ArrayList<HeadlineButton> gameCenterButtons = new ArrayList<>();

    public ArrayList<BoxScoreScoringPeriod> scoringPeriods = new ArrayList<>();
    public String statsTitle;
    public String teamStatsTitle;
    public List<BoxScoreStatList> statsSections;
    public BoxScoreStat shotsOnTargetStat;

    public String leadersTitle;
    public String redesignLeadersTitle;
    public ArrayList<Leader> leaders = new ArrayList<>();
    public ArrayList<LFPLeaderCategory> leaderCategoryArrayList = new ArrayList<>();
    public LeaderGraphStatValue topScorers;

    public String recentGamesHeader;
    public ArrayList<RecentGame> recentGames = new ArrayList<>();
    public ScheduleGame upcomingGame;

    public String manOftheMatchURL;
    public String manOftheMatchImageURL;
    public ArrayList<LFPPlayerData> manOftheMatchPlayerList;

    public CardData cardData;

    public BoxScoreData(Node node) {
        root = node;
        gameId = BoxScoreNodes.attr(node, "Id");
        box_state = BoxState.fromString(BoxScoreNodes.attr(node, "State"));
        game_state = BoxScoreNodes.text(node, "GameState");
        clock = BoxScoreNodes.text(node, "Clock");
        quarterShortHand = BoxScoreNodes.text(node, "QuarterShortHand");
        penaltyResult = BoxScoreNodes.text(node, "PenaltyResult");
        aggregateResult = BoxScoreNodes.text(node, "AggregateResult");
        venue = BoxScoreNodes.text(node, "Venue");
        tv = BoxScoreNodes.text(node, "TV");
        scheduleHeader = BoxScoreNodes.text(node, "ScheduleHeader");
        deepLinkUrl = BoxScoreNodes.text(node, "DeepLinkUrl");
        isTBA = BoxScoreNodes.bool(node, "IsTBA");
        isHome = BoxScoreNodes.bool(node, "IsHome");
        clientIsHome = isHome;
        showPregameCountdown = BoxScoreNodes.bool(node, "ShowCountdown");

        // An absent Competition node leaves all six competition fields as "".
        Node competition = BoxScoreNodes.child(node, "Competition");
        competitionName = BoxScoreNodes.attr(competition, "Name");
        compId = BoxScoreNodes.attr(competition, "Id");
        competitionUrl = BoxScoreNodes.attr(competition, "ImageUrl");
        competitionDarkUrl = BoxScoreNodes.attr(competition, "DarkImageUrl");
        round = BoxScoreNodes.attr(competition, "Round");
        roundName = BoxScoreNodes.attr(competition, "RoundName");

        timestamp = BoxScoreNodes.text(node, "Timestamp");
        mGameDateTime = BoxScoreNodes.parseDate(timestamp);
        // Parsing uses Locale.US, but these strings use the device's default locale, so day and
        // month names follow the user's language.
        time_formatted = BoxScoreNodes.format(mGameDateTime, "HH:mm");
        date_formatted = BoxScoreNodes.format(mGameDateTime, "EEE d MMM yyyy");
        date_formatted_no_year = BoxScoreNodes.format(mGameDateTime, "EEE d MMM");
        date_time_formatted_dow = BoxScoreNodes.format(mGameDateTime, "EEEE d MMMM, HH:mm");
        date_time_formatted_dow_laliga = BoxScoreNodes.format(mGameDateTime, "EEEE d MMMM - HH:mm");
        mParticleDateString = BoxScoreNodes.format(mGameDateTime, "yyyy-MM-dd");

        Node tickets = BoxScoreNodes.child(node, "Tickets");
        ticketUrl = BoxScoreNodes.attr(tickets, "URL");
        ticketLabel = BoxScoreNodes.attr(tickets, "Label");
        // Tickets count as available only when a URL is present; a label without a URL does not
        // set hasTickets.
        hasTickets = ticketUrl.length() > 0;

        homeTeam = new BoxScoreTeam(BoxScoreNodes.child(node, "HomeTeam"));
        awayTeam = new BoxScoreTeam(BoxScoreNodes.child(node, "AwayTeam"));

        // Resources are keyed by name, so a later Resource with the same Name replaces an earlier
        // one, and resources without a name all share the key "".
        for (Node resource : BoxScoreNodes.child(node, "Resources").getChildrenWithName("Resource")) {
            Resource r = new Resource(resource);
            resources.put(r.name, r);
        }

        // Records whether the feed has a HeadlineButtons node at all. This separates an empty
        // button list from a feed that sends no buttons; in the second case the loops below run
        // over an empty node.
        hasXmlButtonSupport = node != null && node.hasChildWithName("HeadlineButtons");
        for (Node button : BoxScoreNodes.child(node, "HeadlineButtons").getChildrenWithName("Button")) {
            headlineButtons.add(new HeadlineButton(button));
        }
        for (Node button : BoxScoreNodes.child(node, "GameCenterButtons").getChildrenWithName("Button")) {
            gameCenterButtons.add(new HeadlineButton(button));
        }

        for (Node period : BoxScoreNodes.child(node, "Scoring").getChildrenWithName("Period")) {
            scoringPeriods.add(new BoxScoreScoringPeriod(period));
        }

        Node stats = BoxScoreNodes.child(node, "Stats");
        statsTitle = BoxScoreNodes.attr(stats, "Title");
        teamStatsTitle = BoxScoreNodes.attr(stats, "TeamTitle");
        // root was assigned at the start of the constructor, and getStatsSections needs that
        // because it reads root, not node.
        statsSections = getStatsSections("Stats");
        Node shots = BoxScoreNodes.child(node, "ShotsOnTarget");
        // Always constructed, from an empty node when ShotsOnTarget is absent, so its strings are
        // "" and its max is 0.
        shotsOnTargetStat = new BoxScoreStat(shots);

        Node leadersNode = BoxScoreNodes.child(node, "Leaders");
        leadersTitle = BoxScoreNodes.attr(leadersNode, "Title");
        redesignLeadersTitle = BoxScoreNodes.attr(leadersNode, "RedesignTitle");
        // Falls back to the plain Leaders title when RedesignTitle is absent or empty.
        if (redesignLeadersTitle.length() == 0) {
            redesignLeadersTitle = leadersTitle;
        }
        for (Node leader : leadersNode.getChildrenWithName("Leader")) {
            leaders.add(new Leader(leader));
        }
        for (Node category : leadersNode.getChildrenWithName("Category")) {
            leaderCategoryArrayList.add(new LFPLeaderCategory(category));
        }
        // Built from an empty node when the feed has no TopScorers.
        topScorers = new LeaderGraphStatValue(BoxScoreNodes.child(node, "TopScorers"));

        Node recent = BoxScoreNodes.child(node, "RecentGames");
        recentGamesHeader = BoxScoreNodes.attr(recent, "Title");
        for (Node game : recent.getChildrenWithName("Game")) {
            recentGames.add(new RecentGame(game));
        }

        // Left null when the feed has no UpcomingGame, unlike most fields here, so readers must
        // check for null.
        if (node != null && node.hasChildWithName("UpcomingGame")) {
            upcomingGame = new ScheduleGame(node.getChildWithName("UpcomingGame"));
        }

        // Without a ManOfTheMatch node, the player list stays null rather than empty and both URLs
        // stay null.
        if (node != null && node.hasChildWithName("ManOfTheMatch")) {
            Node motm = node.getChildWithName("ManOfTheMatch");
            manOftheMatchURL = BoxScoreNodes.attr(motm, "URL");
            manOftheMatchImageURL = BoxScoreNodes.attr(motm, "ImageURL");
            manOftheMatchPlayerList = new ArrayList<>();
            for (Node player : motm.getChildrenWithName("Player")) {
                manOftheMatchPlayerList.add(new LFPPlayerData(player));
            }
        }

        cardData = new CardData(BoxScoreNodes.child(node, "CardData"));
    }

    /** The compared statistics sections under the named child of the feed. */
    public List<BoxScoreStatList> getStatsSections(String nodeName) {
        // Builds a new list on each call, with one BoxScoreStatList per Section child of the named
        // node, in feed order; an absent node gives an empty list. The constructor calls it for
        // "Stats", and other child names can be passed the same way.
        List<BoxScoreStatList> sections = new ArrayList<>();
        for (Node section : BoxScoreNodes.child(root, nodeName).getChildrenWithName("Section")) {
            sections.add(new BoxScoreStatList(section));
        }
        return sections;
    }
}
