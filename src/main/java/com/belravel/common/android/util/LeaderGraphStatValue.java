/*
 * Parses a head-to-head stat graph entry from XML into a title plus an away leader and a home
 * leader. Each leader has identity fields, five numbered label/text stat pairs and a CardData
 * built from its CardData child. Parsing never leaves a null: missing texts become empty strings,
 * and a missing or null node still yields leaders with an empty CardData.
 */
package com.belravel.common.android.util;

import com.belravel.common.android.model.CardData;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/** The top performer of each team in one stat, for a head-to-head graph. */
public class LeaderGraphStatValue implements Serializable {
    public String title = "";
    public Leader awayLeader;
    public Leader homeLeader;

    /**
     * The fields stat0 to stat4 are read from the Stat0Label to Stat4Text child elements, so a
     * sixth stat in the XML is not read.
     */
    public static class Leader implements Serializable {
        public String id = "";
        public String name = "";
        public String number = "";
        public String position = "";
        public String imageUrl = "";
        public String stat0Label = "";
        public String stat0Text = "";
        public String stat1Label = "";
        public String stat1Text = "";
        public String stat2Label = "";
        public String stat2Text = "";
        public String stat3Label = "";
        public String stat3Text = "";
        public String stat4Label = "";
        public String stat4Text = "";
        public CardData cardData;

        public Leader(Node node) {
            // Even without a node, cardData is built from an empty CardData node, so callers need
            // not check it for null.
            if (node == null) {
                cardData = new CardData(new Node("CardData"));
                return;
            }
            id = LeaderCategory.str(node.getAttributeWithName("id"));
            name = LeaderCategory.str(node.getTextForChild("Name"));
            number = LeaderCategory.str(node.getTextForChild("Number"));
            position = LeaderCategory.str(node.getTextForChild("Position"));
            imageUrl = LeaderCategory.str(node.getTextForChild("ImageUrl"));
            stat0Label = LeaderCategory.str(node.getTextForChild("Stat0Label"));
            stat0Text = LeaderCategory.str(node.getTextForChild("Stat0Text"));
            stat1Label = LeaderCategory.str(node.getTextForChild("Stat1Label"));
            stat1Text = LeaderCategory.str(node.getTextForChild("Stat1Text"));
            stat2Label = LeaderCategory.str(node.getTextForChild("Stat2Label"));
            stat2Text = LeaderCategory.str(node.getTextForChild("Stat2Text"));
            stat3Label = LeaderCategory.str(node.getTextForChild("Stat3Label"));
            stat3Text = LeaderCategory.str(node.getTextForChild("Stat3Text"));
            stat4Label = LeaderCategory.str(node.getTextForChild("Stat4Label"));
            stat4Text = LeaderCategory.str(node.getTextForChild("Stat4Text"));
            Node card = node.getChildWithName("CardData");
            // This is the same fallback as above, used when the leader has no CardData child.
            cardData = new CardData(card != null ? card : new Node("CardData"));
        }
    }

    /**
     * A null node gives an empty title and two blank leaders; otherwise the AwayLeader and
     * HomeLeader children feed the matching fields.
     */
    public LeaderGraphStatValue(Node node) {
        title = node == null ? "" : LeaderCategory.str(node.getTextForChild("Title"));
        awayLeader = new Leader(node == null ? null : node.getChildWithName("AwayLeader"));
        homeLeader = new Leader(node == null ? null : node.getChildWithName("HomeLeader"));
    }
}
