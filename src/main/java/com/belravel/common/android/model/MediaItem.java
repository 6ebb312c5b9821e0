/*
 * Parses an Item node into public, mutable fields in one constructor. Most values are read either
 * as an attribute or as a child element, and every string defaults to empty, so only
 * thumbnailType, nextItem and prevItem can be null. The nested Video, Thumbnail, Social, Alert and
 * CardData children fill their own parts. Dates are parsed and formatted again for mParticle, and
 * durations become milliseconds and m:ss. A second constructor makes an AD item from an inline ad.
 * The queue, header, autoplay and prev/next fields are never read from the feed and are left for
 * callers to set.
 */
package com.belravel.common.android.model;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.DateFormatter;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One item of a media feed (an Item node): a news story, blog post, photo gallery, video or audio,
 * with where it plays from, its images, dates and analytics resources. An inline ad can stand in
 * a media list as an item too.
 */
public class MediaItem implements Serializable {

    public enum Type {
        /**
         * Each media type owns one bit, so a set of types fits in one int: NEWS together with
         * VIDEO is 1 | 8 = 9.
         */
        NEWS(1), BLOG(1 << 1), PHOTOS(1 << 2), VIDEO(1 << 3), AUDIO(1 << 4),
        /** An item offered in several forms (its url opens the choice): it counts for every media type. */
        MULTIPLE((1 << 5) - 1),
        /**
         * A zero mask means AD and UNKNOWN match no type mask.
         */
        AD(0), UNKNOWN(0);

        private final int bitmask;

        Type(int bitmask) {
            this.bitmask = bitmask;
        }

        /** The type's bit (a MULTIPLE item has the bits of all the media types). */
        public int getBitmask() {
            return bitmask;
        }

        public static Type fromString(String value) {
            if (value == null) return UNKNOWN;
            try {
                // Trimmed and uppercased with Locale.US: " photos" gives PHOTOS, while any other
                // word, "gallery" included, gives UNKNOWN.
                return valueOf(value.trim().toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                return UNKNOWN;
            }
        }

        /** The label a card shows for the type, e.g. "Video". */
        public static String toCardLabel(Type type) {
            if (type == null) return "";
            switch (type) {
                case NEWS: return "News";
                case BLOG: return "Blog";
                case PHOTOS: return "Gallery";
                case VIDEO: return "Video";
                case AUDIO: return "Audio";
                // MULTIPLE, AD and UNKNOWN get no label.
                default: return "";
            }
        }
    }

    /** Which player a video plays in. */
    public enum VideoType {
        NATIVE, KALTURA, ENDEAVOR, OOYALA, TURNER, YOUTUBE, FACEBOOK, UNKNOWN;

        public static VideoType fromString(String value) {
            // A missing type means NATIVE while an unrecognised one means UNKNOWN, so the two
            // cases stay apart.
            if (value == null) return NATIVE;
            try {
                return valueOf(value.trim().toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                return UNKNOWN;
            }
        }
    }

    /** How a news item opens: its own screen, a website, or an in-app link. */
    public enum Subtype {
        NONE, WEBSITE, YCURL;

        public static Subtype fromString(String value) {
            if (value == null) return NONE;
            try {
                return valueOf(value.trim().toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                return NONE;
            }
        }
    }

    public enum ThumbnailType {
        SMALL, LARGE;

        public static ThumbnailType fromString(String value) {
            if (value == null) return null;
            // Only "large", in any case, gives LARGE. Any other non-null size, even an empty one,
            // gives SMALL, and a missing size gives null.
            return "LARGE".equalsIgnoreCase(value.trim()) ? LARGE : SMALL;
        }
    }

    /** Whether and how the item may be shared. */
    public static class Social implements Serializable {
        public boolean isShareable;
        public String shareUrl = "";

        Social(Node node) {
            if (node == null) return;
            // shareable is an attribute of the Social node, while the url is a child element.
            isShareable = node.getBooleanAttributeWithName("shareable");
            shareUrl = text(node, "ShareUrl");
        }
    }

