/*
 * Builds the roster list from a roster node, turning each Cheerleader child into one entry in node
 * order. Each entry reads its id attribute and its Name, ImageUrl and Url child texts. A second
 * constructor copies an existing list, so a roster that was sent as a list of entries can be
 * rebuilt.
 */
package com.belravel.nba.mobile.cheerleaders.roster;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cheerleader roster: one entry per Cheerleader of the roster feed, in feed order.
 */
public class CheerleaderRosterData extends ArrayList<CheerleaderRosterData.Cheerleader> {

    public static class Cheerleader implements Serializable {
        public String id;
        public String name;
        public String imageUrl;
        public String url;

        public Cheerleader(Node node) {
            id = node.getAttributeWithName("id");
            name = node.getTextForChild("Name");
            imageUrl = node.getTextForChild("ImageUrl");
            url = node.getTextForChild("Url");
        }
    }

    public CheerleaderRosterData(Node node) {
        // A null node gives an empty roster rather than a NullPointerException.
        if (node == null) {
            return;
        }
        for (Node cheerleader : node.getChildrenWithName("Cheerleader")) {
            add(new Cheerleader(cheerleader));
        }
    }

    /** A roster handed over in an intent. */
    public CheerleaderRosterData(List<Cheerleader> cheerleaders) {
        super(cheerleaders);
    }
}
