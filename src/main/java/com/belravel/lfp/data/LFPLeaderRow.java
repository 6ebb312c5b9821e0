/*
 * Builds a leaders row from the first HomePlayer and the first AwayPlayer child of a Row node.
 */
package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

/**
 * One row of a pre-match leaders category: the home and the away leader, either of which may be
 * missing (null).
 */
public class LFPLeaderRow {

    public LFPPlayerData homePlayer;
    public LFPPlayerData awayPlayer;

    public LFPLeaderRow(final Node row) {
        // Each side is parsed only when its child exists, and its field is left null otherwise.
        if (row.hasChildWithName("HomePlayer")) {
            this.homePlayer = new LFPPlayerData(row.getChildWithName("HomePlayer"));
        }
        if (row.hasChildWithName("AwayPlayer")) {
            this.awayPlayer = new LFPPlayerData(row.getChildWithName("AwayPlayer"));
        }
    }
}
