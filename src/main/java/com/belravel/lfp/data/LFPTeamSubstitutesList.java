/*
 * Builds the bench list from each Player child of the Substitutes node in feed order; a blank node
 * gives an empty list.
 */
package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A team's bench, read from the Player children of its Substitutes node.
 */
public class LFPTeamSubstitutesList extends ArrayList<LFPPlayerData> {

    public LFPTeamSubstitutesList(final Node substitutes) {
        for (Node player : substitutes.getChildrenWithName("Player")) {
            add(new LFPPlayerData(player));
        }
    }
}
