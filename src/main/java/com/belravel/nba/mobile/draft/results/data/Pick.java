/*
 * Reads one pick from the attributes of its node, plus the image from the ImageUrl child text.
 * Every field goes through valueOf, so each one is never null.
 */
package com.belravel.nba.mobile.draft.results.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One draft pick: the player taken, his college and position, and the round and pick.
 */
public class Pick implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;
    public String title;
    public String college;
    public String position;
    public String round;
    public String pick_in_round;
    public String imageURL;

    public Pick(Node node) {
        id = valueOf(node.getAttributeWithName("Id"));
        title = valueOf(node.getAttributeWithName("Name"));
        college = valueOf(node.getAttributeWithName("College"));
        position = valueOf(node.getAttributeWithName("Position"));
        round = valueOf(node.getAttributeWithName("Round"));
        pick_in_round = valueOf(node.getAttributeWithName("Pick"));
        // Unlike the other fields, the image comes from a child's text rather than an attribute.
        imageURL = valueOf(node.getTextForChild("ImageUrl"));
    }

    /**
     * Turns a missing value into "", so callers can concatenate or show fields without null
     * checks.
     */
    private static String valueOf(String value) {
        return value != null ? value : "";
    }
}
