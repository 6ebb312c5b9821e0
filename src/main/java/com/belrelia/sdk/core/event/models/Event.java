/*
 * Models one event as Gson reads it from the API, with each field bound to a JSON key by
 * @SerializedName. Most getters return the stored value as is, but three derive one. getCategory
 * maps the raw majorCategoryId1 number to an EventCategory, getImage picks one file name out of
 * the related media, and getOffers builds a fresh list of TicketOffer from the ticketing links and
 * promotions. getOffers reads localized titles through Settings.getInstance().getContext(), so
 * that context must be available when it runs.
 */
package com.belrelia.sdk.core.event.models;

import com.belrelia.sdk.core.R;
import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.event.models.offers.TicketOffer;
import com.belrelia.sdk.core.venues.models.Venue;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Event {
    @SerializedName("age")
    private String age;
    @SerializedName("announceDateTime")
    private Date announceDateTime;
    @SerializedName("associations")
    private AssociationsInfo associations;
    /**
     * Boxed so that a missing key stays null rather than 0; getCategory hands the raw value to
     * EventCategory.fromValue.
     */
    @SerializedName("majorCategoryId1")
    private Integer category;
    @SerializedName("description")
    private String description;
    @SerializedName("doorDateTime")
    private Date doorDateTime;
    @SerializedName("doorPrice")
    private String doorPrice;
    @SerializedName("eventDateTime")
    private Date eventDateTime;
    @SerializedName("eventDateTimeISO")
    private Date eventDateTimeIso;
    @SerializedName("eventDateTimeZone")
    private String eventDateTimeZone;
    @SerializedName("eventId")
    private long id;
    @SerializedName("links")
    private List<LinkInfo> links;
    @SerializedName("onsaleDateTime")
    private Date onsaleDateTime;
    @SerializedName("onsaleDateTimeUTC")
    private Date onsaleDateTimeUtc;
    @SerializedName("onsaleDateTimeTimeZone")
    private String onsaleDateTimeZone;
    @SerializedName("presaleDateTime")
    private Date presaleDateTime;
    @SerializedName("promoters")
    private List<Promoter> promoters;
    @SerializedName("promotions")
    private List<PromotionInfo> promotions;
    /**
     * When ArraysTypeAdapterFactory is registered with Gson, this may arrive as an array or as an
     * object keyed by category id, and either form is read into the same Media holder.
     */
    @SerializedName("relatedMedia")
    private MediaInfo.Media relatedMedia;
    @SerializedName("safetyIcons")
    private List<SafetyIcon> safetyIcons;
    @SerializedName("ticketBack")
    private TicketBack ticketBack;
    @SerializedName("ticketPrice")
    private String ticketPrice;
    @SerializedName("ticketing")
    private TicketingInfo ticketing;
    @SerializedName("title")
    private TitleInfo title;
    /**
     * Other dates of the same tour, each read as a full nested Event.
     */
    @SerializedName("tour")
    private List<Event> tour;
    @SerializedName("venue")
    private Venue venue;

    public String getAge() {
        return age;
    }

    public Date getAnnounceDateTime() {
        return announceDateTime;
    }

    public AssociationsInfo getAssociations() {
        return associations;
    }

    public EventCategory getCategory() {
        return EventCategory.fromValue(category);
    }

    public String getDescription() {
        return description;
    }

    public Date getDoorDateTime() {
        return doorDateTime;
    }

    public String getDoorPrice() {
        return doorPrice;
    }

    public Date getEventDateTime() {
        return eventDateTime;
    }

    public Date getEventDateTimeIso() {
        return eventDateTimeIso;
    }

    public String getEventDateTimeZone() {
        return eventDateTimeZone;
    }

    public long getId() {
        return id;
    }

    /**
     * Returns null when there is no media or when getImageForId(17) finds no entry; otherwise it
     * returns that entry's file name.
     */
    public String getImage() {
        if (relatedMedia == null) {
            return null;
        } else {
            MediaInfo info = relatedMedia.getImageForId(17);
            if (info != null) {
                return info.fileName;
            } else {
                return null;
            }
        }
    }

    public List<LinkInfo> getLinks() {
        return links;
    }

    public MediaInfo.Media getMedia() {
        return relatedMedia;
    }

    /**
     * Builds a new list on each call in a fixed order: the general ticket offer, then the
     * accessible offer, then one offer per promotion in list order. For example, a ticketURL, an
     * accessibleURL of "false" and two promotions give three offers.
     */
    public List<TicketOffer> getOffers() {
        List<TicketOffer> offers = new ArrayList<>();

        if (ticketing != null) {
            // Only a null ticketURL is skipped here; an empty string still yields an offer.
            if (ticketing.ticketURL != null) {
                // Both ticketing offers use the event's UTC on-sale time as their start date.
                offers.add(new TicketOffer(Settings.getInstance().getContext().getString(R.string.axs_ticket_offer_tickets_title),
                        Settings.getInstance().getContext().getString(R.string.axs_ticket_offer_tickets_description),
                        ticketing.ticketURL,
                        onsaleDateTimeUtc));
            }
            // An empty or "false" URL produces no offer, as with hasAccessibleTickets.
            if (ticketing.accessibleURL != null && !ticketing.accessibleURL.isEmpty()
                    && !"false".equals(ticketing.accessibleURL)) {
                offers.add(new TicketOffer(Settings.getInstance().getContext().getString(R.string.axs_ticket_offer_accessibility_title),
                        Settings.getInstance().getContext().getString(R.string.axs_ticket_offer_accessibility_description),
                        ticketing.accessibleURL,
                        onsaleDateTimeUtc));
            }
        }

        if (promotions != null) {
            // Every promotion becomes an offer whatever its groupId, and each uses its own start
            // date rather than the event's.
            for (PromotionInfo promotion : promotions) {
                offers.add(new TicketOffer(promotion.promotionName,
                        promotion.promotionShortDescription,
                        promotion.url,
                        promotion.getStartDateTime()));
            }
        }

        return offers;
    }

    public Date getOnsaleDateTime() {
        return onsaleDateTime;
    }

    public Date getOnsaleDateTimeUtc() {
        return onsaleDateTimeUtc;
    }

    public String getOnsaleDateTimeZone() {
        return onsaleDateTimeZone;
    }

    public Date getPresaleDateTime() {
        return presaleDateTime;
    }

    public List<Promoter> getPromoters() {
        return promoters;
    }

    public List<PromotionInfo> getPromotions() {
        return promotions;
    }

    public List<SafetyIcon> getSafetyIcons() {
        return safetyIcons;
    }

    public TicketBack getTicketBack() {
        return ticketBack;
    }

    public String getTicketPrice() {
        return ticketPrice;
    }

    public TicketingInfo getTicketing() {
        return ticketing;
    }

    public TitleInfo getTitle() {
        return title;
    }

    public List<Event> getTour() {
        return tour;
    }

    public Venue getVenue() {
        return venue;
    }

    /**
     * Holds the text for the back of a ticket, read from the ticketBack object.
     */
    public static class TicketBack {
        public String text;
    }

}
