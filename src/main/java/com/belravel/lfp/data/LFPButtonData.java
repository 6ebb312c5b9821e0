/*
 * Holds one button's settings read from an XML node, mapping its Type attribute to a MajorType and
 * pulling a url query parameter for web views. All fields are public and are filled once in the
 * constructor.
 */
package com.belravel.lfp.data;

import android.net.Uri;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

public class LFPButtonData implements Serializable {

    public static enum MajorType {
        DEFAULT, PLAYER_LIST, TEAM, STAND, FILTER_SCHEDULE, WEBSITE, TEAM_HISTORY;

        /**
         * Matches exact, case-sensitive names, so any other string, including lowercase variants,
         * returns DEFAULT. A null argument throws NullPointerException, because switching on a
         * String dereferences it.
         */
        public static MajorType getMajorTypeFromString(String str) {
            switch(str) {
                case "TEAM_HISTORY":
                    return TEAM_HISTORY;
                case "TEAM":
                    return TEAM;
                case "PLAYER_LIST":
                    return PLAYER_LIST;
                case "STAND":
                    return STAND;
                case "FILTER_SCHEDULE":
                    return FILTER_SCHEDULE;
                case "WEBSITE":
                    return WEBSITE;
            }
            return DEFAULT;
        }
    }

    public String Title;
    public String childTitle;
    public String URL;
    public String childUrl;
    public boolean Selected;
    public String Type;
    public MajorType resourceMajorType;
    public String urlParameterForWebView;

    public LFPButtonData(Node button) {
        // Title and URL are each read twice, once as an attribute and once as child element text,
        // so either form in the XML is kept.
        this.Title = button.getAttributeWithName("Title");
        this.childTitle = button.getTextForChild("Title");
        this.URL = button.getAttributeWithName("URL");
        this.childUrl = button.getTextForChild("URL");
        this.Selected = button.getBooleanAttributeWithName("Selected");
        this.Type = button.getAttributeWithName("Type");
        this.resourceMajorType = MajorType.getMajorTypeFromString(Type);
        // This takes the "url" query parameter from the URL attribute for web views, or null if
        // the parameter or the attribute itself is missing.
        this.urlParameterForWebView = this.URL == null ? null : Uri.parse(this.URL).getQueryParameter("url");
    }
}
