/*
 * Parses each TwitterCollection child into its type, numeric id, search query and default flag,
 * keeping feed order. getDefaultCollection then picks the first flagged entry.
 */
package com.belravel.nba.mobile.social.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The social feed: the Twitter collections and searches the app shows, one marked as the default.
 */
public class SocialData {

    public ArrayList<TwitterCollection> twitterCollections = new ArrayList<>();

    public SocialData(Node node) {
        for (Node collection : node.getChildrenWithName("TwitterCollection")) {
            twitterCollections.add(new TwitterCollection(collection));
        }
    }

    /** The collection marked Default, else the first one; null when the feed has none. */
    public TwitterCollection getDefaultCollection() {
        for (TwitterCollection collection : twitterCollections) {
            if (collection.isDefault) {
                return collection;
            }
        }
        return twitterCollections.isEmpty() ? null : twitterCollections.get(0);
    }

    public static class TwitterCollection {

        public enum Type { COLLECTION, SEARCH }

        public Type type;
        public Long id;
        public String query;
        public boolean isDefault;

        TwitterCollection(Node node) {
            String value = node.getAttributeWithName("Type");
            // Only SEARCH, in any case, gives SEARCH; a missing or different Type gives
            // COLLECTION.
            type = value != null && value.toUpperCase(Locale.US).equals("SEARCH") ? Type.SEARCH : Type.COLLECTION;
            value = node.getAttributeWithName("Id");
            // An absent or empty Id gives null. A non-numeric one makes Long.valueOf throw
            // NumberFormatException, which this constructor does not catch.
            id = value == null || value.isEmpty() ? null : Long.valueOf(value);
            query = node.getAttributeWithName("Query");
            // parseBoolean is true only for "true" in any case; null or any other text gives
            // false.
            isDefault = Boolean.parseBoolean(node.getAttributeWithName("Default"));
        }
    }
}
