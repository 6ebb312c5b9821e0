/*
 * Holds one analytics event as plain public string fields that callers fill in directly. The
 * screen name is the one private field, and only the two-string constructor sets it. getScreenId
 * joins it with the category into a single identifier.
 */
package com.belravel.nba.mobile.analytics;

/**
 * The attributes of one mParticle event or screen view: the screen it happened on (the analytics
 * major and minor strings) and the optional fields that MParticleManager.getAttributes puts in
 * the event when they are not empty.
 */
public class MParticleAttributes {

    public String screenCategory;
    /**
     * There is no setter, so this stays null unless the two-string constructor was used; the empty
     * constructor leaves both screen fields null.
     */
    private String screenName;

    public String actionType;
    public String analyticsId;
    public String articleTextSize;
    public String campaignName;
    public String competitionName;
    public String contentAccessType;
    public String contentAuthor;
    public String contentDuration;
    public String contentID;
    public String contentPublicationDate;
    public String contentTitle;
    public String contentType;
    public String content_tags;
    public String detailsType;
    public String internalName;
    public String intervalSec;
    public String matchHostTeam;
    public String matchID;
    public String matchKickOff;
    public String matchName;
    public String matchOpponentTeam;
    public String notificationType;
    public String placementName;
    public String placementType;
    public String playerID;
    public String playerName;
    public String position;
    public String promotionName;
    public String promotionPartner;
    public String promotionVariant;
    public String screenBrightness;
    public String shareMethod;
    public String sponsorName;
    public String teamID;
    public String teamName;
    public String teamSquad;
    public String videoStreamType;

    public MParticleAttributes() {
    }

    public MParticleAttributes(String analyticsMajor, String analyticsMinor) {
        this.screenCategory = analyticsMajor;
        this.screenName = analyticsMinor;
    }

    public String getScreenCategory() {
        return screenCategory;
    }

    public String getScreenName() {
        return screenName;
    }

    /**
     * The screen is identified by its category and name together.
     */
    public String getScreenId() {
        // With no screen name the id is just the category: category "News" alone gives "News", and
        // with name "Article" it gives "News|Article". A null category is returned as is here, or
        // becomes the text "null" when joined.
        if (screenName == null || screenName.isEmpty()) {
            return screenCategory;
        }
        return screenCategory + "|" + screenName;
    }
}
