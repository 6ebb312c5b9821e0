/*
 * Holds one promotion of an event as Gson reads it, and the group constants name known groupId
 * values. Event.getOffers turns each promotion into a TicketOffer built from its name, short
 * description, url and start date.
 */
package com.belrelia.sdk.core.event.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PromotionInfo {

    public static final int ACCESSIBLE = 13;
    public static final int GENERAL = 0;
    public static final int PARKING = 17;
    public static final int PREMIUM = 5;
    public static final int PRESALE = 6;

    public String callToAction;
    public boolean callToActionEnabled;
    public String currency;
    /**
     * The three date fields are package-private and mapped from UTC keys; only the start date has
     * a getter.
     */
    @SerializedName("endDateTimeUTC")
    Date endDateTime;
    public int groupId;
    public String groupName;
    public String groupShortDescription;
    public boolean isDisplaySecondaryEvent;
    public boolean isPrivate;
    public MediaInfo.Media media;
    public String priceHigh;
    public String priceLow;
    public String priceRange;
    public String promotionDescription;
    public String promotionId;
    public String promotionName;
    public String promotionShortDescription;
    @SerializedName("startDateTimeUTC")
    Date startDateTime;
    public String ticketLink;
    public String url;
    @SerializedName("visibilityDateTimeUTC")
    Date visDateTime;

    /**
     * Starts false and no shown method changes it, so shouldSetReminder() reports false unless
     * Gson finds a matching key.
     */
    private boolean shouldSetReminder = false;

    private static boolean getShouldSetReminder(Context context, String category, int groupId) {
        return groupId == 18;
    }

    public String getCallToAction(Context context) {
        String str = callToAction;

        return str;
    }

    public String getPromotionName(Context context) {
        String str = promotionName;

        return str;
    }

    public Date getStartDateTime() {
        return startDateTime;
    }

    /**
     * True for groupId 0 or 13, the values of GENERAL and ACCESSIBLE; PARKING (17), for example,
     * gives false.
     */
    public boolean isTicket() {
        return groupId == 0 || groupId == 13;
    }

    public boolean shouldSetReminder() {
        return shouldSetReminder;
    }

}
