/*
 * Reads one personalization question from its node: the key attribute, the Title text and the text
 * of every Option child in document order. The node must not be null.
 */
package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.xml.Node;

import java.util.ArrayList;

/**
 * One personalization question from the personalizations config: its key, title and the options
 * the user picks from.
 */
public class Personalization {

    public String key;
    public String title;
    public ArrayList<String> options = new ArrayList<>();

    public Personalization(Node node) {
        key = node.getAttributeWithName("key");
        title = node.getTextForChild("Title");
        for (Node option : node.getChildrenWithName("Option")) {
            options.add(option.text);
        }
    }
}
