/*
 * Reads the Type and Title attributes of a Button node into public fields. It is Serializable so
 * lists of buttons can be serialized with the feed.
 */
package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * One filter button: its type code (A, L, N, G, V, B) and its title.
 */
public class ButtonItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String type;
    public String title;

    public ButtonItem(Node node) {
        type = node.getAttributeWithName("Type");
        title = node.getAttributeWithName("Title");
    }
}
