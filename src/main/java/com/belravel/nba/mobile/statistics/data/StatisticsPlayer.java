/*
 * Carries a player's details and card from a Player node, while the StatsGroups constructor parses
 * his stats from the same node. Attributes and child texts are trimmed, and missing ones become
 * empty strings. A missing CardData child becomes an empty one, so cardData is never null. The
 * second constructor builds a header row with no stats and empty details. The selected flag is
 * screen state that callers set; it is not parsed.
 */
package com.belravel.nba.mobile.statistics.data;

import com.belravel.common.android.model.CardData;
import com.belravel.common.android.util.tablet.StatsGroups;
import com.belravel.common.android.xml.Node;

/**
 * One player of a roster or statistics section: his details, his card action and his rows of
 * statistics. A header row of a list is a player that only carries a heading.
 */
public class StatisticsPlayer extends StatsGroups implements CardData.CardDataProvider {

    private static final long serialVersionUID = 1L;

    public String id = "";
    public String name = "";
    public String number = "";
    public String position = "";
    public String positionLong = "";
    public String height = "";
    public String weight = "";
    public String imageUrl = "";
    public String heroImageUrl = "";
    /**
     * Null for parsed players; set only on header rows.
     */
    public String heading;
    public boolean isHeader;
    public CardData cardData;
    private boolean selected;

    public StatisticsPlayer(Node node) {
        // The stats groups are parsed before the details, because super must come first.
        super(node);
        id = valueOf(node.getAttributeWithName("Id"));
        name = valueOf(node.getAttributeWithName("Name"));
        number = valueOf(node.getAttributeWithName("Number"));
        position = valueOf(node.getAttributeWithName("Position"));
        positionLong = valueOf(node.getAttributeWithName("PositionLong"));
        height = valueOf(node.getAttributeWithName("Height"));
        weight = valueOf(node.getAttributeWithName("Weight"));
        imageUrl = valueOf(node.getTextForChild("ImageUrl"));
        heroImageUrl = valueOf(node.getTextForChild("HeroImageUrl"));
        Node card = node.getChildWithName("CardData");
        cardData = new CardData(card != null ? card : new Node("CardData"));
    }

    /** A header row with this heading; the number is the count of stats groups it stands for. */
    public StatisticsPlayer(String heading, int groups) {
        this.heading = heading;
        this.isHeader = true;
        this.cardData = new CardData(new Node("CardData"));
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public CardData getCardData() {
        return cardData;
    }

    private static String valueOf(String value) {
        return value != null ? value.trim() : "";
    }
}
