/*
 * Parses one view element into public fields, reading each text child through Card.text and
 * falling back to defaults for the type, the shadow and the layout.
 */
package com.belravel.nba.mobile.home.cards;

import com.belravel.common.android.xml.Node;

/**
 * One view of a "Views" card (a "View" element): a page of a pager card or an item of a carousel,
 * of a type (a game's box, shot tracker, flow or drives, standings, a player, an image...), with
 * its image, texts, link and layout.
 */
public class View {

    public enum ViewType {
        Image, Thumbnail, Player, Uber, Standings, Weather, GameMatchup, ShotTracker, GameFlow, Drive;

        /**
         * Ignores case, so "shottracker" gives ShotTracker. A null or unmatched value gives Image.
         */
        public static ViewType fromString(String value) {
            for (ViewType type : values()) {
                if (type.name().equalsIgnoreCase(value)) {
                    return type;
                }
            }
            return Image;
        }
    }

    public ViewType type;
    /** The game (for the game views) or item the view shows. */
    public String id;
    public String analyticsId;
    public String internalName;
    public String imageUrl;
    public String title;
    public String description;
    public String URL;
    public String backgroundTypeStyle;
    public boolean shadowVisible;
    private final Card.Layout layout;

    public View(Node node) {
        String typeName = node.getAttributeWithName("type");
        // The type attribute wins over a Type child.
        type = ViewType.fromString(typeName != null ? typeName : Card.text(node, "Type"));
        id = Card.text(node, "Id");
        analyticsId = Card.text(node, "AnalyticsId");
        internalName = Card.text(node, "InternalName");
        imageUrl = Card.text(node, "ImageUrl");
        title = Card.text(node, "Title");
        description = Card.text(node, "Description");
        URL = Card.text(node, "URL");
        backgroundTypeStyle = Card.text(node, "BackgroundType");
        // The shadow shows unless a ShadowVisible child is present and false.
        shadowVisible = !node.hasChildWithName("ShadowVisible") || node.getBooleanChildWithName("ShadowVisible");
        // A missing Layout gives a default layout. hasChildWithName is used here because on a
        // FeedNode getChildWithName never returns null.
        layout = node.hasChildWithName("Layout") ? new Card.Layout(node.getChildWithName("Layout")) : new Card.Layout();
    }

    public Card.Layout getLayout() {
        return layout;
    }
}
