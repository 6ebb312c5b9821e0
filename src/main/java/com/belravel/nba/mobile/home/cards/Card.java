/*
 * Parses one Card XML node into the ShadowCard fields and its own fields; a missing or unreadable
 * value falls back to a default instead of failing. A second constructor builds inline ad cards
 * from AdsData.Ad. A private copy constructor derives two kinds of card: header-only
 * SimulatedHeader cards, and repetition copies that start with no data and share the source's
 * layout and event objects. The static getters pull the typed item a card shows through
 * ShadowCard.getItem, and the text and number helpers are shared by all nested parsers.
 */
package com.belravel.nba.mobile.home.cards;

import android.text.TextUtils;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.util.LeaderCategory;
import com.belravel.common.android.xml.Node;
import com.belravel.lfp.data.LFPFormationData;
import com.belravel.nba.mobile.calendar.events.VenueEvent;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreData;
import com.belravel.nba.mobile.gamestats.boxscore.data.BoxScoreStat;
import com.belravel.nba.mobile.home.data.ScheduleGameList;
import com.belravel.nba.mobile.messagecentre.Message;
import com.belravel.nba.mobile.schedule.data.ScheduleGame;
import com.belravel.nba.mobile.scores.data.Game;
import com.belravel.nba.mobile.statistics.data.StatisticsPlayer;
import com.belravel.nba.mobile.statistics.team.data.TeamData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One card of a cards feed (a "Card" element): how it is laid out (card type, style and preset),
 * what it shows (content type, and where its data comes from: a path of its own or a source of
 * the response), its header, views, buttons and its place in the list (inline position,
 * repetitions). The static getters read the item a card (or one of its carousel items) shows.
 */
public class Card extends ShadowCard {

    public enum CardType {
        Single, Pager, Carousel, Grid, Table, MenuSection, CustomPhoto, GameOverview, GameTable,
        Top3Media, SimulatedHeader, Unknown;

        /**
         * Matching ignores case, and a value that is empty or matches no name gives Unknown, for
         * example "pager" gives Pager and "Slider" gives Unknown.
         */
        public static CardType fromString(String value) {
            for (CardType type : values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return Unknown;
        }
    }

    public enum ContentType {
        Media, GameSchedule, GameScores, GameFormation, GameBox, GameBoxStats, GameStats, GameShots,
        GameFlow, Roster, ScheduleList, TeamStats, TeamStatsLeaders, Standings, TopCategory,
        PlayerStats, PlayerInjuries, TeamInjuries, Events, Countdown, SSOProfile, SSOForm, Ad,
        MessageCenter, Views, Web, Games, Players, FavoritePlayers, Draft, Playoffs, Schedule, Unknown;

        public static ContentType fromString(String value) {
            for (ContentType type : values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return Unknown;
        }
    }

    public enum BackgroundType {
        None, Color, Image;

        /**
         * Unlike the other enums, an unknown or empty value falls back to Color, not None, so a
         * card without any background type is treated as coloured.
         */
        public static BackgroundType fromString(String value) {
            for (BackgroundType type : values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return Color;
        }
    }

    /** Where the card's data comes from and how much of it it takes. */
    public static class Parameters {
        /** A feed path of the card's own (relative to the base url); empty when it reads a source. */
        public String path = "";
        /** Id of the response's source that feeds the card. */
        public String sourceID = "";
        /** Items a pager, carousel or grid takes. */
        public int carouselMaxLength = 5;
        /** Cards a repetition adds in one block. */
        public int cluster = 1;

        /**
         * Used when the card has no Parameters node: empty path and source, 5 carousel items and a
         * cluster of 1.
         */
        Parameters() {
        }

        Parameters(Node node) {
            path = text(node, "Path");
            sourceID = text(node, "SourceId");
            // The current field values are passed as defaults, so a missing or unparseable count
            // keeps 5 and 1.
            carouselMaxLength = number(node, "CarouselMaxLength", carouselMaxLength);
            cluster = number(node, "Cluster", cluster);
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getCarouselMaxLength() {
            return carouselMaxLength;
        }

        public String getSourceID() {
            return sourceID;
        }
    }

