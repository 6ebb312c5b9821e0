/*
 * Parses a Formation node's Name attribute and one LFPFormationRow per Row child, in feed order.
 */
package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A team's starting formation: its name (for example "4-4-2") and its rows, goalkeeper first.
 * A team without a Formation node gets an empty formation, which the screens show as unavailable.
 */
public class LFPTeamFormation extends ArrayList<LFPFormationRow> {

    public String formationName;

    public LFPTeamFormation(final Node formation) {
        // A blank node gives an empty name and no rows, so size() is 0.
        this.formationName = LFPPlayerData.text(formation, "Name");
        for (Node row : formation.getChildrenWithName("Row")) {
            add(new LFPFormationRow(row));
        }
    }
}