    /** A coloured label (e.g. "BREAKING") a media card shows over the item when present. */
    public static class AlertData implements Serializable {
        public boolean isPresent;
        public String label = "";
        public String bgColor = "";

        AlertData(Node node) {
            if (node == null) return;
            label = text(node, "Label");
            bgColor = text(node, "BgColor");
            // An Alert with a colour but no label is not shown, because presence depends only on a
            // non-empty label.
            isPresent = !label.isEmpty();
        }
    }

    /**
     * SimpleDateFormat is not thread-safe and this one instance is shared by every item, hence the
     * synchronized block around its use.
     */
    private static final SimpleDateFormat MPARTICLE_DATE = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);

    public String id = "";
    public String groupId = "";
    public String CMSId = "";
    public String title = "";
    public String description = "";
    public String author = "";
    public String publisher = "";
    public String url = "";
    public Type type = Type.UNKNOWN;
    public Subtype subtype = Subtype.NONE;
    public VideoType video_type = VideoType.NATIVE;
    public String video_id = "";
    public String video_confId = "";
    public boolean live_now;
    public boolean live_event;
    public boolean exclusive;
    public String date = "";
    public String date_string = "";
    /**
     * The epoch until a Date child parses, and it stays the epoch after a failed parse.
     */
    public Date dateObject = new Date(0);
    public String mParticleDateString = "";
    public String thumbUrl = "";
    public String thumbnail_url = "";
    /**
     * Null when there is no Thumbnail child or it has no size attribute.
     */
    public ThumbnailType thumbnailType;
    public String fullImageUrl = "";
    public String featureImageUrl = "";
    public long durationMillis;
    public String formattedMediaDuration = "";
    public String ad_channel = "";
    public String ad_tag_url = "";
    public String adobeAnalyticsId = "";
    public String sourceListPath = "";
    public String prevMediaItemId = "";
    public String nextMediaItemId = "";
    public Social social = new Social(null);
    public AlertData alertData = new AlertData(null);
    public CardData cardData = new CardData(null);
    public boolean isAd;
    public boolean isMediaQueued;
    public boolean isPlayingNext;
    public boolean isMediaListHeader;
    public boolean isMediaAutoplayItem;
    public boolean hasHeaderAction;
    public MediaItem nextItem;
    public MediaItem prevItem;
    private String resourceMajor = "";
    private String resourceMinor = "";