    /** A link in a card header. */
    public static class Link {
        public String label = "";
        public String url = "";
    }

    /** The title, text, icon and link shown above a card. */
    public static class Header {
        public String title = "";
        public String description = "";
        public String iconUrl = "";
        public String internalName = "";
        public Link link = new Link();

        Header(Node node) {
            title = text(node, "Title");
            description = text(node, "Description");
            iconUrl = text(node, "IconUrl");
            internalName = text(node, "InternalName");
            // Without a Link child, link stays the empty Link built at declaration, so link.label
            // is never null and isEmpty can read it.
            if (node.hasChildWithName("Link")) {
                Node linkNode = node.getChildWithName("Link");
                link.label = text(linkNode, "Label");
                link.url = text(linkNode, "Url");
            }
        }

        public String getTitle() {
            return title;
        }

        public boolean isEmpty() {
            // internalName and link.url do not count, so a header that has only a link url is
            // still empty.
            return title.isEmpty() && description.isEmpty() && iconUrl.isEmpty() && link.label.isEmpty();
        }
    }

    /** A button under a card. */
    public static class Button {
        public String title;
        public String URL;
        public String analyticsId;

        Button(Node node) {
            // text never returns null, so all button fields are at least empty strings.
            title = text(node, "Title");
            URL = text(node, "URL");
            analyticsId = text(node, "AnalyticsId");
        }
    }

    /** The share of the screen width a card (or view) takes, and its aspect. */
    public static class Layout {
        private float allocation = 1f;
        private boolean splitEqually;
        private Size size;

        Layout() {
        }

        Layout(Node node) {
            // Allocation is an attribute, not a child, and is trimmed before parsing; a value such
            // as "half" leaves the allocation at 1.
            try {
                if (node.getAttributeWithName("Allocation") != null) {
                    allocation = Float.parseFloat(node.getAttributeWithName("Allocation").trim());
                }
            } catch (NumberFormatException e) {
                allocation = 1f;
            }
            splitEqually = node.getBooleanAttributeWithName("SplitEqually");
            int width = node.getIntAttributeWithName("Width", 0);
            int height = node.getIntAttributeWithName("Height", 0);
            // A size is kept only when both sides are positive: Width 16 with no Height leaves
            // size null, so callers of getSize must handle null.
            if (width > 0 && height > 0) {
                size = new Size(width, height);
            }
        }

        public float getAllocation() {
            return allocation;
        }

        public boolean isSplitEqually() {
            return splitEqually;
        }

        public Size getSize() {
            return size;
        }
    }

    public static class Size {
        private final int width;
        private final int height;

        Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /** The event an event card shows. */
    public static class Event {
        public String id;
        public String title;
        public String date;
        public String dow_time;
        public String subVenue;
        public String image_url;
        public String tickets_url;
        public String url;

        Event(Node node) {
            id = text(node, "Id");
            title = text(node, "Title");
            date = text(node, "Date");
            dow_time = text(node, "DowTime");
            subVenue = text(node, "SubVenue");
            image_url = text(node, "ImageUrl");
            tickets_url = text(node, "TicketsUrl");
            url = text(node, "Url");
        }
    }

    /** Position in the list (main cards) or of the first block (repetitions). */
    public int inlinePosition;
    public boolean isFullWidth = true;
    public boolean containsStats;
    public boolean isEvent;
    public Event event;
    public boolean isInlineAd;
    public BackgroundType backgroundType = BackgroundType.Color;
    public String backgroundTypeStyle = "";
    public String backgroundImageUrl = "";
    public String mediaListMoreLink = "";
    private Layout layout;
    /** Repetition blocks this (repetition) card may still add. */
    private int repetitionsRemaining = Integer.MAX_VALUE;

