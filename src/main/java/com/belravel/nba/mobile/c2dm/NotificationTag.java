/*
 * Reads one tag from the feed: the id and exclusive_id attributes and the Description child text,
 * each blank when missing, plus four boolean flags. enabled starts at the feed default; loadTags
 * then overrides it from stored choices, and updateSetting changes it later. toString returns the
 * id.
 */
package com.belravel.nba.mobile.c2dm;

import com.belravel.common.android.xml.Node;

/**
 * One push notification category ("tag") that the user can turn on or off. Tags that share an
 * exclusive id are alternatives: turning one on turns the others off.
 */
public class NotificationTag {

    public String tag_id;
    public String description;
    public String exclusive_id;
    public boolean enabled;
    public boolean enabled_by_default;
    public boolean hidden;
    public boolean isHeader;
    public boolean isTest;

    public NotificationTag(Node node) {
        tag_id = valueOf(node.getAttributeWithName("id"));
        description = valueOf(node.getTextForChild("Description"));
        exclusive_id = valueOf(node.getAttributeWithName("exclusive_id"));
        enabled_by_default = node.getBooleanAttributeWithName("default");
        enabled = enabled_by_default;
        hidden = node.getBooleanAttributeWithName("hidden");
        isHeader = node.getBooleanAttributeWithName("header");
        isTest = node.getBooleanAttributeWithName("test");
    }

    private static String valueOf(String value) {
        return value != null ? value : "";
    }

    @Override
    public String toString() {
        return tag_id;
    }
}
