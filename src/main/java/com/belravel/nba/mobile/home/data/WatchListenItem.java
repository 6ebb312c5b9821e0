/*
 * Reads one popup row from its node. The type attribute picks header or stream. The text, image,
 * link and fence alert strings go through HeadlinePhotoData.valueOf. The raw InMarket attribute is
 * kept for the two market checks, and inMarketForStream is true only when the status is known and
 * parses as true.
 */
package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;

/**
 * One row of the watch and listen popup ("Item" element): a header text, or a stream with its
 * image or title and link. A fenced stream plays only in the team's market: the server, which
 * gets the device's location with the request, says whether the device is in it (InMarket).
 */
public class WatchListenItem {

    public enum Type {
        HEADER, ITEM;

        /**
         * Only "header", in any letter case, gives HEADER; null, empty or any other value gives
         * ITEM.
         */
        static Type fromString(String value) {
            return "header".equalsIgnoreCase(value) ? HEADER : ITEM;
        }
    }

    public final Type type;
    public final String text;
    public final String imageUrl;
    public final String url;
    public final boolean isStreamFenced;
    public final String fenceAlertTitle;
    public final String fenceAlertMessage;
    /**
     * Kept as a raw string so that a missing attribute (status unknown) can be told apart from
     * "false".
     */
    private final String inMarket;

    public WatchListenItem(Node node) {
        type = Type.fromString(node.getAttributeWithName("type"));
        text = HeadlinePhotoData.valueOf(node.getTextForChild("Text"));
        imageUrl = HeadlinePhotoData.valueOf(node.getTextForChild("ImageUrl"));
        url = HeadlinePhotoData.valueOf(node.getTextForChild("URL"));
        isStreamFenced = node.getBooleanAttributeWithName("Fenced");
        fenceAlertTitle = HeadlinePhotoData.valueOf(node.getTextForChild("FenceAlertTitle"));
        fenceAlertMessage = HeadlinePhotoData.valueOf(node.getTextForChild("FenceAlertMessage"));
        inMarket = node.getAttributeWithName("InMarket");
    }

    /** Whether the server could tell if the device is in the stream's market. */
    public boolean marketStatusKnownForStream() {
        return inMarket != null && !inMarket.trim().isEmpty();
    }

    public boolean inMarketForStream() {
        // Boolean.parseBoolean ignores case, so " TRUE " trims to true, while "yes" or "1" give
        // false.
        return marketStatusKnownForStream() && Boolean.parseBoolean(inMarket.trim());
    }

    /**
     * Builds a new YCUrl from url on every call.
     */
    public YCUrl getYcUrl() {
        return new YCUrl(url);
    }
}