    public Card(Node node) {
        id = text(node, "Id");
        internalName = text(node, "InternalName");
        analyticsId = text(node, "AnalyticsId");
        cardType = CardType.fromString(text(node, "CardType"));
        contentType = ContentType.fromString(text(node, "ContentType"));
        inlinePosition = number(node, "InlinePosition", 0);
        // FullWidth defaults to true only when the element is absent; an element that is present
        // is read as a boolean.
        if (node.hasChildWithName("FullWidth")) {
            isFullWidth = node.getBooleanChildWithName("FullWidth");
        }
        containsStats = node.getBooleanChildWithName("ContainsStats");
        // The card-level BackgroundType wins; the style's value is used only when this one is
        // empty.
        backgroundTypeStyle = text(node, "BackgroundType");
        backgroundType = BackgroundType.fromString(backgroundTypeStyle);
        backgroundImageUrl = text(node, "BackgroundImageUrl");
        mediaListMoreLink = text(node, "MediaListMoreLink");
        // A missing or unreadable Repetitions value means unlimited repetitions.
        repetitionsRemaining = number(node, "Repetitions", Integer.MAX_VALUE);

        // parameters is never null after parsing, while header is null when the node has none.
        parameters = node.hasChildWithName("Parameters") ? new Parameters(node.getChildWithName("Parameters")) : new Parameters();
        header = node.hasChildWithName("Header") ? new Header(node.getChildWithName("Header")) : null;
        // A Style is built even without a Style child, through FeedNode.lenient, so style is never
        // null here.
        style = new Style(FeedNode.lenient(node.getChildWithName("Style")));
        if (TextUtils.isEmpty(backgroundTypeStyle)) {
            backgroundTypeStyle = style.getBackgroundType();
            backgroundType = BackgroundType.fromString(backgroundTypeStyle);
        }

        // Views and Buttons are replaced only when their nodes exist; otherwise the ShadowCard
        // values stay.
        if (node.hasChildWithName("Views")) {
            Node viewsNode = node.getChildWithName("Views");
            List<View> viewList = new ArrayList<>();
            for (Node viewNode : viewsNode.getChildrenWithName("View")) {
                viewList.add(new View(viewNode));
            }
            views = viewList.toArray(new View[0]);
        }
        if (node.hasChildWithName("Buttons")) {
            Node buttonsNode = node.getChildWithName("Buttons");
            List<Button> buttonList = new ArrayList<>();
            for (Node buttonNode : buttonsNode.getChildrenWithName("Button")) {
                buttonList.add(new Button(buttonNode));
            }
            buttons = buttonList.toArray(new Button[0]);
        }
        // layout stays null without a Layout node, so getLayout may return null.
        layout = node.hasChildWithName("Layout") ? new Layout(node.getChildWithName("Layout")) : null;
        if (node.hasChildWithName("Event")) {
            isEvent = true;
            event = new Event(node.getChildWithName("Event"));
        }
        if (node.hasChildWithName("AdditionalData")) {
            for (Node item : node.getChildWithName("AdditionalData").getChildrenWithName("Item")) {
                // An item with no text is stored as an empty string, keyed by its Name attribute.
                additionalCardData.put(item.getAttributeWithName("Name"), item.text != null ? item.text : "");
            }
        }
    }

    /** An inline ad card, showing {@code ad} with the ad preset (G1). */
    public Card(AdsData.Ad ad, boolean isInlineAd) {
        this.isInlineAd = isInlineAd;
        // The ad id serves as both the card id and the analytics id, and the ad title serves as
        // the internal name.
        id = ad.id;
        analyticsId = ad.id;
        internalName = ad.title;
        cardType = CardType.Single;
        contentType = ContentType.Ad;
        // The style comes from an empty node, so the G1 preset set next decides how the ad looks.
        style = new Style(FeedNode.lenient(null));
        style.setDefaultPreset("G1");
        // The data is a mutable list holding the single ad, which getInlineAdItem reads back
        // through getItem.
        data = new ArrayList<Object>(Collections.singletonList(ad));
    }

    private Card(Card source) {
        // copyFrom fills the ShadowCard part first. The Card fields below are then copied by
        // reference, so copies share event and layout, while style is rebuilt from the source's.
        // repetitionsRemaining is not copied, so every copy starts unlimited.
        copyFrom(source);
        inlinePosition = source.inlinePosition;
        isFullWidth = source.isFullWidth;
        containsStats = source.containsStats;
        isEvent = source.isEvent;
        event = source.event;
        isInlineAd = source.isInlineAd;
        backgroundType = source.backgroundType;
        backgroundTypeStyle = source.backgroundTypeStyle;
        backgroundImageUrl = source.backgroundImageUrl;
        mediaListMoreLink = source.mediaListMoreLink;
        layout = source.layout;
        style = new Style(source.style);
    }

