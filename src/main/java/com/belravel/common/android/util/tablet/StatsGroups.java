/*
 * Builds one StatsGroup for each StatsGroup child of a node; a null node gives an empty list.
 */
package com.belravel.common.android.util.tablet;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/** One table row's stats groups. */
public class StatsGroups extends ArrayList<StatsGroup> {

    public StatsGroups() {
    }

    public StatsGroups(Node node) {
        if (node == null) return;
        for (Node group : node.getChildrenWithName("StatsGroup")) add(new StatsGroup(group));
    }
}
