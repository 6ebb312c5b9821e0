/*
 * Builds the ad model from a parsed XML Node. Each constructor reads named child elements and
 * keeps the field's default when a child is absent, and InlineAds builds one Ad per "Ad" child.
 * The package-level text and parseInt helpers are shared with PrerollConfig, so both read the feed
 * the same way.
 */
package com.belravel.common.android.ads;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/** The ads feed: inline ads placed in lists. */
public class AdsData {

    /** One ad: an image with a click-through link, or a DoubleClick unit. */
    public static class Ad implements Serializable {
        /**
         * Empty-string defaults stay when the node is null or the child is missing, so callers can
         * read these without null checks.
         */
        public String id = "";
        public String type = "";
        public String title = "";
        public String image_url = "";
        public String clickthrough_url = "";
        /**
         * No default here, so it stays null unless a DoubleclickId child is present.
         */
        public String doubleclick_id;

        public Ad(Node node) {
            if (node == null) return;
            id = text(node, "Id", id);
            type = text(node, "Type", type);
            title = text(node, "Title", title);
            image_url = text(node, "ImageUrl", image_url);
            clickthrough_url = text(node, "ClickthroughUrl", clickthrough_url);
            doubleclick_id = node.getTextForChild("DoubleclickId");
        }
    }

    /** The inline ads of one screen: the first goes after starting_index items, then one every frequency items. */
    public static class InlineAds implements Serializable {
        public int starting_index;
        public int frequency;
        public Ad[] ads = new Ad[0];

        public InlineAds(Node node) {
            if (node == null) return;
            starting_index = parseInt(node.getTextForChild("StartingIndex"), 0);
            frequency = parseInt(node.getTextForChild("Frequency"), 0);
            ArrayList<Ad> list = new ArrayList<>();
            // Ads keep the order of the Ad children in the feed.
            for (Node n : node.getChildrenWithName("Ad")) list.add(new Ad(n));
            ads = list.toArray(new Ad[0]);
        }

        public boolean isEmpty() {
            return ads.length == 0;
        }
    }

    /**
     * Returns the child's text, or fallback when getTextForChild gives null, so a missing element
     * leaves the field unchanged.
     */
    static String text(Node node, String child, String fallback) {
        String v = node.getTextForChild(child);
        return v == null ? fallback : v;
    }

    /**
     * Whitespace around the value is trimmed before parsing, so " 3 " gives 3. Null, "abc" or a
     * number beyond int range gives fallback instead of throwing.
     */
    static int parseInt(String value, int fallback) {
        if (value == null) return fallback;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
