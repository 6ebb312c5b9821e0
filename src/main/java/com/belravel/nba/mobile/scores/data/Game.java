/*
 * Parses one Game node of the scores feed into public fields that the scores screens read. Text
 * values are trimmed, and missing ones become empty strings. Missing child nodes are replaced by
 * empty nodes, so the team, button and card parsers always get a node. The Timestamp is parsed
 * once and formatted three ways; an absent or malformed one leaves all three texts empty. Parsing
 * never sets dayHeading or isDefault.
 */
package com.belravel.nba.mobile.scores.data;

import com.belravel.common.android.model.CardData;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreTeam;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * One game of the scores feed: both teams with their scores, its state and clock, kickoff texts,
 * venue and the buttons shown under it.
 */
public class Game implements CardData.CardDataProvider, Serializable {

    private static final long serialVersionUID = 1L;

    public enum GameState {
        PREVIEW, CURRENT, FINAL;

        /**
         * Matches without regard to case. FINAL or F gives FINAL; CURRENT, C or LIVE gives
         * CURRENT; anything else, null included, gives PREVIEW. For example, "live" gives CURRENT
         * and "postponed" gives PREVIEW.
         */
        static GameState fromString(String state) {
            if ("FINAL".equalsIgnoreCase(state) || "F".equalsIgnoreCase(state)) {
                return FINAL;
            } else if ("CURRENT".equalsIgnoreCase(state) || "C".equalsIgnoreCase(state) || "LIVE".equalsIgnoreCase(state)) {
                return CURRENT;
            }
            return PREVIEW;
        }
    }

    public String game_id;
    public BoxScoreTeam home_team;
    public BoxScoreTeam away_team;
    public GameState state;
    /**
     * The feed's raw GameState text, kept beside the parsed state enum.
     */
    public String gameState;
    public String clock;
    public String venue;
    public String competitionName;
    public String scheduleHeader;
    public boolean isTBA;
    public String time_formatted;
    public String date_formatted_no_year;
    public String mParticleDateString;
    public ArrayList<BoxScoreData.HeadlineButton> buttons = new ArrayList<>();
    public CardData cardData;

    /** Set by the card that lists the game: the heading of its day, and whether it is shown first. */
    public String dayHeading;
    public boolean isDefault;

    public Game(Node node) {
        game_id = valueOf(node.getAttributeWithName("Id"));
        state = GameState.fromString(node.getAttributeWithName("State"));
        gameState = valueOf(node.getTextForChild("GameState"));
        clock = valueOf(node.getTextForChild("Clock"));
        venue = valueOf(node.getTextForChild("Venue"));
        competitionName = valueOf(node.getTextForChild("Competition"));
        scheduleHeader = valueOf(node.getTextForChild("ScheduleHeader"));
        isTBA = node.getBooleanAttributeWithName("IsTBA");

        // child() hands BoxScoreTeam an empty node rather than null when a team node is missing.
        home_team = new BoxScoreTeam(child(node, "HomeTeam"));
        away_team = new BoxScoreTeam(child(node, "AwayTeam"));

        Date date = parse(node.getTextForChild("Timestamp"));
        time_formatted = format(date, "HH:mm");
        // Formatted in the device's time zone and locale: a Timestamp ending T19:30:00+01:00 gives
        // 18:30 above on a device set to UTC, and day and month names follow the device language.
        date_formatted_no_year = format(date, "EEE d MMM");
        // A numeric day key taken from the same parsed date as the display texts.
        mParticleDateString = format(date, "yyyy-MM-dd");

        for (Node button : child(node, "Buttons").getChildrenWithName("Button")) {
            buttons.add(new BoxScoreData.HeadlineButton(button));
        }
        cardData = new CardData(child(node, "CardData"));
    }

    @Override
    public CardData getCardData() {
        return cardData;
    }

    /**
     * Returns the named child, or a new empty node of that name when it is absent, so callers can
     * chain getChildrenWithName without null checks; a missing Buttons node therefore yields no
     * buttons.
     */
    private static Node child(Node node, String name) {
        Node child = node.getChildWithName(name);
        return child != null ? child : new Node(name);
    }

    private static String valueOf(String value) {
        return value != null ? value.trim() : "";
    }

    /**
     * Expects an ISO 8601 instant with seconds and an offset such as +01:00 or Z. Returns null on
     * null or unparseable text instead of throwing. A new formatter on each call keeps parsing
     * free of shared mutable state.
     */
    private static Date parse(String iso) {
        if (iso == null) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US).parse(iso.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        // Uses the device locale for day and month names.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
