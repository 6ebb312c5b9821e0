/*
 * Parses one waistband tab, turning missing texts into "" or fallbacks. Missing type or action is
 * also handled, so the list that opens the tab can read the fields directly.
 */
package com.belravel.nba.mobile.home.data;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One tab of the cards waistband: its title, what it lists (list_type) and where from (path, a
 * cards path or a web page), and the link (action) whose parameters its list receives.
 */
public class FilterBarTab implements Serializable {

    public String title;
    public String accessibilityText;
    public HomeData.ListType list_type;
    public String path;
    public boolean isDefault;
    public String majorResource;
    public String minorResource;
    private YCUrl action;

    public FilterBarTab(Node node) {
        title = valueOf(node.getTextForChild("Title"));
        accessibilityText = node.getTextForChild("AccessibilityText");
        // Falls back to the title only when the child lookup gives null.
        if (accessibilityText == null) {
            accessibilityText = title;
        }
        // No type attribute means CARDS; an unmatched type means UNKNOWN.
        list_type = HomeData.ListType.fromString(node.getAttributeWithName("type"));
        path = valueOf(node.getTextForChild("Path"));
        isDefault = node.getBooleanAttributeWithName("default");
        majorResource = node.getTextForChild("MajorResource");
        minorResource = node.getTextForChild("MinorResource");
        String actionUrl = node.getTextForChild("Action");
        // No Action child leaves action null, so callers of getAction must allow for it.
        action = actionUrl != null ? new YCUrl(actionUrl) : null;
    }

    private static String valueOf(String value) {
        return value != null ? value : "";
    }

    public YCUrl getAction() {
        return action;
    }
}
