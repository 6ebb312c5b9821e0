/*
 * Builds a team's top three leaders in a stat category from an XML node. Each Leader child's
 * attribute and child texts are read into strings. Every field ends up non-null, because absent
 * nodes, attributes or texts become empty strings.
 */
package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/** A team's leader in one stat category. */
public class LeaderCategory implements Serializable {
    public String title = "";
    public String teamId = "";
    public Leader leader1;
    public Leader leader2;
    public Leader leader3;

    public static class Leader implements Serializable {
        public String id = "";
        public String name = "";
        public String number = "";
        public String positionLong = "";
        public String heroImageUrl = "";
        public String statVal = "";
        public String statName = "";
        public String statShortName = "";

        public Leader(Node node) {
            if (node == null) return;
            id = str(node.getAttributeWithName("id"));
            name = str(node.getTextForChild("Name"));
            number = str(node.getTextForChild("Number"));
            positionLong = str(node.getTextForChild("PositionLong"));
            heroImageUrl = str(node.getTextForChild("HeroImageUrl"));
            statVal = str(node.getTextForChild("StatValue"));
            statName = str(node.getTextForChild("StatName"));
            statShortName = str(node.getTextForChild("StatShortName"));
        }
    }

    public LeaderCategory(Node node) {
        java.util.ArrayList<Node> leaders = node == null ? new java.util.ArrayList<Node>() : node.getChildrenWithName("Leader");
        // Three leaders are always created, even when there are fewer than three Leader children,
        // and any children after the third are ignored.
        leader1 = new Leader(leaders.size() > 0 ? leaders.get(0) : null);
        leader2 = new Leader(leaders.size() > 1 ? leaders.get(1) : null);
        leader3 = new Leader(leaders.size() > 2 ? leaders.get(2) : null);
        // The leaders are built before this return, so a null node still leaves three non-null,
        // blank leaders.
        if (node == null) return;
        title = str(node.getTextForChild("Title"));
        teamId = str(node.getAttributeWithName("team_id"));
    }

    /**
     * Turns null into an empty string; it is package-visible because LeaderGraphStatValue uses it
     * too.
     */
    static String str(String s) {
        return s == null ? "" : s;
    }
}
