/*
 * A list of SortStat columns, one per Stat child of a node, with primary read from the node's
 * primary attribute.
 */
package com.belravel.common.android.util.tablet;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** A row of stats; primary is the index of the last column of the frozen part. */
public class StatsGroup extends ArrayList<SortStat> {
    public int primary;

    public StatsGroup() {
    }

    public StatsGroup(Node node) {
        // A null node leaves an empty group with primary 0.
        if (node == null) return;
        primary = node.getIntAttributeWithName("primary", 0);
        for (Node stat : node.getChildrenWithName("Stat")) add(new SortStat(stat));
    }
}
