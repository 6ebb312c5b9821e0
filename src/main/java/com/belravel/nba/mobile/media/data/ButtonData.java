/*
 * Builds itself from the Buttons node, one ButtonItem per Button child. A null node gives an empty
 * list, so feeds without buttons still parse.
 */
package com.belravel.nba.mobile.media.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * The filter buttons of a media feed, in feed order.
 */
public class ButtonData extends ArrayList<ButtonItem> {

    private static final long serialVersionUID = 1L;

    public ButtonData(Node node) {
        if (node == null) {
            return;
        }
        for (Node button : node.getChildrenWithName("Button")) {
            add(new ButtonItem(button));
        }
    }
}
