/*
 * Reads the home feed's list type from its type attribute.
 */
package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.xml.Node;

/**
 * The home screen's feed: what each of its lists shows.
 */
public class HomeData {

    /** What a home list (a tab of the waistband) shows. */
    public enum ListType {
        CARDS, WEBSITE, TWITTER, SCORES, UNKNOWN;

        public static ListType fromString(String type) {
            // A missing type means CARDS. Matching ignores case, so "website" gives WEBSITE;
            // anything else gives UNKNOWN.
            if (type == null) {
                return CARDS;
            }
            for (ListType listType : values()) {
                if (listType.name().equalsIgnoreCase(type)) {
                    return listType;
                }
            }
            return UNKNOWN;
        }
    }

    public final ListType listType;

    public HomeData(Node node) {
        listType = ListType.fromString(node.getAttributeWithName("type"));
    }
}
