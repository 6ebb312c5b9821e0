/*
 * Holds one parsed XML element as a plain mutable tree. NodeFactory fills in the name, attributes,
 * text and children while parsing, the feed model classes read them through the name lookups, and
 * toNetworkString writes the subtree back out as XML. Lookups compare names exactly and
 * case-sensitively and scan the children in order, so the first match wins. The boolean and int
 * readers turn absent or malformed values into false or a default instead of throwing.
 */
package com.belravel.common.android.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * One element of a feed: its name, attributes, text and child elements, in document order.
 */
public class Node implements Serializable {

    public String name;
    public String text;
    /**
     * A LinkedHashMap keeps attributes in insertion order, which is the order write emits them;
     * re-adding a key replaces its value but keeps its first position.
     */
    public LinkedHashMap<String, String> attributes = new LinkedHashMap<>();
    public ArrayList<Node> children = new ArrayList<>();

    /**
     * A blank node with an empty name and no text, so callers can read an absent element and get
     * empty results rather than null.
     */
    public Node() {
        this("", null);
    }

    public Node(String name) {
        this(name, null);
    }

    public Node(String name, String text) {
        this.name = name;
        this.text = text;
    }

    public void addChild(Node child) {
        // Null children are dropped, so every entry in children is non-null.
        if (child != null) children.add(child);
    }

    public void addAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public boolean hasAttributeWithName(String key) {
        return attributes.containsKey(key);
    }

    /** The attribute's value, or null when it is absent. */
    public String getAttributeWithName(String key) {
        return attributes.get(key);
    }

    public boolean getBooleanAttributeWithName(String key) {
        return parseBoolean(getAttributeWithName(key));
    }

    public int getIntAttributeWithName(String key, int defaultValue) {
        String value = getAttributeWithName(key);
        if (value == null) return defaultValue;
        try {
            // Surrounding spaces are trimmed first: " 12 " gives 12, while "12a" or an empty value
            // falls back to defaultValue.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public boolean hasChildWithName(String childName) {
        return getChildWithName(childName) != null;
    }

    /** The first child with this name, or null. */
    public Node getChildWithName(String childName) {
        for (Node child : children) {
            // Children whose name is null are skipped rather than compared.
            if (child.name != null && child.name.equals(childName)) return child;
        }
        return null;
    }

    public ArrayList<Node> getChildrenWithName(String childName) {
        // A new list on each call, in document order; it is empty when nothing matches, never
        // null.
        ArrayList<Node> result = new ArrayList<>();
        for (Node child : children) {
            if (child.name != null && child.name.equals(childName)) result.add(child);
        }
        return result;
    }

    public int countChildrenWithName(String childName) {
        return getChildrenWithName(childName).size();
    }

    /** The text of the first child with this name, or null when there is no such child. */
    public String getTextForChild(String childName) {
        Node child = getChildWithName(childName);
        return child == null ? null : child.text;
    }

    public boolean getBooleanChildWithName(String childName) {
        return parseBoolean(getTextForChild(childName));
    }

    private static boolean parseBoolean(String value) {
        if (value == null) return false;
        value = value.trim();
        // After trimming, only true, yes (in any case) and 1 count as true; null, 0, no or
        // anything else is false.
        return "true".equalsIgnoreCase(value) || "yes".equalsIgnoreCase(value) || "1".equals(value);
    }

    /** The element and its subtree as XML text, ready to send. */
    public String toNetworkString() {
        StringBuilder sb = new StringBuilder();
        write(sb);
        return sb.toString();
    }

    private void write(StringBuilder sb) {
        sb.append('<').append(name);
        for (java.util.Map.Entry<String, String> e : attributes.entrySet()) {
            sb.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"');
        }
        // With no text and no children the element closes itself: a node named Tag with attribute
        // a=1 becomes <Tag a="1"/>.
        if ((text == null || text.isEmpty()) && children.isEmpty()) {
            sb.append("/>");
            return;
        }
        sb.append('>');
        // Text is written before all children, so mixed content comes back with the text first.
        if (text != null) sb.append(escape(text));
        for (Node child : children) child.write(sb);
        sb.append("</").append(name).append('>');
    }

    private static String escape(String s) {
        if (s == null) return "";
        // The ampersand is replaced first so the ampersands of the entities added afterwards are
        // not escaped again; a<b&c becomes a&lt;b&amp;c, and null becomes the empty string.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    public String toString() {
        return toNetworkString();
    }
}
