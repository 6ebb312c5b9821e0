/*
 * Builds one Pick for each Pick child of the node, in node order. A node without Pick children
 * gives an empty list.
 */
package com.belravel.nba.mobile.draft.results.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The club's draft picks, in draft order.
 */
public class HomeDraftData extends ArrayList<Pick> {

    private static final long serialVersionUID = 1L;

    public HomeDraftData(Node node) {
        for (Node pick : node.getChildrenWithName("Pick")) {
            add(new Pick(pick));
        }
    }
}
