/*
 * Builds a player's profile card from one feed node: the name, number and team come from
 * attributes, the head shot and biography from child texts, and one BioValue per BioValue child in
 * feed order. Every string goes through valueOf, so a missing attribute or child leaves an empty
 * string rather than null.
 */
package com.belravel.nba.mobile.statistics.player.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A player's profile card: name, shirt number, team, head shot, biography (HTML) and the bio
 * values shown as name and value pairs (age, height, nationality ...).
 */
public class PlayerCard implements Serializable {

    private static final long serialVersionUID = 1L;

    public String name;
    public String number;
    public String team;
    public String image_url;
    public String htmlBio;
    public ArrayList<BioValue> bioValuesList = new ArrayList<>();

    public PlayerCard(Node node) {
        name = valueOf(node.getAttributeWithName("Name"));
        number = valueOf(node.getAttributeWithName("Number"));
        team = valueOf(node.getAttributeWithName("Team"));
        image_url = valueOf(node.getTextForChild("ImageUrl"));
        htmlBio = valueOf(node.getTextForChild("Bio"));
        for (Node value : node.getChildrenWithName("BioValue")) {
            bioValuesList.add(new BioValue(value));
        }
    }

    /**
     * Shared by the player data classes: trims the text and turns null into an empty string, so "
     * 23 " becomes "23".
     */
    static String valueOf(String value) {
        return value != null ? value.trim() : "";
    }

    /** One bio entry: its name and value. */
    public static class BioValue implements Serializable {

        private static final long serialVersionUID = 1L;

        public String name;
        public String value;

        public BioValue(Node node) {
            name = valueOf(node.getAttributeWithName("Name"));
            value = valueOf(node.getAttributeWithName("Value"));
        }
    }
}