    public MediaItem(Node node) {
        // A null node leaves every default in place.
        if (node == null) return;
        // The attribute comes first and the child second, so <Item id="5"> and
        // <Item><Id>5</Id></Item> both give "5". When the attribute is present, the child is never
        // read.
        id = attrOrText(node, "id", "Id");
        groupId = attrOrText(node, "group_id", "GroupId");
        CMSId = text(node, "CMSId");
        type = Type.fromString(attrOrText(node, "type", "Type"));
        subtype = Subtype.fromString(attrOrText(node, "subtype", "Subtype"));
        title = text(node, "Title");
        description = text(node, "Description");
        author = text(node, "Author");
        publisher = text(node, "Publisher");
        url = text(node, "Url");
        // Both Url and URL are accepted; URL is read only when Url is missing or empty.
        if (url.isEmpty()) url = text(node, "URL");
        Node video = node.getChildWithName("Video");
        // Without a Video child, the video fields keep NATIVE and empty ids; a Video child without
        // a type attribute also gives NATIVE.
        if (video != null) {
            video_type = VideoType.fromString(video.getAttributeWithName("type"));
            video_id = text(video, "Id");
            video_confId = text(video, "ConfId");
        }
        // Either the attribute or the child being true is enough, so live_now="false" together
        // with <LiveNow>true</LiveNow> gives true.
        live_now = node.getBooleanAttributeWithName("live_now") || node.getBooleanChildWithName("LiveNow");
        live_event = node.getBooleanAttributeWithName("live_event") || node.getBooleanChildWithName("LiveEvent");
        exclusive = node.getBooleanAttributeWithName("exclusive") || node.getBooleanChildWithName("Exclusive");
        date = text(node, "Date");
        if (!date.isEmpty()) {
            try {
                // A failed parse leaves dateObject at the epoch and mParticleDateString empty; the
                // raw date text is kept either way.
                dateObject = DateFormatter.parseIso8601(date);
                synchronized (MPARTICLE_DATE) {
                    // Formatted in the JVM's default time zone, with a numeric offset such as
                    // +0000.
                    mParticleDateString = MPARTICLE_DATE.format(dateObject);
                }
            } catch (Exception e) {
                DLog.v("Unreadable media date " + date);
            }
        }
        date_string = text(node, "DateString");
        Node thumb = node.getChildWithName("Thumbnail");
        // thumbUrl and thumbnail_url always hold the same text here, while the size comes from the
        // Thumbnail child's attribute.
        thumbUrl = text(node, "Thumbnail");
        thumbnail_url = thumbUrl;
        thumbnailType = thumb == null ? null : ThumbnailType.fromString(thumb.getAttributeWithName("size"));
        fullImageUrl = text(node, "FullImage");
        featureImageUrl = text(node, "FeatureImage");
        String duration = text(node, "Duration");
        if (!duration.isEmpty()) {
            try {
                // The duration is whole seconds: "95" gives 95000 ms and "1:35". Minutes are not
                // capped, so "3725" gives "62:05".
                durationMillis = Long.parseLong(duration.trim()) * 1000;
                long seconds = durationMillis / 1000;
                formattedMediaDuration = String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
            } catch (NumberFormatException e) {
                // Text that is not a whole number, such as "1:35" or "95.5", is shown as given,
                // and durationMillis stays 0.
                formattedMediaDuration = duration;
            }
        }
        ad_channel = text(node, "AdChannel");
        ad_tag_url = text(node, "AdTagUrl");
        adobeAnalyticsId = text(node, "AdobeAnalyticsId");
        prevMediaItemId = text(node, "PrevItemId");
        nextMediaItemId = text(node, "NextItemId");
        // Missing children give the same empty objects as the field defaults, since each nested
        // constructor returns early on null.
        social = new Social(node.getChildWithName("Social"));
        alertData = new AlertData(node.getChildWithName("Alert"));
        cardData = new CardData(node.getChildWithName("CardData"));
        resourceMajor = text(node, "ResourceMajor");
        resourceMinor = text(node, "ResourceMinor");
    }

    /** An inline ad shown as an item of a media list. */
    public MediaItem(AdsData.Ad ad, boolean isAd) {
        // The ad's values are copied as they are, without the empty-string defaulting the Node
        // constructor applies; type is AD whatever isAd says.
        this.isAd = isAd;
        id = ad.id;
        title = ad.title;
        url = ad.clickthrough_url;
        thumbUrl = ad.image_url;
        thumbnail_url = ad.image_url;
        type = Type.AD;
    }

    /**
     * Package-private so that Social and AlertData can use it; it does not accept a null node, so
     * callers check for null first.
     */
    static String text(Node node, String child) {
        String v = node.getTextForChild(child);
        return v == null ? "" : v;
    }

    private static String attrOrText(Node node, String attribute, String child) {
        String v = node.getAttributeWithName(attribute);
        // The attribute wins whenever it is present.
        return v != null ? v : text(node, child);
    }

    public String getId() {
        return id;
    }

    public String getResourceMajor() {
        return resourceMajor;
    }

    public void setResourceMajor(String resourceMajor) {
        this.resourceMajor = resourceMajor;
    }

    public String getResourceMinor() {
        return resourceMinor;
    }

    public void setResourceMinor(String resourceMinor) {
        this.resourceMinor = resourceMinor;
    }
}
