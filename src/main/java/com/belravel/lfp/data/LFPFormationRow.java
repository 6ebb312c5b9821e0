/*
 * Builds one formation row by parsing each Player child of the row node, in order, into
 * LFPPlayerData.
 */
package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * One line of a formation (goalkeeper, defence, midfield, attack), its players in feed order.
 */
public class LFPFormationRow extends ArrayList<LFPPlayerData> {

    public LFPFormationRow(final Node row) {
        // Children not named Player are ignored.
        for (Node player : row.getChildrenWithName("Player")) {
            add(new LFPPlayerData(player));
        }
    }
}
