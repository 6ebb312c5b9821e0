/*
 * Wraps a parsed element so that card code can walk a style or response without null checks. Child
 * lookups always return a wrapper, and text lookups return "" instead of null. lenient wraps once
 * at the entry point, and unwrap gives feed parsers the plain element back, or a fresh empty one
 * of the same name.
 */
package com.belravel.nba.mobile.home.cards;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * A cards feed element as the cards code reads it: every element of a card's style and of the
 * response is optional, so a missing child reads as an empty element and a missing text as "".
 * The element read stays available ({@link #original}) for the feed parsers of the card data.
 */
public class FeedNode extends Node {

    /** The element this one reads; null for a missing element. */
    public final Node original;

    /**
     * Attributes and children are shared with the original element, not copied. The passed name is
     * used only for a missing element, so it keeps the name it was asked for.
     */
    private FeedNode(Node original, String name) {
        this.original = original;
        if (original != null) {
            this.name = original.name;
            this.text = original.text != null ? original.text : "";
            this.attributes = original.attributes;
            this.children = original.children;
        } else {
            this.name = name;
            this.text = "";
        }
    }

    /** {@code node} read with optional children; an empty element when it is null. */
    public static FeedNode lenient(Node node) {
        // An existing wrapper is returned as it is, so original is not itself a wrapper and unwrap
        // hands back a plain element.
        if (node instanceof FeedNode) {
            return (FeedNode) node;
        }
        return new FeedNode(node, null);
    }

    /** The element a feed parser reads: the original one, or an empty element for a missing one. */
    public static Node unwrap(Node node) {
        if (node instanceof FeedNode) {
            FeedNode feedNode = (FeedNode) node;
            return feedNode.original != null ? feedNode.original : new Node(feedNode.name);
        }
        return node;
    }

    @Override
    public Node getChildWithName(String childName) {
        // Never null: a missing child comes back as an empty element named childName.
        return new FeedNode(super.getChildWithName(childName), childName);
    }

    @Override
    public boolean hasChildWithName(String childName) {
        // Asks the base lookup, since the override above never returns null and would report every
        // child as present.
        return super.getChildWithName(childName) != null;
    }

    @Override
    public ArrayList<Node> getChildrenWithName(String childName) {
        ArrayList<Node> result = new ArrayList<>();
        for (Node child : super.getChildrenWithName(childName)) {
            result.add(new FeedNode(child, childName));
        }
        return result;
    }

    @Override
    public String getTextForChild(String childName) {
        Node child = super.getChildWithName(childName);
        // Gives "" when the child is missing or has no text.
        return child != null && child.text != null ? child.text : "";
    }
}
