/*
 * Parses a category node into its Title attribute and one LFPLeaderRow per Row child.
 */
package com.belravel.lfp.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A titled category of the pre-match player leaders (for example goals), its rows in feed order.
 */
public class LFPLeaderCategory extends ArrayList<LFPLeaderRow> {

    public String title;

    public LFPLeaderCategory(final Node category) {
        // An absent Title attribute gives the empty string, not null.
        this.title = LFPPlayerData.text(category, "Title");
        for (Node row : category.getChildrenWithName("Row")) {
            add(new LFPLeaderRow(row));
        }
    }
}