    public Layout getLayout() {
        return layout;
    }

    public boolean hasHeader() {
        return hasCardHeader();
    }

    /** A card of its own that shows this card's header above it. */
    public Card makeHeaderCard() {
        // Callers get null when the card has no header.
        if (!hasHeader()) {
            return null;
        }
        Card headerCard = new Card(this);
        // The copy loses its data, event flag, views and buttons, so a list shows only the header
        // above the original card.
        headerCard.cardType = CardType.SimulatedHeader;
        headerCard.data = null;
        headerCard.isEvent = false;
        headerCard.views = new View[0];
        headerCard.buttons = new Button[0];
        return headerCard;
    }

    public boolean hasRepetitionsRemaining() {
        return repetitionsRemaining > 0;
    }

    /** The next copy of this repetition card (with its own style and no data yet). */
    public Card newRepeatCard() {
        // With Repetitions 2, two calls bring the count to 1 and then 0, after which
        // hasRepetitionsRemaining is false.
        if (repetitionsRemaining != Integer.MAX_VALUE) {
            repetitionsRemaining--;
        }
        Card repeat = new Card(this);
        // The copy starts with no data, so its data is loaded separately from the source's.
        repeat.data = null;
        return repeat;
    }

    // The item a card shows at its carousel position, by content.

    public static MediaItem getMediaItem(ShadowCard card) {
        return card.getItem(MediaItem.class);
    }

    /** All the media items loaded for the card, or null before its data is loaded. */
    public static List<MediaItem> getMediaItems(ShadowCard card) {
        // Any value of data that is not a List, including null, gives null; entries that are not
        // MediaItems are skipped, so a list without any gives an empty result.
        if (!(card.data instanceof List)) {
            return null;
        }
        List<MediaItem> items = new ArrayList<>();
        for (Object item : (List<?>) card.data) {
            if (item instanceof MediaItem) {
                items.add((MediaItem) item);
            }
        }
        return items;
    }

    public static BoxScoreData getGameStatsItem(ShadowCard card) {
        return card.getItem(BoxScoreData.class);
    }

    public static BoxScoreStat getBoxScoreStatItem(ShadowCard card) {
        return card.getItem(BoxScoreStat.class);
    }

    public static VenueEvent getEventItem(ShadowCard card) {
        return card.getItem(VenueEvent.class);
    }

    public static LFPFormationData getGameFormation(ShadowCard card) {
        return card.getItem(LFPFormationData.class);
    }

    public static Game getGameScoresItem(ShadowCard card) {
        return card.getItem(Game.class);
    }

    public static AdsData.Ad getInlineAdItem(ShadowCard card) {
        return card.getItem(AdsData.Ad.class);
    }

    public static LeaderCategory getLeaderCategoryItem(ShadowCard card) {
        return card.getItem(LeaderCategory.class);
    }

    public static Message getMessageItem(ShadowCard card) {
        return card.getItem(Message.class);
    }

    public static StatisticsPlayer getRosterItem(ShadowCard card) {
        return card.getItem(StatisticsPlayer.class);
    }

    public static ScheduleGame getScheduleItem(ShadowCard card) {
        return card.getItem(ScheduleGame.class);
    }

    public static ScheduleGameList getScheduleListItem(ShadowCard card) {
        return card.getItem(ScheduleGameList.class);
    }

    public static TeamData getTeamStatsItem(ShadowCard card) {
        return card.getItem(TeamData.class);
    }

    static String text(Node node, String child) {
        // A missing child gives an empty string, and a present one is trimmed.
        String value = node.getTextForChild(child);
        return value != null ? value.trim() : "";
    }

    static int number(Node node, String child, int defaultValue) {
        String value = node.getTextForChild(child);
        // A missing, empty or unparseable value gives the default: " 7 " gives 7, while "abc" or
        // "5.0" gives defaultValue.
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
