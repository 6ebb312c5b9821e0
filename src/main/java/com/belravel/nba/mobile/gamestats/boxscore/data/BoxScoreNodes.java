/*
 * Wraps the feed Node API so that a null node, an absent child or an absent attribute reads as an
 * empty value instead of null, and parses and formats the feed's timestamps.
 */
package com.belravel.nba.mobile.gamestats.boxscore.data;

import com.belravel.common.android.xml.Node;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Null-safe reads of the box score feed's nodes: a missing child or attribute reads as "" (or an
 * empty node), so the screens can call length() and the like on every field.
 */
final class BoxScoreNodes {

    private BoxScoreNodes() {
    }

    static Node child(Node node, String name) {
        Node child = node == null ? null : node.getChildWithName(name);
        // An absent child is replaced by a fresh Node with the requested name, so callers can
        // chain further reads on it.
        return child != null ? child : new Node(name);
    }

    static String text(Node node, String name) {
        String text = node == null ? null : node.getTextForChild(name);
        // Text is trimmed, and absent text reads as "".
        return text != null ? text.trim() : "";
    }

    static String attr(Node node, String name) {
        String value = node == null ? null : node.getAttributeWithName(name);
        return value != null ? value : "";
    }

    static boolean bool(Node node, String name) {
        // True if either an attribute or a child of that name reads as true; false for a null
        // node.
        return node != null && (node.getBooleanAttributeWithName(name) || node.getBooleanChildWithName(name));
    }

    /** An ISO 8601 timestamp ("2020-08-01T15:00:00Z" or with an offset), or null. */
    static Date parseDate(String iso) {
        if (iso == null || iso.isEmpty()) {
            return null;
        }
        // The patterns are tried in order: with a zone offset, with milliseconds and an offset,
        // then with no zone, which is read in the device's default time zone. The first one that
        // parses wins.
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ss"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(iso);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
