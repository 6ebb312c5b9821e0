/*
 * A list of highlights that also carries a heading, both parsed from one section element.
 */
package com.belravel.nba.mobile.live.highlights.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A headed section of live highlights.
 */
public class HighlightSection extends ArrayList<Highlight> {

    private static final long serialVersionUID = 1L;

    public String heading;

    public HighlightSection(Node node) {
        heading = node.getAttributeWithName("Heading");
        // Highlights keep the order of their Highlight children; a section without any is an empty
        // list.
        for (Node highlight : node.getChildrenWithName("Highlight")) {
            add(new Highlight(highlight));
        }
    }
}
