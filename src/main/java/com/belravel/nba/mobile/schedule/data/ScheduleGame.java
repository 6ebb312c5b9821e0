/*
 * Models one game row of a schedule, built either from a game XML node or, for a header row, from
 * an empty node and a page name. The node constructor copies raw attributes, then parses the Date
 * child's ISO 8601 Timestamp into display date and time strings. Their format depends on the
 * device locale and on which app Config reports, with fallbacks to raw text when parsing fails or
 * the date or time is to be announced. It also collects ticket data, buttons and card data, and
 * serves the card data through the CardDataProvider interface.
 */
package com.belravel.nba.mobile.schedule.data;

import com.belravel.common.android.model.CardData;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.data.LFPButtonData;
import com.belravel.nba.mobile.util.config.Config;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ScheduleGame implements CardData.CardDataProvider, Serializable {

    private static final long serialVersionUID = -4821337836768727997L;
    private static final String NODE_OPPONENT = "Opponent";
    private static final String ATTR_HOME = "Home";
    private static final String ATTR_NET = "Network";
    private static final String ATTR_TRI = "TriCode";
    private static final String ATTR_NAME = "Name";
    private static final String ATTR_DATE = "Date";
    private static final String ATTR_RESULT = "Result";
    private static final String ATTR_TYPE = "Type";
    private static final String ATTR_TIME = "Time";
    private static final String ATTR_ID = "Id";
    public String pageTitle = "";
    public Opponent opponent;
    public String weekLabel;
    public Team team;
    public boolean home;
    public boolean isTBA;
    public boolean isTBATime;
    public String dateTextAttr;
    public Type type;
    public String id;
    public String date;
    public String time;
    public String dateTime;
    public String network;
    public String tv;
    public String radio;
    public String clock;
    public String quarter;
    public String result;
    public String home_score;
    public String away_score;
    public String scheduleHeader;
    public String resultToString;
    public String venue;
    public String quarterShortHand;
    public String state;
    public String competition;
    public String competitionLogoUrl;
    public String timestamp;
    public boolean isHeaderRow = false;
    public String week;
    public String dateText;
    public ArrayList<Button> buttons;
    public Date dateObject;
    public String time_formatted;
    public String date_formatted;
    public String date_formatted_us_style;
    public String date_formatted_spain_style;
    public String date_formatted_no_year;
    public String mParticleDateString;
    public boolean has_tickets_link;
    public String tickets_url;
    public String tickets_label;
    public LFPButtonData buttonData;
    public String gameSectionHeading;
    public boolean isDefault;
    private CardData cardData;

    public enum Type {

        SCHEDULED, FINAL, CURRENT, BYE;

        /**
         * Maps the one-letter Type attribute: "S", "B" and "C" pick their values, and any other
         * text, such as "F" or an empty string, falls back to FINAL. The argument must not be
         * null, since equals is called on it.
         */
        public static Type fromString(String string) {
            if (string.equals("S")) {
                return SCHEDULED;
            } else if (string.equals("B")) {
                return BYE;
            } else if (string.equals("C")) {
                return CURRENT;
            }
            return FINAL;
        }
    }

    /**
     * Inner, non-static class, so each Button keeps a reference to the game that created it.
     */
    public class Button implements Serializable {

        private static final long serialVersionUID = 3360825948108853252L;
        public String Title;
        public String URL;
        public YCUrl ycUrl;
        public String imageUrl;

        public Button(Node node) {
            Title = node.getTextForChild("Title");
            // An upper-case URL child wins over a mixed-case Url child; with neither, URL and
            // ycUrl stay null.
            if (node.hasChildWithName("URL")) {
                this.URL = node.getTextForChild("URL");
                this.ycUrl = new YCUrl(node.getTextForChild("URL"));
            } else if (node.hasChildWithName("Url")) {
                this.URL = node.getTextForChild("Url");
                this.ycUrl = new YCUrl(node.getTextForChild("Url"));
            }

            imageUrl = node.getTextForChild("ImageURL");

        }
    }

    /**
     * Header-row constructor: runs the node constructor on a fresh empty Node, then marks the row
     * as a header and replaces the pageTitle it read with pageName.
     */
    public ScheduleGame(String pageName) {
        this(new Node());
        this.isHeaderRow = true;
        this.pageTitle = pageName;
    }

    public ScheduleGame(Node node) {

        Node opponentNode = node.getChildWithName(NODE_OPPONENT);
        this.opponent = new Opponent(opponentNode);
        if (node.hasChildWithName("Team")) {
            this.team = new Team(node.getChildWithName("Team"));
        }
        this.home = node.getBooleanAttributeWithName(
                ATTR_HOME);
        // These flags and the text come from the Date child element, whereas date below is the
        // Date attribute of the game node itself, which is used as the raw fallback when parsing
        // fails.
        this.isTBA = node.getChildWithName(ATTR_DATE).getBooleanAttributeWithName("IsTBA");
        this.isTBATime = node.getChildWithName(ATTR_DATE).getBooleanAttributeWithName("IsTBATime");
        this.dateTextAttr = node.getChildWithName(ATTR_DATE).getAttributeWithName("Text");
        this.type = Type.fromString(node.getAttributeWithName(ATTR_TYPE));
        this.id = node.getAttributeWithName(ATTR_ID);
        this.date = node.getAttributeWithName(ATTR_DATE);

        this.time = node.getAttributeWithName(ATTR_TIME);
        this.network = node.getAttributeWithName(ATTR_NET);
        this.tv = node.getAttributeWithName("TV");
        this.radio = node.getAttributeWithName("Radio");

        this.result = node.getAttributeWithName(ATTR_RESULT);
        this.home_score = node.getAttributeWithName("HomeScore");
        this.away_score = node.getAttributeWithName("AwayScore");
        this.clock = node.getAttributeWithName("Clock");
        this.quarter = node.getAttributeWithName("Quarter");
        this.resultToString = node.getAttributeWithName("WLT");
        this.quarterShortHand = node.getAttributeWithName("QuarterShorthand");
        this.scheduleHeader = node.getAttributeWithName("ScheduleHeader");
        this.venue = node.getAttributeWithName("Venue");
        state = node.getAttributeWithName("GameState");
        clock = node.getAttributeWithName("Clock");
        competition = node.getAttributeWithName("Competition");
        // The competition name is an attribute, but its logo URL is the text of a LogoUrl element
        // under a Competition child.
        competitionLogoUrl = node.getChildWithName("Competition").getTextForChild("LogoUrl");

        this.venue = node.getAttributeWithName("Venue");
        week = node.getAttributeWithName("Label");
        this.weekLabel = node.getAttributeWithName("Week");

        Node dateNode = node.getChildWithName("Date");
        timestamp = dateNode.getAttributeWithName("Timestamp");
        this.dateTime = dateNode.getAttributeWithName("Time");
        dateText = dateNode.getAttributeWithName("Text");
        isTBA = dateNode.getBooleanAttributeWithName("IsTBA");
        buttons = new ArrayList<>();
        // Replaces the empty default with the Date child's PageTitle attribute.
        pageTitle = dateNode.getAttributeWithName("PageTitle");
        // The timestamp is parsed once here for the date strings and again below for the time; a
        // ParseException in either block leaves raw attribute text in place.
        try {
            Date date = (DateFormatter.parseIso8601(timestamp));
            this.dateObject = date;
            time_formatted = DateFormatter.formatTime(date, false);
            date_formatted = DateFormatter.formatDate(date, DateFormatter.DATE_FORMATTER_DOW);
            date_formatted_us_style = DateFormatter.formatDate(date, DateFormatter.DATE_FORMATTER_DOW_US_STYLE);
            date_formatted_spain_style = DateFormatter.formatDate(date, DateFormatter.DATE_FORMATTER_DOW_NO_TIME_WITH_YEAR_SPAIN);

            date_formatted_no_year = DateFormatter.formatDate(date, DateFormatter.DATE_FORMATTER_NO_YEAR);
            mParticleDateString = DateFormatter.formatDate(date, DateFormatter.DATE_FORMATTER_YEAR_MONTH_DATE_TIME);

            // Replaces the day-of-week string set above: for example, a default locale of "es_ES"
            // in the LFP app gives the Spain style, while "en_US", or any locale outside the LFP
            // app, gives the US style.
            if (!Locale.getDefault().toString().startsWith("en") && Config.isLFPApp()) {
                date_formatted = date_formatted_spain_style;
            } else {
                date_formatted = date_formatted_us_style;
            }
            // The FA app overrides both strings by locale; the time_formatted set here is replaced
            // again by the time block below in every path.
            if (Config.isFAApp()) {
                if (!Locale.getDefault().toString().startsWith("en")) {
                    date_formatted = DateFormatter.formatDate(date, DateFormatter.DATE_FORMATTER_DOW_NO_TIME_WITH_YEAR_FA_SPAIN);
                    time_formatted = DateFormatter.formatDate(date, DateFormatter.TIME_FORMATTER_ES);
                } else {
                    date_formatted = DateFormatter.formatDate(date, DateFormatter.DATE_FORMATTER_DOW_NO_TIME_WITH_YEAR_FA);
                    time_formatted = DateFormatter.formatDate(date, DateFormatter.TIME_FORMATTER_FA);
                }
            }
        } catch (ParseException e1) {
            // On a bad timestamp, dateObject and the other formatted strings stay null, and the
            // raw Time and Date attributes are shown instead.
            time_formatted = time;
            date_formatted = date;
        }
        // A TBA date blanks the date string whether or not parsing succeeded.
        if (isTBA) {
            date_formatted = "";
        }

        // Tenerife uses its own time formatter in every locale; otherwise non-English LFP gets the
        // Spanish formatter and all others the default one. The FA check comes last so it wins,
        // for example an FA app in Spanish ends with TIME_FORMATTER_FA.
        if (!isTBA && !isTBATime) {

            try {
                Date date = (DateFormatter.parseIso8601(timestamp));
                if (!Locale.getDefault().toString().startsWith("en") && Config.isLFPApp()) {
                    if (Config.isTenerifeApp()) {
                        time_formatted = DateFormatter.formatDate(date, DateFormatter.TIME_FORMATTER_LFP_TEN);
                    } else {
                        time_formatted = DateFormatter.formatDate(date, DateFormatter.TIME_FORMATTER_ES);
                    }
                } else {
                    if (Config.isTenerifeApp()) {
                        time_formatted = DateFormatter.formatDate(date, DateFormatter.TIME_FORMATTER_LFP_TEN);
                    } else {
                        time_formatted = DateFormatter.formatDate(date, DateFormatter.TIME_FORMATTER);
                    }

                }
                if (Config.isFAApp()) {
                    time_formatted = DateFormatter.formatDate(date, DateFormatter.TIME_FORMATTER_FA);
                }
            } catch (ParseException e) {
                time_formatted = time;
            }
        } else {
            // A TBA date or time shows the Date child's Text attribute in place of a clock time.
            time_formatted = dateTextAttr;
        }
        Node ticketsNode = node.getChildWithName("Tickets");
        has_tickets_link = ticketsNode.getBooleanAttributeWithName("HasLink");
        tickets_url = ticketsNode.getTextForChild("Link");
        tickets_label = ticketsNode.getAttributeWithName("Label");
        // An empty Label falls back to the fixed text BUY TICKETS.
        if (tickets_label.length() == 0) {
            tickets_label = "BUY TICKETS";
        }
        // buttonData takes the single Button node that getChildWithName returns and is built
        // before the Buttons check below; that check guards only the loop that fills buttons with
        // every Button child.
        buttonData = new LFPButtonData(node.getChildWithName("Buttons").getChildWithName("Button"));

        if (node.hasChildWithName("Buttons")) {
            for (Node obj : node.getChildWithName("Buttons").getChildrenWithName("Button")) {
                this.buttons.add(new Button(obj));
            }
        }

        // Kept private and exposed only through getCardData for CardDataProvider.
        cardData = new CardData(
                node.getChildWithName("CardData"));

    }

    public void setGameSectionHeading(String sectionHeading) {
        this.gameSectionHeading = sectionHeading;

    }

    /**
     * Lets a caller supply the team when the node had no Team child, in which case the constructor
     * left it null.
     */
    public void setTeam(Team team) {
        this.team = team;
    }

    @Override
    public CardData getCardData() {
        return cardData;
    }

}
