/*
 * Parses a tabbed cards screen's settings from its node. The "Tab" children of "Tabs" become
 * FilterBarTab objects, and plain children give the footer url, tab and title bar visibility, and
 * the link above the tabs. A "Style" child gives raw colour strings and optional title bar layout
 * data. Colours stay as strings until a getter resolves them with a Context: a parsable value
 * wins, otherwise a resource colour is used.
 */
package com.belravel.nba.mobile.home.data;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.belravel.common.android.model.DynamicTitleBarData;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

import uk.co.spurs.official.R;

/**
 * A cards screen with tabs (the "waistband"): the tabs, the cards list shown above them, the
 * footer cards url, and the colours of the title bar and tabs (team colours when unset).
 */
public class WaistbandData {

    /**
     * Keeps feed order; it stays empty when the node has no "Tabs" child.
     */
    public ArrayList<FilterBarTab> cardTabs = new ArrayList<>();
    public String cardFooterUrl;
    public boolean hideTabs;
    private final boolean showTitlebar;
    private final YCUrl additionalCardsListYcurl;
    private final String titlebarBackgroundColor;
    private final String titlebarTextColor;
    private final String tabBGColor;
    private final String tabIndicatorColor;
    private final String selectedTabTextColor;
    private final String unselectedTabTextColor;
    private DynamicTitleBarData dynamicTitleBarData;

    public WaistbandData(Node node) {
        Node tabs = node.getChildWithName("Tabs");
        if (tabs != null) {
            for (Node tab : tabs.getChildrenWithName("Tab")) {
                cardTabs.add(new FilterBarTab(tab));
            }
        }
        cardFooterUrl = node.getTextForChild("FooterUrl");
        hideTabs = node.getBooleanChildWithName("HideTabs");
        // Stored inverted, so a missing "HideTitlebar" child means the title bar is shown.
        showTitlebar = !node.getBooleanChildWithName("HideTitlebar");
        String above = node.getTextForChild("AboveWaistbandUrl");
        // A YCUrl is always built here, even when the child is missing, so the getter never
        // returns null.
        additionalCardsListYcurl = new YCUrl(above != null ? above : "");
        Node style = node.getChildWithName("Style");
        // A new node with no children lets the reads below run without null checks; each read then
        // finds no text, and every colour getter uses its fallback resource.
        if (style == null) {
            style = new Node("Style");
        }
        titlebarBackgroundColor = style.getTextForChild("TitlebarBackgroundColor");
        titlebarTextColor = style.getTextForChild("TitlebarTextColor");
        tabBGColor = style.getTextForChild("TabBackgroundColor");
        tabIndicatorColor = style.getTextForChild("TabIndicatorColor");
        selectedTabTextColor = style.getTextForChild("SelectedTabTextColor");
        unselectedTabTextColor = style.getTextForChild("UnselectedTabTextColor");
        // Layout data is built only when at least one of the three location types is present;
        // otherwise getDynamicTitleBarData returns null.
        if (style.hasChildWithName("TitleBarLeftLocationType") || style.hasChildWithName("TitleBarMidLocationType")
                || style.hasChildWithName("TitleBarRightLocationType")) {
            dynamicTitleBarData = new DynamicTitleBarData(style);
        }
    }

    /**
     * Null, empty, or strings that Color.parseColor rejects (such as "blue-ish") give the resource
     * colour; "#FF0000" gives opaque red, and names such as "red" also parse.
     */
    private static int color(Context context, String value, int fallbackRes) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return Color.parseColor(value);
            } catch (IllegalArgumentException e) {
                // An unreadable colour falls back to the team colour.
            }
        }
        return ContextCompat.getColor(context, fallbackRes);
    }

    /** The link of the cards list above the tabs (its "path" parameter); an empty link when none. */
    public YCUrl getAdditionalCardsListYcurl() {
        return additionalCardsListYcurl;
    }

    public DynamicTitleBarData getDynamicTitleBarData() {
        return dynamicTitleBarData;
    }

    public boolean showTitlebar() {
        return showTitlebar;
    }

    public int getTitlebarBackgroundColor(Context context) {
        return color(context, titlebarBackgroundColor, R.color.team_primary);
    }

    public int getTitlebarTextColor(Context context) {
        return color(context, titlebarTextColor, R.color.team_secondary);
    }

    public int getTabBGColor(Context context) {
        return color(context, tabBGColor, R.color.team_primary);
    }

    public int getTabIndicatorColor(Context context) {
        return color(context, tabIndicatorColor, R.color.team_secondary);
    }

    public int getSelectedTabTextColor(Context context) {
        return color(context, selectedTabTextColor, R.color.team_secondary);
    }

    public int getUnselectedTabTextColor(Context context) {
        // Only the unselected tab text falls back to its own resource instead of a team colour.
        return color(context, unselectedTabTextColor, R.color.tab_unselected_text);
    }
}
