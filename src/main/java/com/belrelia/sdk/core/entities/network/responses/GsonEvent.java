/*
 * Holds one event as deserialized by Gson from a network response, with serialized names mapping
 * JSON keys such as isEventStub, dateOnly, relatedMedia and ticketing onto fields. Dates arrive as
 * strings and are parsed on each getter call, local ones in the device time zone and UTC ones in
 * UTC, giving null when absent or unparsable. Title text, image data and ticketing status live in
 * nested objects that setters create on demand and getters read through.
 * getTimeZoneAbbreviationForDate combines the venue's zone name with an event date to build a
 * short zone label.
 */
package com.belrelia.sdk.core.entities.network.responses;

import com.belrelia.sdk.core.event.models.TicketingInfo;
import com.belrelia.sdk.core.models.AXSEventTicketingStatus;
import com.belrelia.sdk.core.models.BaseModel;
import com.belrelia.sdk.core.utils.DateUtils;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GsonEvent extends BaseModel {

    private String description;
    private String doorDateTime;
    private String doorDateTimeUTC;
    private String eventDateTime;
    private String eventDateTimeUTC;
    private String eventEndDateTimeUTC;
    private String eventId;
    @SerializedName("isEventStub")
    private boolean isStub;
    private Listing offerListing;
    @SerializedName("dateOnly")
    private boolean isDateOnly;
    private Title title;
    @SerializedName("relatedMedia")
    private RelatedMedia image;
    @SerializedName("ticketing")
    private TicketingInfo ticketing;
    private GsonVenue venue;

    /**
     * Compares only against the current clock, so an event at exactly the current millisecond is
     * not yet ended; eventDate must not be null.
     */
    public static boolean isEventEnded(Date eventDate) {
        return System.currentTimeMillis() > eventDate.getTime();
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns null when the field is null or fails to parse; the parse error is printed, not
     * rethrown.
     */
    public Date getDoorDateTime() {
        if (doorDateTime != null) {
            // The pattern has no zone, so the string is read in the device's default time zone.
            // The same applies to the event date below.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                return format.parse(doorDateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public String getDoorDateTimeUTC() {
        return doorDateTimeUTC;
    }

    /**
     * Parsed like getDoorDateTime: device time zone, null when absent or unparsable.
     */
    public Date getEventDate() {
        if (eventDateTime != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                return format.parse(eventDateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Setting UTC on the formatter makes the result the instant the string names in UTC, whatever
     * zone the device runs in.
     */
    public Date getEventDateUTC() {
        if (eventDateTimeUTC != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(eventDateTimeUTC);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The field is named UTC, and the parse here uses UTC, like getEventDateUTC.
     */
    public Date getEventEndDate() {
        if (eventEndDateTimeUTC != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                return format.parse(eventEndDateTimeUTC);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * When no id was supplied, builds one from the title and the UTC date string and stores it, so
     * later calls return that same value even if the title changes. Example: title "Show" and UTC
     * string "X" give "ShowX"; a null title contributes the text "null".
     */
    public String getEventId() {

        if (eventId == null || eventId.length() == 0) {
            eventId = getTitle() + eventDateTimeUTC;
        }

        return eventId;
    }

    /**
     * Only the media entry under JSON key "17" is used; null is returned when either the media
     * block or that entry is missing.
     */
    public String getImageUrl() {
        if (image == null || image.image17 == null) {
            return null;
        } else {
            return image.image17.imageUrl;
        }
    }

    public String getPresentedBy() {
        return title.presentedByText != null ? title.presentedByText : null;
    }

    public String getSupporting() {
        return title.supportingText != null ? title.supportingText : null;
    }

    /**
     * An event without a ticketing block reports Unknown rather than null.
     */
    public AXSEventTicketingStatus getTicketingStatus() {
        return ticketing == null ?
                AXSEventTicketingStatus.Unknown :
                ticketing.getEventStatus();
    }

    /**
     * Yields the label in steps: empty when the venue has no zone name or it is blank after
     * trimming, the name itself when DateUtils accepts it as an abbreviation, and otherwise the
     * short US-English name of that Java zone, in its daylight form when eventDate falls in
     * daylight time.
     */
    public String getTimeZoneAbbreviationForDate(Date eventDate) {
        String timeZoneName = getVenue().getTimezone();
        String timeZoneAbbr = null;

        if (timeZoneName != null && !timeZoneName.isEmpty()) {
            timeZoneName = timeZoneName.trim();
            if (timeZoneName.isEmpty()) {
                timeZoneAbbr = "";
                return timeZoneAbbr;
            } else if (DateUtils.isTimezoneAbbreviation(timeZoneName)) {
                timeZoneAbbr = timeZoneName;
                return timeZoneAbbr;
            } else {
                TimeZone tz = TimeZone.getTimeZone(timeZoneName);
                // A zero raw offset gives an empty label, which also covers any unrecognised ID
                // because TimeZone.getTimeZone falls back to GMT for those. Example:
                // "America/New_York" has a nonzero offset and yields EST or EDT by date, while
                // "Europe/London" has raw offset 0 and yields "" even in summer.
                if (tz.getRawOffset() == 0) {
                    timeZoneAbbr = "";
                    return timeZoneAbbr;
                } else {
                    Calendar eventDateCalendar = Calendar.getInstance();
                    eventDateCalendar.setTime(eventDate);
                    boolean inDaylightTime = tz.inDaylightTime(eventDateCalendar.getTime());
                    timeZoneAbbr = tz.getDisplayName(inDaylightTime, TimeZone.SHORT, Locale.US);
                    return timeZoneAbbr;
                }
            }
        } else {
            timeZoneAbbr = "";
            return timeZoneAbbr;
        }
    }

    public String getTitle() {
        return title.eventTitleText != null ? title.eventTitleText : null;
    }

    /**
     * Never returns null: a missing venue yields a fresh empty GsonVenue that is not stored, so
     * changes made to it are lost.
     */
    public GsonVenue getVenue() {
        return venue == null ? new GsonVenue() : venue;
    }

    public boolean isDateOnly() {
        return isDateOnly;
    }

    public boolean isStub() {
        return isStub;
    }

    public void setDateOnly(boolean isDateOnly) {
        this.isDateOnly = isDateOnly;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDoorDateTime(String doorDateTime) {
        this.doorDateTime = doorDateTime;
    }

    public void setDoorDateTimeUTC(String doorDateTimeUTC) {
        this.doorDateTimeUTC = doorDateTimeUTC;
    }

    public void setEventDateTime(String eventDateTime) {
        this.eventDateTime = eventDateTime;
    }

    public void setEventDateTimeUTC(String eventDateTimeUTC) {
        this.eventDateTimeUTC = eventDateTimeUTC;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Replaces any existing media object, so only the "17" entry's URL is kept and other media
     * data is dropped.
     */
    public void setImage(String image) {
        this.image = new RelatedMedia();
        this.image.setImageUrl(image);
    }

    public void setOfferListing(Listing offerListing) {
        this.offerListing = offerListing;
    }

    /**
     * Creates the Title on demand; setTitle later replaces the whole Title and drops text set
     * here, so call setTitle first.
     */
    public void setPresentedBy(String presentedBy) {
        if (title == null) {
            title = new Title();
        }

        title.presentedByText = presentedBy;
    }

    public void setStub(boolean isStub) {
        this.isStub = isStub;
    }

    public void setSupporting(String supporting) {
        if (title == null) {
            title = new Title();
        }

        title.supportingText = supporting;
    }

    /**
     * Creates TicketingInfo on demand, so getTicketingStatus afterwards returns this status
     * instead of Unknown.
     */
    public void setTicketingStatus(AXSEventTicketingStatus ticketingStatus) {
        if (ticketing == null) {
            ticketing = new TicketingInfo();
        }

        ticketing.setEventStatus(ticketingStatus);
    }

    /**
     * Always builds a new Title, discarding presented-by and supporting text set earlier.
     */
    public void setTitle(String title) {
        this.title = new Title();
        this.title.eventTitleText = title;

    }

    public void setVenue(GsonVenue venue) {
        this.venue = venue;
    }

    public class Listing {
        private long listingId;
    }

    public class RelatedMedia {

        /**
         * Gson fills this from the relatedMedia entry keyed "17"; other entries are not mapped.
         */
        @SerializedName("17")
        private MediaData image17;

        private void setImageUrl(String url) {
            if (image17 == null) {
                image17 = new MediaData();
            }
            image17.imageUrl = url;
        }

        public class MediaData {
            private int height;
            /**
             * The JSON file_name value, which getImageUrl returns and setImageUrl writes.
             */
            @SerializedName("file_name")
            private String imageUrl;
            @SerializedName("media_id")
            private String mediaId;
            private int width;
        }
    }

    public class Title {
        private String eventTitleText;
        private String presentedByText;
        private String supportingText;
    }
}
